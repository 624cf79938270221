// Stand-in for the maker's ad SDK double splash (not available here): shows a placeholder splash ad for the
// first slot that is set (the second is the backup) in the container, reports loaded / exposure / close on the
// main thread and then calls goToMain(); with no slot or container it reports a load error and goToMain().
package com.quatatec.unitionadbusiness.provider;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ExTraceEvent;
import com.quatatec.unitionadbusiness.abs.AbsDoubleSplashCallback;

public class DoubleSplashProxy {

    private static final DoubleSplashProxy sInstance = new DoubleSplashProxy();

    public static DoubleSplashProxy getInstance() {
        return sInstance;
    }

    public void load(String posId, String backupPosId, final FrameLayout container, final AbsDoubleSplashCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        final String pos = !TextUtils.isEmpty(posId) ? posId : backupPosId;
        if (container == null || TextUtils.isEmpty(pos)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdLoadError(pos, "-1", "no ad position or container");
                    callback.goToMain();
                }
            });
            return;
        }
        final AdInfoModel info = new AdInfoModel(pos, "placeholder");
        callback.onTraceEvent(ExTraceEvent.REQUEST, pos, info.mAdSource, true, "");
        final TextView ad = new TextView(container.getContext());
        ad.setText("AD");
        ad.setTag("midas_splash_ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextSize(32);
        ad.setBackgroundColor(Color.parseColor("#FFB74D"));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTraceEvent(ExTraceEvent.CLICK, pos, info.mAdSource, true, "");
                callback.onAdClick(pos, info);
            }
        });
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(pos, info);
                callback.onTraceEvent(ExTraceEvent.EXPOSURE, pos, info.mAdSource, true, "");
                callback.onAdExposure(pos, info);
            }
        });
        // This close is posted right behind the exposure, so the placeholder closes on the next
        // main-loop turn with no countdown or skip, unlike a real splash, which stays up until its
        // timer runs out or the user skips it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                callback.onAdClose(pos, info);
                callback.goToMain();
            }
        });
    }
}
