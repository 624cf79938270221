/*
 * Serializable set of eleven boolean feature switches; Java starts each at false, so a new
 * instance has every feature off until a value is set.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class SwitchInfo implements Serializable {
    public boolean hongbaoFlag;
    public boolean yaojiangFlag;
    public boolean signFlag;
    public boolean taskListFlag;
    public boolean tongguanFlag;
    public boolean luckpanFlag;
    public boolean bubbleFlag;
    public boolean adFlag;
    public boolean animFlag;
    public boolean autoFlag;
    public boolean chuoFlag;
}
