/*
 * Serializable notice holding an integer position code and its text content.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class NotifyInfo implements Serializable {
    /** 1 = scrolling notice */
    public int position;
    public String content;
}
