/*
 * Serializable holder for a logged-in account: identifiers and token, profile fields, and counters
 * for gold, payments, withdrawals, coupons and registration days.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    public String openId = "";
    public String token = "";
    public String userId = "";
    public String nickname="";
    public String userAvatar="";
    public int gender;
    public int currentGold;

    public int registerDays;
    public int totalPayGold;
    public int withdrawAmount;
    public int couponsNum;

}
