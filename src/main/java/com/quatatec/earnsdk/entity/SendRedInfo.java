package com.quatatec.earnsdk.entity;

import java.io.Serializable;

/**
 * Serializable record of a redPushId with a user nickname and user head.
 */
public class SendRedInfo implements Serializable {
    public String redPushId;
    public String userNick;
    public String userHead;
}
