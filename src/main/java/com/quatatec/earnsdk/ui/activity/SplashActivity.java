/*
 * Runs the cold-start splash: on a first launch it asks for consent and initialises analytics SDKs
 * only after the user agrees, then requests phone-state and calendar permissions, logs in, fetches
 * app config, and finally either shows opening-screen ads or moves straight on. Control runs
 * loadData → showProtocolDialog or requestPerission → requestLogin (possibly through mLoginTask) →
 * requestConfig → showDoubleSplash or toNextActivity. The shared canJump flag, changed by
 * onResume, onPause and next(), holds the final jump until the ad is over and the activity is in
 * the foreground, and isFirstJump lets only the first of several competing paths open the next
 * screen.
 */
package com.quatatec.earnsdk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.umeng.commonsdk.UMConfigure;
import com.quatatec.commoncore.base.BaseDialog;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ActivityUtils;
import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdConfigUtils;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.ApplicationDelegate;
import com.quatatec.earnsdk.base.BaseAppActivity;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.helper.DeviceHelper;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.push.JCustomerNotificationUtils;
import com.quatatec.earnsdk.socket.WebSocketUtils;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent;
import com.quatatec.earnsdk.statistics.PageStatisticsEvent;
import com.quatatec.earnsdk.statistics.ProjectXNPlusAPI;
import com.quatatec.earnsdk.ui.dialog.DialogMaker;
import com.quatatec.earnsdk.ui.dialog.ProtocolGuideDialog;
import com.quatatec.earnsdk.ui.dialog.ProtocolKeepDialog;
import com.quatatec.earnsdk.utils.ConfigUtils;
import com.quatatec.earnsdk.utils.LogUtils;
import com.quatatec.library.model.ShareConfig;
import com.quatatec.plus.statistic.plus.XNPlusConfigApi;
import com.quatatec.plus.statistic.utils.XNPermissionType;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ExTraceEvent;
import com.quatatec.unitionadbusiness.abs.AbsDoubleSplashCallback;
import com.quatatec.unitionadbusiness.provider.DoubleSplashProxy;

import java.util.List;

