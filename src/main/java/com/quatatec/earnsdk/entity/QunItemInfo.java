/*
 * Serializable group entry: groupId, groupName, groupHead, groupDesc and an integer member count.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class QunItemInfo implements Serializable {
    public int groupId;
    public String groupName;
    public String groupHead;
    public String groupDesc;
    public int memberNum;
}
