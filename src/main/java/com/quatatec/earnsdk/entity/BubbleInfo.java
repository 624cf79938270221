/*
 * Serializable record of three integers: bubbleConfigId, prizeType and prizeNum.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class BubbleInfo implements Serializable {
    public int bubbleConfigId;
    public int prizeType;
    public int prizeNum;
}