public class SplashActivity extends BaseAppActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Read only in the consent handler, where its app key and channel are passed to
     * UMConfigure.init.
     */
    private ShareConfig config = new ShareConfig();
    /**
     * Target the splash ads render into; assigned in initViews, so ad code must not run before the
     * layout is inflated.
     */
    private FrameLayout adContainer;
    /**
     * Static timing mark in milliseconds, reset on every onCreate; each timing log prints the time
     * since the last mark and then moves the mark, e.g. created at 1000 and permission requested
     * at 1300 logs 300 and sets the mark to 1300.
     */
    public static long sStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sStartTime = System.currentTimeMillis();
        // Window flags are added before super.onCreate, so they are already set when the base
        // class runs its own setup.
        hideUiBar();
        super.onCreate(savedInstanceState);
        hideTitleBar();
        // Runs on every creation of the splash, so notifications are cleared at each start.
        JCustomerNotificationUtils.removeAllNotification(this);
    }
    private void hideUiBar() {
        // FLAG_TRANSLUCENT_NAVIGATION exists only from API 19; with FLAG_LAYOUT_NO_LIMITS the
        // window may lay out under the system bars so the splash fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } catch (Exception e) {
                // A failure is only printed; the splash continues with normal bars.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initVariable(Intent intent) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(FrameLayout container,Bundle savedInstanceState) {
        adContainer = findViewById(R.id.adContainer);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public PageStatisticsEvent getPageEvent() {
        return PageStatisticsEvent.empty;
    }

    @Override
    protected void loadData() {
        // The default true means a fresh install with no stored value counts as a first launch;
        // that path requests permissions only after the user agrees.
        if (SPUtils.get("sp_first_start", true))
            showProtocolDialog();
        else
            requestPerission(false);

        // These requests go out on every launch straight away, in parallel with the dialog or
        // permission flow, without waiting for consent or login.
        HttpApi.getWithdrawIsOpen();
        HttpApi.requestAdConfigs();
        HttpApi.getNotifyInfo(null);
        HttpApi.getAppConfigDic();
        HttpApi.getAdRisk();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Guard for toNextActivity, reset only by a new activity instance.
     */
    boolean isFirstJump = true;

    /**
     * 跳转下一个界面
     */
    private void toNextActivity() {
        // The fallback timer, ad errors, next() and onResume can all call this; the flag makes
        // only the first call start an activity and finish.
        if (isFirstJump) {
            isFirstJump = false;
            // 判断当前app版本是否为审核版
            Intent intent = null;
            // Review builds map sAppName 3, 1, and 4 or 5 to their review screens; normal builds
            // send 4 or 5 to HongbaoMainActivity and any other value to MainActivity.
            if (GlobalInfoHelper.isReviewApk) {
                if (AppConfig.sAppName == 3){
                    intent = new Intent(this, CaigeReviewActivity.class);
                }else if (AppConfig.sAppName == 1){
                    intent = new Intent(this, ChneyuReviewActivity.class);
                } else if (AppConfig.sAppName == 4||AppConfig.sAppName == 5){
                    intent = HongbaoReviewActivity.getIntent(this);
                }
            } else{
                if (AppConfig.sAppName == 4||AppConfig.sAppName == 5){
                    intent = new Intent(this, HongbaoMainActivity.class);
                }else {
                    intent = new Intent(this, MainActivity.class);
                }
            }
            // Extras that launched the splash are handed on so the next screen receives them.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack.
            finish();
        }
    }

    private void showProtocolDialog() {
        new ProtocolGuideDialog(SplashActivity.this, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();
                // Stored only on agreement, so leaving without agreeing shows the guide dialog
                // again on the next launch.
                SPUtils.put("sp_first_start", false);
                // application 初始化
                ApplicationDelegate.initTalkingData(ContextUtils.getContext());

                // These initialisations run in this handler, after consent.
                XNPlusConfigApi.getInstance().init();
                UMConfigure.init(SplashActivity.this, config.mUMAppKey,config.mAppChannel, UMConfigure.DEVICE_TYPE_PHONE,"");

                LogUtils.logI("tag","222");
                // True marks the post-consent request, so permission results are reported to
                // statistics.
                requestPerission(true);
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.login_zhengce_yeskeep_click);
            }

            @Override
            public void onClose(BaseDialog dialog) {
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.login_zhengce_noway_click);
                // Declining opens the keep dialog; the guide dialog is not dismissed here.
                new ProtocolKeepDialog(SplashActivity.this, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Only the keep dialog is dismissed; nothing else starts, so the flow goes
                        // on only if the guide dialog's confirm runs later.
                        dialog.dismiss();
                        MobStatisticsUtils.onEvent(NormalStatisticsEvent.login_zhengce_yes_click);
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {
                        dialog.dismiss();
                        // Leaving without consent calls startHomeActivity and keeps the
                        // first-start flag true.
                        ActivityUtils.startHomeActivity();
                        MobStatisticsUtils.onEvent(NormalStatisticsEvent.login_zhengce_no_click);
                    }
                }).show();
            }
        }).show();
    }

    /**
     * Not logged in: shows progress and hands off to mLoginTask, which continues to requestConfig
     * itself. Logged in: connects the socket, records the login event and goes to requestConfig at
     * once.
     */
    private void requestLogin(boolean isFirstStart) {
        if (!LoginHelper.isLogin()) {
            DialogMaker.showProgressDialog(this);
            // The task is posted rather than called, because it re-posts itself until a uuid
            // exists.
            ThreadUtils.runOnUiThread(mLoginTask);
        } else {
            WebSocketUtils.connect();
            MobStatisticsUtils.loginEvent();
            requestConfig(isFirstStart);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10012 continues to config; the first-start flag is
        // read again from storage because the original argument is not at hand here.
        if (requestCode == 10012 && resultCode == RESULT_OK) {
            requestConfig(SPUtils.get("sp_first_start", true));
        }
    }

    private void requestConfig(boolean isFirstStart) {
        // On success, review builds skip ads and jump directly; other builds show the double
        // splash, which leads on to next().
        ConfigUtils.requestAppConfig(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                LogUtils.logI("result", "" + LoginHelper.isWXLogin());
                if (GlobalInfoHelper.isReviewApk) {
                    //审核版
                    toNextActivity();
                } else {
                    showDoubleSplash();
                }
            }

            @Override
            public void onFailure(ApiException exception, String code, String msg) {
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPerission(boolean isFirst) {
        // Captured when the request starts, so the log measures up to the request, not up to the
        // user's answer.
        long curTime = System.currentTimeMillis();
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        Log.i("222", "权限检查：" + (curTime - sStartTime));
                        sStartTime = curTime;
                        // Login proceeds either way; the device ID is read only when all three
                        // permissions are granted.
                        if (allGranted) {
                            // Grant results are reported only for the post-consent request, not on
                            // later launches.
                            if (isFirst) {
                                MobStatisticsUtils.onGrant(XNPermissionType.PERMISSION_READ_PHONE_STATE, true);
                            }
                            DeviceHelper.getDeviceID();
                            requestLogin(isFirst);

                        } else {
                            if (isFirst) {
                                MobStatisticsUtils.onGrant(XNPermissionType.PERMISSION_READ_PHONE_STATE, false);
                            }
                            requestLogin(isFirst);
                        }
                    }
                });

    }

    /*******************************************************广告展示*****************************************************************/
    public void showDoubleSplash() {
        // Loads the two cold-start ad positions into adContainer; every callback only forwards to
        // the base class except goToMain, which also calls next().
        DoubleSplashProxy.getInstance().load(AdConfigUtils.getAdPosition("android_openscreen_cold"), AdConfigUtils.getAdPosition("android_openscreen_coldII"), adContainer, new AbsDoubleSplashCallback() {

            @Override
            public void onTraceEvent(ExTraceEvent exTraceEvent, String s, String s1, boolean b, String s2) {
                super.onTraceEvent(exTraceEvent, s, s1, b, s2);
            }

            @Override
            public void onAdLoaded(String s, AdInfoModel adInfoModel) {
                super.onAdLoaded(s, adInfoModel);
            }

            @Override
            public void onAdLoadError(String s, String s1, String s2) {
                super.onAdLoadError(s, s1, s2);
            }

            @Override
            public void onAdExposure(String s, AdInfoModel adInfoModel) {
                super.onAdExposure(s, adInfoModel);
            }

            @Override
            public void onAdClose(String s, AdInfoModel adInfoModel) {
                super.onAdClose(s, adInfoModel);
            }

            @Override
            public void onAdClick(String s, AdInfoModel adInfoModel) {
                super.onAdClick(s, adInfoModel);
            }

            @Override
            public void goToMain() {
                super.goToMain();
                // next() rather than toNextActivity, so the jump waits until the activity is in
                // the foreground.
                next();
            }
        });
    }

    /**
     * 展示广告
     */
    public void showMidasAd() {
        SPUtils.get("sp_register_days", 0);
        // Five-second fallback: if no load, show or error callback cancels it, mTaskTime moves on
        // without an ad.
        ThreadUtils.runOnUiThreadDelay(mTaskTime, 5 * 1000);
        MidasAdUtils.showMidasAd(this, "android_openscreen_cold", adContainer, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {
                ThreadUtils.removeUiThreadTask(mTaskTime);
            }

            @Override
            public void onError(String code, String message) {
                ThreadUtils.removeUiThreadTask(mTaskTime);
                // After an error the second position is tried if it is cached; otherwise
                // navigation happens directly, bypassing canJump.
                if (MidasAdUtils.hasCached("android_openscreen_coldII")) {
                    showSecondAd();
                    return;
                }
                toNextActivity();
            }

            @Override
            public void onAdShow(AdData adData) {
                ThreadUtils.removeUiThreadTask(mTaskTime);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                // When the first ad closes, the second is shown if cached; otherwise next()
                // decides whether to jump now.
                if (MidasAdUtils.hasCached("android_openscreen_coldII")) {
                    showSecondAd();
                    return;
                }
                next();
            }

            @Override
            public void onReward(AdData adData, boolean isReward) {

            }
        });
        // Preloading starts after the first ad is requested, so the second may be cached by the
        // time the first ends.
        MidasAdUtils.preLoadMidasAd("android_openscreen_coldII");

    }

    private void showSecondAd() {
        // Same five-second fallback for the second ad.
        ThreadUtils.runOnUiThreadDelay(mTaskTime, 5 * 1000);
        MidasAdUtils.showMidasAd(this, "android_openscreen_coldII", adContainer, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {
                ThreadUtils.removeUiThreadTask(mTaskTime);
            }

            @Override
            public void onError(String code, String message) {
                ThreadUtils.removeUiThreadTask(mTaskTime);
                // No further ad is tried after the second fails.
                toNextActivity();
            }

            @Override
            public void onAdShow(AdData adData) {
                ThreadUtils.removeUiThreadTask(mTaskTime);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                // Closing the last ad always ends in next().
                next();
            }

            @Override
            public void onReward(AdData adData, boolean isReward) {

            }
        });
    }

    // 广告结束且界面处于前台时才跳转
    public boolean canJump = false;

    /**
     * Jumps only when canJump is true; otherwise sets it so a later onResume performs the jump.
     * E.g. an ad closes while paused: canJump false becomes true, and the next onResume jumps.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true value here means an ad finished while the activity was paused, so the deferred
        // jump happens now; the first onResume sees false and only arms the flag.
        if (canJump) {
            toNextActivity();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, next() records the pending jump instead of leaving the splash.
        canJump = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so the key cannot close the splash during the flow.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private Runnable mLoginTask = new Runnable() {

        @Override
        public void run() {
            // Polls every 500 ms until a uuid is available, with no retry limit.
            if (TextUtils.isEmpty(ProjectXNPlusAPI.getInstance().getUuid())) {
                ThreadUtils.runOnUiThreadDelay(mLoginTask, 500);
            } else {
                HttpApi.login(new ApiCallback<LoginInfo>() {

                    @Override
                    public void onFailure(ApiException exception, String code, String msg) {
                        // A failed login still continues to config, so the app proceeds without a
                        // login.
                        requestConfig(false);
                        LogUtils.logI("失败", "失败");
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(LoginInfo data) {
                        DialogMaker.dismissProgressDialog();
                        MobStatisticsUtils.loginEvent();
                        long endTime = System.currentTimeMillis();//执行代码后的时间
                        Log.i("222", "登录成功：" + (endTime - sStartTime));
                        sStartTime = endTime;
                        // Passes false whatever value requestLogin received.
                        requestConfig(false);
                    }

                });
            }
        }
    };

    private Runnable mTaskTime = new Runnable() {

        @Override
        public void run() {
            // Fallback when an ad produces no callback within five seconds; isFirstJump stops a
            // second jump if the ad finishes later.
            toNextActivity();
        }
    };
}
