package com.quatatec.earnsdk.ads;

import java.io.Serializable;

/**
 * One ad-slot row of system/appAd/selectAppAdList: the app's slot name and the vendor position id.
 */
public class AdConfigInfo implements Serializable {
    public String adName;
    public String adPosition;
}
