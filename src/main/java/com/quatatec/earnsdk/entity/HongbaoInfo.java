package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class HongbaoInfo implements Serializable {
    public String redEnvelopesId;
    /** seconds until the red packet can be opened */
    public long timeRemaining;
    public int currentTimes;
    public int dayLimitTimes;
    public int prizeType;
    public int prizeNum;
}
