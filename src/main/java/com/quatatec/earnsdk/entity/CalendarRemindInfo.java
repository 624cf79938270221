package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class CalendarRemindInfo implements Serializable {
    public String title;
    public String content;
    /** start of the event, epoch millis */
    public long remindTime;
    /** alarm this many minutes before the start */
    public int aheadMinutes;
}
