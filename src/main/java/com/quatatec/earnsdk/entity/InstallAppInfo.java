/*
 * Serializable app install offer: package id and name, app name, icon and download URL, plus
 * separate prize type and amount for install and for activation.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class InstallAppInfo implements Serializable {
    public String packageId;
    public String packageName;
    public String appName;
    public String appIcon;
    public String downloadUrl;
    public int installPrizeType;
    public int installPrizeNum;
    public int activationPrizeType;
    public int activationPrizeNum;
}
