package com.quatatec.earnsdk.entity;

import java.io.Serializable;

/**
 * Fields of a group chat message as the server sends them; each record type has its own table.
 */
public abstract class MsgRecord implements Serializable {
    public Long id;
    public int msgType;
    public int sound;
    public int groupId;
    public String userId;
    public String userNick;
    public String userHead;
    public String msgContent;
    public String redPushId;
    public long msgTimeMillis;
    public int hasShow;

    public int getGroupId() {
        return groupId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setHasShow(int hasShow) {
        this.hasShow = hasShow;
    }

    public void setMsgTimeMillis(long msgTimeMillis) {
        this.msgTimeMillis = msgTimeMillis;
    }
}
