/*
 * Serializable holder of one integer, maxAdCount, with no logic.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class AdRiskInfo implements Serializable {
    public int maxAdCount;
}
