// Stand-in for the maker's ad aggregation SDK (not available here). With a container an ad slot shows a plain
// placeholder ad view with a close control ("×": removes it and reports closed) and reports loaded and shown; with
// no container it plays a placeholder reward video (loaded, shown, reward granted, closed). Callbacks come on the
// main thread. The exit-retention listener that a caller registers right after showing a container ad gets
// "continue" / "exit" controls on that ad.
package com.quatatec.unitionadproxy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatatec.unitionadbase.impl.IUnitaryListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class MidasAdSdk {

    private static final Set<String> sCached = new HashSet<>();
    private static WeakReference<LinearLayout> sLastContainerAd;

    public interface AdCallback {
        void onLoaded();

        void onShow();

        void onClick();

        void onReward(boolean verified);

        void onClose();

        void onError(String code, String msg);
    }

    public static void preload(String adPosition) {
        if (!TextUtils.isEmpty(adPosition)) {
            sCached.add(adPosition);
        }
    }

    /**
     * This is true only for a slot passed to preload() and not yet shown: preload here only
     * records the name and fetches nothing, unlike a real preload, which loads an ad.
     */
    public static boolean hasCached(String adPosition) {
        return adPosition != null && sCached.contains(adPosition);
    }

    public static void showAd(Activity activity, String adPosition, final FrameLayout container, final AdCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(adPosition)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("-1", "no activity or ad position");
                }
            });
            return;
        }
        sCached.remove(adPosition);
        if (container == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded();
                    callback.onShow();
                    // The reward is reported as verified at once with no video played, while a
                    // real reward video grants it only after the video has been watched.
                    callback.onReward(true);
                    callback.onClose();
                }
            });
            return;
        }
        final LinearLayout ad = new LinearLayout(activity);
        ad.setOrientation(LinearLayout.VERTICAL);
        ad.setTag("midas_ad");
        ad.setBackgroundColor(Color.parseColor("#FFB74D"));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("midas_ad_close");
        close.setGravity(Gravity.END);
        close.setPadding(24, 8, 24, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(ad);
                callback.onClose();
            }
        });
        ad.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        text.setText("AD");
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 48, 0, 48);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        ad.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sLastContainerAd = new WeakReference<>(ad);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded();
                callback.onShow();
            }
        });
    }

    /** The container ad shown just before gets "continue" / "exit" controls that call this listener. */
    public static void registerUnitaryListener(IUnitaryListener listener) {
        LinearLayout ad = sLastContainerAd != null ? sLastContainerAd.get() : null;
        sLastContainerAd = null;
        if (ad == null) {
            return;
        }
        LinearLayout controls = new LinearLayout(ad.getContext());
        controls.addView(control(ad, "继续浏览", "midas_ad_continue", listener, false),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controls.addView(control(ad, "退出", "midas_ad_exit", listener, true),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ad.addView(controls);
    }

    private static Button control(ViewGroup ad, String text, String tag, final IUnitaryListener listener, final boolean exit) {
        Button button = new Button(ad.getContext());
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exit) {
                    listener.onConfirmExit();
                } else {
                    listener.onContinueBrowsing();
                }
            }
        });
        return button;
    }
}
