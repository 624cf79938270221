/*
 * Serializable turntable entry: turntableId, prizeName, prizeType and prizeNum.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class LuckPanInfo implements Serializable {
    public int turntableId;
    public String prizeName;
    public int prizeType;
    public int prizeNum;
}
