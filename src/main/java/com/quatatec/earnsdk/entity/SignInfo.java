package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class SignInfo implements Serializable {
    public int taskId;
    /** the day, as DateUtils.getCurrentDate() formats it */
    public String lastSign;
    /** 1 = signed */
    public int state;
    public int is7Days;
    public int prizeType;
    public int prizeNum;
}
