/*
 * Serializable record of a reward result: prize type and amount, doubling flag, correctness
 * counts, turntable position, balances, income totals and source fields.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

/**
 * 惊喜奖励
 */

public  class RewardInfo implements Serializable {
    public int prizeType;
    //奖励金额
    public Integer prizeNum=0;
    //惊喜翻倍
    public boolean isDouble;

    public int isCorrect;
    public int correctNum;
    /**
     * Boxed, unlike most counters here, so it stays null when not set, while prizeNum starts at 0.
     */
    public Integer couponsNum;
    public int prizePosition;
    public int turntableId;
    public Integer currentGold;
    public int incomeNum;
    public int todayNum;
    public int yesterdayNum;
    public String sourceId;
    public String source;

    public int popularity;
}
