/*
 * Serializable install settings: integer flags and daily counters, with blackCitys,
 * blackTimeInterval and installChance kept as raw strings.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class InstallConfigInfo implements Serializable {
    public String blackCitys;
    public int isInstall;
    public String blackTimeInterval;
    public int isShowText;
    public int userDayCurrentCount;
    public int userDayMaxCount;
    public String installChance;
}
