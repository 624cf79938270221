/*
 * Serializable banner record: four public string fields, each also read through a plain getter
 * that returns the field unchanged, with no defaults or checks.
 */
package com.quatatec.earnsdk.entity;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    public String bannerPosition;
    public String bannerUrl;
    public String forwardUrl;
    public String bannerTitle;

    public String getBannerPosition() {
        return bannerPosition;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }
}
