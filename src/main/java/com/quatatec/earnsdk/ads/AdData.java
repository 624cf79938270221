package com.quatatec.earnsdk.ads;

/**
 * The ad that was shown.
 */
public class AdData {
    public String adPosition;

    public AdData(String adPosition) {
        this.adPosition = adPosition;
    }
}
