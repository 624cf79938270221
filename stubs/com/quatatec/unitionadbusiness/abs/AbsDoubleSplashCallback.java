// Stand-in for the maker's ad SDK double-splash callback (not available here); every method is optional.
package com.quatatec.unitionadbusiness.abs;

import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ExTraceEvent;

public abstract class AbsDoubleSplashCallback {

    public void onTraceEvent(ExTraceEvent event, String adPosition, String adSource, boolean success, String msg) {
    }

    public void onAdLoaded(String adPosition, AdInfoModel info) {
    }

    public void onAdLoadError(String adPosition, String code, String msg) {
    }

    public void onAdExposure(String adPosition, AdInfoModel info) {
    }

    public void onAdClose(String adPosition, AdInfoModel info) {
    }

    public void onAdClick(String adPosition, AdInfoModel info) {
    }

    /** The splash is over (shown and closed, or failed): the app goes on. */
    public void goToMain() {
    }
}
