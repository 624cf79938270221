/*
 * Serializable notice summary holding an unread count and a lastMsg string.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class NoticeListItem implements Serializable {
    public int unreadNum;
    public String lastMsg;
}
