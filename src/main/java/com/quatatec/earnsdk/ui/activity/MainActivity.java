/*
 * Runs the home screen, which sets up the top bar, bubbles, notice banner, side entry icons and a
 * bottom tab bar whose tabs come from the server, each opening a web dialog, a native dialog or
 * another activity. Startup runs in stages: initViews reads switches and requests banners, then
 * loadData logs in if needed before initData fetches the account, tabs, notices, the hongbao list
 * and, after a city lookup, the install configuration. getBannerList and getIsNewUser choose the
 * launch popup (guide chain, SignDialog or LuckPanDialog) from server replies and from counters
 * and dates kept in SPUtils. Tab corner markers live on the shared mTabList entries and are
 * redrawn by setting adapterBottom again. mRedTask recounts claimable hongbao entries every second
 * until onDestroy.
 */
package com.quatatec.earnsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mdad.sdk.mduisdk.AdManager;
import com.mdad.sdk.mduisdk.CommonCallBack;
import com.quatatec.XNPushSDK;
import com.quatatec.commoncore.base.BaseDialog;
import com.quatatec.commoncore.event.BindEventBus;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ActivityUtils;
import com.quatatec.commoncore.utils.BarUtils;
import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.DisplayUtils;
import com.quatatec.commoncore.utils.FragmentUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.commoncore.widget.smartindicator.SmartIndicator;
import com.quatatec.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.quatatec.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.quatatec.commoncore.widget.smartindicator.tabview.ITabView;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppActivity;
import com.quatatec.earnsdk.base.SimpleWebActivity;
import com.quatatec.earnsdk.base.SimpleWebActivityNew;
import com.quatatec.earnsdk.base.SimpleWebDialog;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.entity.BannerInfo;
import com.quatatec.earnsdk.entity.BottomTabInfo;
import com.quatatec.earnsdk.entity.HongbaoInfo;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.SignInfo;
import com.quatatec.earnsdk.helper.AudioManager;
import com.quatatec.earnsdk.helper.DeviceHelper;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.install.AddressUtils;
import com.quatatec.earnsdk.install.InstallEntranceDialog;
import com.quatatec.earnsdk.install.InstallTaskListActivity;
import com.quatatec.earnsdk.install.InstallTaskManager;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.listener.OnUpdateListener;
import com.quatatec.earnsdk.push.JPushHandler;
import com.quatatec.earnsdk.push.XNSchemeHandler;
import com.quatatec.earnsdk.scheme.SchemeSDK;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent;
import com.quatatec.earnsdk.statistics.PageStatisticsEvent;
import com.quatatec.earnsdk.ui.dialog.DialogMaker;
import com.quatatec.earnsdk.ui.dialog.GuideDialogFour;
import com.quatatec.earnsdk.ui.dialog.GuideDialogOne;
import com.quatatec.earnsdk.ui.dialog.GuideDialogOneCaiGe;
import com.quatatec.earnsdk.ui.dialog.GuideDialogThree;
import com.quatatec.earnsdk.ui.dialog.GuideDislogTwo;
import com.quatatec.earnsdk.ui.dialog.LuckPanDialog;
import com.quatatec.earnsdk.ui.dialog.NetErrorDialog;
import com.quatatec.earnsdk.ui.dialog.SettingDialog;
import com.quatatec.earnsdk.ui.dialog.SignDialog;
import com.quatatec.earnsdk.ui.dialog.StartPushDialog;
import com.quatatec.earnsdk.ui.hongbao.GuessHongBaoDialog;
import com.quatatec.earnsdk.ui.manager.BubbleManager;
import com.quatatec.earnsdk.ui.widget.TabItemAnimView;
import com.quatatec.earnsdk.ui.widget.textbannerlibrary.TextBannerView;
import com.quatatec.earnsdk.utils.ConfigUtils;
import com.quatatec.earnsdk.utils.DateUtils;
import com.quatatec.earnsdk.utils.LogUtils;
import com.quatatec.unitionadbase.impl.IUnitaryListener;
import com.quatatec.unitionadproxy.MidasAdSdk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Describe： 主页
 */
@BindEventBus
public class MainActivity extends BaseAppActivity {
    private View ivGuessRed;
    private View ivSetting;
    private TextView tvCurrentGold;//当前金币
    private TextView tvCurrentTicket;//当前奖券
    private TextView mTvDot;
    private TextBannerView mTvNotify;
    private View layTicket;
    private View layGold;
    private SmartIndicator mIndicator;
    /**
     * Built only on the first click of ivGuessRed, with mHongbaoList and mRedCount as they are at
     * that moment; later data reaches it only through refreshData or setDotData in mRedTask.
     */
    private GuessHongBaoDialog mGuessHongBaoDialog;

    /**
     * One instance is shared by the sign tab click and by isShowSign, so isShowSign can call
     * initSignList on the dialog the user already has open instead of building a second one.
     */
    private SignDialog mSignDialog;

    /**
     * Each SimpleWebDialog here is created lazily on first use and kept for reuse, so a second
     * open shows the same instance.
     */
    private SimpleWebDialog mTaskCenterDialog; //任务中心页

    private SimpleWebDialog mWithdrawDialog; //提现页

    private SimpleWebDialog mYaoJiangDialog;//摇奖页

    private SimpleWebDialog mChuoDialog;

    private LinearLayout llNotify;
    private FrameLayout adContainer;

    /**
     * Number of hongbao entries that are claimable now, recomputed each second by mRedTask; it is
     * handed to GuessHongBaoDialog only when that dialog is constructed.
     */
    private int mRedCount;
    /**
     * Stays null until getRedList succeeds; mRedTask returns at once while it is null, so the dot
     * is not touched before the first reply.
     */
    private List<HongbaoInfo> mHongbaoList;
    /**
     * Starts empty, so adapterBottom reports zero tabs until initSmartIndicator replaces the list
     * with the server one; the isShowCornerMarker flags are changed in place on these entries and
     * only appear after setAdapter is called again.
     */
    private List<BottomTabInfo> mTabList = new ArrayList<>();
    private IndicatorAdapter adapterBottom;

    /**
     * Holds the five bubble views added in initViews; initData asks it to request bubble data for
     * them.
     */
    private BubbleManager mBubbleManager = new BubbleManager();
    /**
     * One-shot timer that hides the notice bar; startTimer creates it only while this is null, so
     * a later call to startTimer does nothing even after the timer has fired.
     */
    private Disposable disposable;

    /**
     * Zero at start, so the first two-minute check in showInstallEntranceDialog always passes;
     * updated only when an install entrance dialog is closed.
     */
    private long mLastShowInstallTime; //最近展示安装界面的时间
    /**
     * Set in initVariable and cleared at the end of the first onResume, so the delayed install
     * check in onResume never runs on that first resume.
     */
    private boolean mIsFirstStart; //是否是第一次启动
    /**
     * Set once getInstallConfig succeeds; onResume schedules its delayed install check only when
     * this is true.
     */
    private boolean mIsConfigLoaded; //是否从接口获取了安装配置

    /**
     * Interval subscription that drives the adContainer blink; startAnim creates it once, and
     * onDestroy disposes it.
     */
    private Disposable disposableAnim;
    /**
     * Flipped on every tick of disposableAnim to choose between the two alpha animations.
     */
    private boolean isFrom1 = true;
    private Animation animation = null;

    private InstallEntranceDialog mInstallEntranceDialog; //安装任务入口弹窗
    private ImageView ivLiActive; //活动入口
    private ImageView ivLiHe;
    private ImageView ivInstallTask; //安装任务入口
    private ImageView ivYuyueTask; //预约任务icon
    private LuckPanDialog mLuckPanDialog; //转盘界面
    private ImageView ivNewGuide; //新手引导任务
    /**
     * Written by getRedList before its request; mRedTask uses it once, and only while the hongbao
     * dialog is showing, to choose a full refreshData over a dot-only update.
     */
    private boolean mNeedRefresh;  //是否需要刷新红包弹窗数据
    private String adPosition = "android_jjcy_bianxianmaohudong_wailiansdk";
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * Empty strings rather than null, so the equals("") checks in getBannerList and the ivLiActive
     * click work before any banner has arrived.
     */
    private String activeUrl = "", catUrl = "", activeLink = "", activeTitle = "";
    /**
     * Overwritten in initViews; showRewardVideo reads it for the guide chain's video.
     */
    private String videoAdPosition = "";

    private int days;
    /**
     * Filled with the on-screen x and y of layGold in onWindowFocusChanged and passed to
     * GuideDialogThree, which receives them as anchor coordinates.
     */
    int[] locationGold = new int[2];
    int[] location = new int[2];

    /**
     * Ad positions loaded when the back key is pressed; the middle one can finish the activity
     * through its callbacks.
     */
    private String middleAdPosition = "android_tuichuwanliu_mid_2", bottomAdPosition = "android_jjcy_tuichuwanliu_bottom";

    RemoteViews mRemoteViews;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initVariable(Intent intent) {
        // Reset per launch so that onResume can tell its first call apart and the install check
        // waits for a fresh config.
        mIsFirstStart = true;
        mIsConfigLoaded = false;
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        // The status bar is made transparent, and the top bar and bubble container get top padding
        // so that their content is not drawn under it.
        hideTitleBar();
        BarUtils.setStatusBarColor(this, R.color.transparent);
        BarUtils.setStatusBarTranslucentPaddingTop(this, findViewById(R.id.layTop));
        BarUtils.setStatusBarTranslucentPaddingTop(this, findViewById(R.id.layBubbleContainer));
        videoAdPosition = "android_wzcy_newpeople_takebutton";

        mTvDot = findViewById(R.id.tvDot);
        mTvNotify = findViewById(R.id.tvNotify);
        mTvNotify.setSelected(true);
        mIndicator = findViewById(R.id.tabIndicator);

        // Registration order defines the bubble slots that mBubbleManager fills once
        // requestBubbleData is called in initData.
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble1));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble2));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble3));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble4));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble5));

        ivGuessRed = findViewById(R.id.ivGuessRed);
        ivSetting = findViewById(R.id.ivSetting);

        tvCurrentGold = findViewById(R.id.tvCurrentGold);
        tvCurrentTicket = findViewById(R.id.tvCurrentTicket);
        layTicket = findViewById(R.id.layTicket);
        layGold = findViewById(R.id.layGold);
        llNotify = findViewById(R.id.llNotify);
        ivLiActive = findViewById(R.id.ivLiActive);

        ivInstallTask = findViewById(R.id.ivInstallTask);
        adContainer = findViewById(R.id.adContainer);

        ivYuyueTask = findViewById(R.id.ivYuyueTask);
        ivNewGuide = findViewById(R.id.ivNewGuide);

        MidasAdUtils.preLoadMidasAd("android_wzcy_success_takebutton");
        MidasAdUtils.preLoadMidasAd("android_wzcy_qipao_takebutton");
        MidasAdUtils.preLoadMidasAd("android_wzcy_fail_rebornbutton");

        initAdapter();


        days = (int) SPUtils.get("sp_register_days", 0);

        // INVISIBLE rather than GONE keeps the button's space, so the rest of the top bar keeps
        // its position when the hongbao switch is off.
        if (!GlobalInfoHelper.getHongbaoSwitch()) {
            ivGuessRed.setVisibility(View.INVISIBLE);
        }


        // With animFlag on, adContainer is made visible, starts blinking every second and gets the
        // ad at adPosition; with it off, the container is left untouched.
        if (GlobalInfoHelper.getSwitchInfo().animFlag) {
            startAnim(adContainer);
            showMedAd(adPosition);
        }

        // Records the first run date only once; getIsNewUser compares today against it to choose
        // between its first-day branch and its later-day branch.
        if (((String) SPUtils.get("current_day", "")).equals("")) {
            SPUtils.put("current_day", DateUtils.getCurrentDate());
        }

        // The banner request does not wait for login, and its reply decides the side icons and,
        // when no new-guide banner is present, the launch popup.
        getBannerList();

        // Clears the fragment manager before adding the home fragment, so that a fragment kept by
        // the system across a recreation is not stacked under a second copy.
        FragmentUtils.removeAll(getSupportFragmentManager());

        // If the configured home fragment class cannot be created, the stack trace is printed and
        // the screen runs without a home fragment instead of crashing.
        try {
            //添加不同主页
            addFragment(GlobalInfoHelper.sHomeFragment.newInstance(), R.id.layHomeContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any value on this channel hides the new-guide icon and stops its animation; the posted
        // Boolean is not read.
        LiveEventBus.get("isGetRed", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(final Boolean result) {
                        ivNewGuide.clearAnimation();
                        ivNewGuide.setVisibility(View.INVISIBLE);
                    }
                });

        // The posted string is used as an ad position for middleAdContainer; showMiddleAd ignores
        // empty strings.
        LiveEventBus.get("isShowMiddle", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(final String result) {
                        showMiddleAd(result);

                    }
                });
        // Registered after the other observers so a sign event can update the tab markers whenever
        // it arrives while the activity is observing.
        observeSign();
    }

    /**
     * 展示中间广告
     *
     * @param position
     */
    private void showMiddleAd(String position) {
        // Loads the ad at the given position into middleAdContainer, the same container that
        // showMiddleAdExit uses; these callbacks only log, so this ad never finishes the activity.
        if (TextUtils.isEmpty(position)) return;
        MidasAdUtils.showMidasAd(this, position, (FrameLayout) findViewById(R.id.middleAdContainer), new OnXNAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logI("23456", "onAdLoaded");
            }

            @Override
            public void onReward(AdData adData, boolean isReward) {
                LogUtils.logI("23456", "onReward");

            }

            @Override
            public void onError(String errorCode, String msg) {
                LogUtils.logI("23456", "onError");
            }

            @Override
            public void onAdShow(AdData adData) {
                LogUtils.logI("23456", "onAdShow");

            }

            @Override
            public void onAdClick(AdData adData) {
                LogUtils.logI("23456", "onAdClick");

            }

            @Override
            public void onAdClose(AdData adData) {
                LogUtils.logI("23456", "onAdClose");

            }
        });
    }

    /**
     * A true sign event calls isShowSign(false), which only refreshes markers and an open
     * SignDialog; false calls isShowSign(true), which may open the SignDialog or LuckPanDialog.
     */
    private void observeSign() {
        LiveEventBus.get("et_sign", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(final Boolean result) {
                        if (result) {
                            //签到

                            isShowSign(false);
                        } else {
                            isShowSign(true);

                        }

                    }
                });
    }

    private void initAdapter() {
        // The adapter reads mTabList on each call, so replacing the list or changing its flags and
        // then calling setAdapter again rebuilds every tab from current data.
        adapterBottom = new IndicatorAdapter() {
            @Override
            public ITabView getTabView(Context context, int position, LinearLayout rootView) {
                // Each tab view is built from one BottomTabInfo, including its isShowCornerMarker
                // flag as it is when the adapter is set.
                BottomTabInfo info = mTabList.get(position);
                return new TabItemAnimView(info);
            }

            @Override
            public int getTabCount() {
                return mTabList.size();
            }

            @Override
            public IScrollBar getScrollBar(Context context) {
                // Returning null means the indicator is drawn without a scroll bar.
                return null;
            }

            @Override
            public void onAttachToIndicator(Context context, SmartIndicator indicator) {

            }
        };
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.logI("aBoolean", "aBoolean");
        // Read here instead of in initViews because a view's screen position is only known after
        // layout; the array is reused each time focus changes.
        layGold.getLocationOnScreen(locationGold);
    }

    private void startPage() {
        // The first guide dialog depends on AppConfig.sAppName: 3 and 1 each show a variant, and
        // any other value shows nothing. Both variants go on to showDialogGuideTwo when confirmed.
        if (AppConfig.sAppName == 3) {

            new GuideDialogOneCaiGe(this, new OnDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    showDialogGuideTwo();
                    dialog.dismiss();
                }

                @Override
                public void onClose(BaseDialog dialog) {
                }


            }, location).show();

        } else if (AppConfig.sAppName == 1) {
            new GuideDialogOne(this, new OnDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    showDialogGuideTwo();
                    dialog.dismiss();
                }

                @Override
                public void onClose(BaseDialog dialog) {
                }


            }, location).show();
        }

    }

    private void showDialogGuideTwo() {
        new GuideDislogTwo(this, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {

                // A video plays only while the server count exceeds the local count; with
                // newGuideCount 2 and sp_newguidecount 1 the video shows and the count becomes 2,
                // so the next pass skips it and goes straight to step three.
                if (GlobalInfoHelper.newGuideCount > (int) SPUtils.get("sp_newguidecount", 0)) {
                    showRewardVideo(dialog);
                } else {
                    showDialogGuideThree();
                    dialog.dismiss();
                }

            }

            @Override
            public void onClose(BaseDialog dialog) {

            }
        }).show();

    }

    private void showRewardVideo(BaseDialog dialog) {
        ToastUtils.showShort("广告加载中~");
        // Only onAdClose moves the guide chain forward: it dismisses step two, opens step three
        // and adds one to sp_newguidecount. The other callbacks only log.
        MidasAdUtils.showMidasAd(this, videoAdPosition, null, false, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logI("onStatus", "onAdLoaded");
            }

            @Override
            public void onReward(AdData adData, boolean isReward) {
                LogUtils.logI("onStatus", "onReward");

            }

            @Override
            public void onError(String errorCode, String msg) {
                LogUtils.logI("onStatus", "onError");
            }

            @Override
            public void onAdShow(AdData adData) {
                LogUtils.logI("onStatus", "onAdShow");

            }

            @Override
            public void onAdClick(AdData adData) {
                LogUtils.logI("onStatus", "onAdClick");

            }

            @Override
            public void onAdClose(AdData adData) {
                LogUtils.logI("onStatus", "onAdClose");
                dialog.dismiss();
                showDialogGuideThree();
                // Incremented only after the video has been closed, so showing and closing the
                // video decides when step two is skipped next time.
                SPUtils.put("sp_newguidecount", (int) SPUtils.get("sp_newguidecount", 0) + 1);

            }
        });
    }

    private void showDialogGuideThree() {
        new GuideDialogThree(this, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();

                // The wallet dialog is shared with the layGold and layTicket clicks; guide four is
                // shown on top of it and calls its showLoginDialog.
                if (mWithdrawDialog == null) {
                    mWithdrawDialog = new SimpleWebDialog(MainActivity.this, CommConstants.WALLET_URL, null, 1);
                }
                mWithdrawDialog.show();
                showDialogGuideFour(mWithdrawDialog);

            }

            @Override
            public void onClose(BaseDialog dialog) {
            }
        }, locationGold).show();
    }

    private void showDialogGuideFour(SimpleWebDialog withdrawDialog) {
        new GuideDialogFour(this, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Works on the dialog passed in, which showDialogGuideThree gives as the shared
                // mWithdrawDialog.
                withdrawDialog.showLoginDialog();
                dialog.dismiss();

            }

            @Override
            public void onClose(BaseDialog dialog) {
            }
        }).show();
    }

    /**
     * 开起push提现后的弹窗
     *
     * @param guideDialogFour
     */
    private void showPushDialog(BaseDialog guideDialogFour) {
        new StartPushDialog(this, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // With notifications disabled, the settings screen opens and both dialogs stay
                // open, so the user can come back and confirm again; once they are enabled,
                // confirm moves on to the wallet login and closes both.
                if (!NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled()) {
                    //判断该app是否开启通知，没有跳转设置
                    goToSetting();

                } else {
                    mWithdrawDialog.showLoginDialog();
                    guideDialogFour.dismiss();
                    dialog.dismiss();
                }
            }

            @Override
            public void onClose(BaseDialog dialog) {
                dialog.dismiss();
                guideDialogFour.dismiss();
            }
        }).show();
    }

    private void goToSetting() {
        Intent intent = new Intent();
        // Each API level needs its own intent: 26 and up pass the package under the provider extra
        // key, 21 to 25 use the app_package and app_uid extras, and older versions fall back to
        // the app details page.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void getBannerList() {
        HttpApi.getBannerList("", new ApiCallback<List<BannerInfo>>() {
            @Override
            public void onSuccess(List<BannerInfo> result) {
                // An empty or null reply leaves every side icon as the layout declares it and
                // skips the launch-popup logic in this method.
                if (result == null || result.size() == 0)
                    return;
                String installUrl = null, yuyueImg = null, newGuideImg = null;
                // The loop runs from last to first, so when a position repeats the entry nearest
                // the start of the list is written last and wins; with position 1 at index 0 and
                // index 2, index 0 supplies activeUrl.
                for (int i = result.size() - 1; i > -1; i--) {
                    if (result.get(i).getBannerPosition().equals("1")) {
                        activeUrl = result.get(i).getBannerUrl();
                        activeLink = result.get(i).getForwardUrl();
                        activeTitle = result.get(i).getBannerTitle();
                    } else if (result.get(i).getBannerPosition().equals("4")) {
                        installUrl = result.get(i).getBannerUrl();
                    } else if (result.get(i).getBannerPosition().equals("5")) {
                        yuyueImg = result.get(i).getBannerUrl();
                        GlobalInfoHelper.sYuyueUrl = result.get(i).getForwardUrl();
                    } else if (result.get(i).getBannerPosition().equals("6")) {
                        newGuideImg = result.get(i).getBannerUrl();
                        // For position 6, forwardUrl must be numeric text; a value such as "3"
                        // becomes newGuideCount 3, which showDialogGuideTwo compares with the
                        // local count.
                        GlobalInfoHelper.newGuideCount = Integer.parseInt(result.get(i).getForwardUrl());
                    }
                }
                // ivLiActive is made visible only when a position 1 banner supplied an image URL;
                // otherwise its visibility is left as it was.
                if (!activeUrl.equals("")) {
                    Glide.with(MainActivity.this).load(activeUrl).into(ivLiActive);
                    ivLiActive.setVisibility(View.VISIBLE);
                }

                // Only the image is set here; whether ivInstallTask is visible is decided by
                // showInstallEntranceDialog.
                if (!TextUtils.isEmpty(installUrl))
                    Glide.with(MainActivity.this).load(installUrl).into(ivInstallTask);

                // ivYuyueTask is shown only when a position 5 banner exists and hidden with GONE
                // otherwise, so it takes no space.
                if (!TextUtils.isEmpty(yuyueImg)) {
                    Glide.with(MainActivity.this).load(yuyueImg).into(ivYuyueTask);
                    ivYuyueTask.setVisibility(View.VISIBLE);
                } else {
                    ivYuyueTask.setVisibility(View.GONE);
                }

                /**
                 * 新手引导
                 */
                if (!TextUtils.isEmpty(newGuideImg)) {
                    LogUtils.logI("newGuideImg", newGuideImg);
                    // A new-guide banner hands the whole launch-popup choice to getIsNewUser, and
                    // the branch below is skipped.
                    getIsNewUser();
                    Glide.with(MainActivity.this).load(newGuideImg).into(ivNewGuide);
                } else {
                    LogUtils.logI("111111","444");
                    //判断是否展示启动弹窗


                    stopAnimation(ivNewGuide);
                    // With no new-guide banner the guide icon is hidden, and a shorter popup
                    // sequence runs on the same sp_first_start_new counter that getIsNewUser uses.
                    ivNewGuide.setVisibility(View.INVISIBLE);
                    // On counter 0 the LuckPanDialog is shown if the first-day flag or today's
                    // sign flag is set, otherwise the SignDialog; on counter 1 or more only the
                    // LuckPanDialog is tried. Either way the counter goes up by one.
                    if ((int) SPUtils.get("sp_first_start_new", 0) == 0) {
                        if ((boolean) SPUtils.get("is_show_first_day", false)) {
                            showLuckPan();
                        } else if ((boolean) SPUtils.get("current_day_sign", false)) {
                            showLuckPan();
                        } else {
                            isShowSign(true);
                        }
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    } else if ((int) SPUtils.get("sp_first_start_new", 0) == 1 || (int) SPUtils.get("sp_first_start_new", 0) > 1) {
                        showLuckPan();
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);

                    }
                    // Marks the sign tab before any sign data is known; a later isShowSign clears
                    // the marker if today's entry is signed.
                    initSignTag();


                }
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {
            }
        });
    }

    /**
     * 添加底部tab签到小点
     */
    private void initSignTag() {
        // Matches tabs by their preIconName text, so a tab whose name differs gets no marker; with
        // an empty mTabList nothing is marked.
        for (int i = 0; i < mTabList.size(); i++) {
            if (mTabList.get(i).preIconName.equals("签到")) {
                mTabList.get(i).isShowCornerMarker = true;
            }
        }
        // Setting the adapter again is what redraws the tabs with the new marker flags.
        mIndicator.setAdapter(adapterBottom);
    }

    private void startAnim(FrameLayout ad) {
        ad.setVisibility(View.VISIBLE);
        // The null check keeps a second call from starting another interval; observeOn moves each
        // tick to the main thread before the views are touched.
        if (disposableAnim == null) {
            disposableAnim = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Every second the animation alternates between anim_alpha_from1 and
                        // anim_alpha_from0, which gives the blink.
                        isFrom1 = !isFrom1;
                        if (isFrom1) {
                            animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_from1);
                        } else {
                            animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_from0);
                        }
                        ad.setAnimation(animation);
                    });
        }
    }

    @Override
    protected void setListener() {

        ivGuessRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取红包
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_chaihongbao_click);
                // The dialog gets the list and count from the first click; if mHongbaoList is
                // still null then, that null is what it is built with.
                if (mGuessHongBaoDialog == null) {
                    mGuessHongBaoDialog = new GuessHongBaoDialog(MainActivity.this, mHongbaoList, mRedCount, new OnDialogListener() {
                        @Override
                        public void onClose(BaseDialog dialog) {

                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {

                        }
                    });
                }

                // The same icon toggles the dialog: a click while it is showing dismisses it.
                if (mGuessHongBaoDialog.isShowing()) {
                    mGuessHongBaoDialog.dismiss();
                } else {
                    mGuessHongBaoDialog.show();
                }
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_set_click);
                new SettingDialog(MainActivity.this, new OnDialogListener() {
                    @Override
                    public void onClose(BaseDialog dialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }
                }).show();
            }
        });

        layGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_tixian_click);
                // Both layGold and layTicket open the one wallet dialog, so the state of its page
                // carries over between the two entries.
                if (mWithdrawDialog == null) {
                    mWithdrawDialog = new SimpleWebDialog(MainActivity.this, CommConstants.WALLET_URL, null, 1);
                }
                mWithdrawDialog.show();

            }
        });

        layTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提现

                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_tixian_click);

                if (mWithdrawDialog == null) {
                    mWithdrawDialog = new SimpleWebDialog(MainActivity.this, CommConstants.WALLET_URL, null, 1);
                }
                mWithdrawDialog.show();
            }
        });


        // Does nothing until a position 1 banner has given an image; a link is also needed before
        // the web activity starts with activeTitle as its title.
        ivLiActive.setOnClickListener(view -> {
            //活动入口
            if (activeUrl.equals("")) return;
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_h5huodong1xianshi_click);

            if (!activeLink.equals("")) {
                SimpleWebActivity.start(MainActivity.this, activeLink, activeTitle, 10001);
            }
        });

        ivInstallTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //安装任务
                startActivity(InstallTaskListActivity.class);

                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_yindaojihuo_click);

            }
        });

        ivYuyueTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预约任务
                AdManager.getInstance(getContext()).setWeChatAppId(AppConfig.WEIXIN_ID);
                // The app ID is set on AdManager right before openYyzTask is called, on each
                // click.
                AdManager.getInstance(getContext()).openYyzTask(MainActivity.this);
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_fenxiangzhuan_click);

            }
        });

        ivNewGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新手任务
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_xinrenrenwu_click);
                // Replays the guide chain from its first dialog on each click, including the video
                // step while sp_newguidecount is below newGuideCount.
                startPage();
            }
        });
    }

    private void showMedAd(String adPosition) {
        if (TextUtils.isEmpty(adPosition)) return;
        // Loads into the blinking adContainer; only a click is recorded for statistics, and the
        // other callbacks are empty.
        MidasAdUtils.showMidasAd(this, adPosition, adContainer, new OnXNAdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onReward(AdData adData, boolean isReward) {

            }

            @Override
            public void onError(String errorCode, String msg) {

            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onAdClick(AdData adData) {
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_bianxianmaohudong1_click);
            }

            @Override
            public void onAdClose(AdData adData) {

            }
        });
    }

    /**
     * initData runs only after a login succeeds or when a login already exists; a failed login
     * leaves the data unloaded. Separately, AdManager, SchemeSDK and XNPushSDK are set up on the
     * UI thread after 5000 ms, whatever the login result.
     */
    @Override
    protected void loadData() {
        //先登录拿到userid
        if (!LoginHelper.isLogin()) {
            HttpApi.login(new ApiCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo result) {
                    MobStatisticsUtils.loginEvent();
                    initData();
                }

                @Override
                public void onFailure(ApiException e, String errorCode, String msg) {

                }
            });
        } else {
            MobStatisticsUtils.loginEvent();
            initData();
        }

        //延迟初始化
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                //初始化AdManager
                AdManager.getInstance(ContextUtils.getContext());

                //初始化Scheme
                SchemeSDK.init(ContextUtils.getContext(), false, new XNSchemeHandler());

                //初始化推送
                XNPushSDK.init(ContextUtils.getContext(), false, new JPushHandler());
            }
        }, 5000);

    }

    /**
     * Shows the values held in GlobalInfoHelper, so it must run after getUserInfo or a 10003 event
     * has updated them; the ticket count gets a "个" suffix.
     */
    private void setAccountData() {
        tvCurrentGold.setText(GlobalInfoHelper.getAllMoney());
        tvCurrentTicket.setText(GlobalInfoHelper.currentTicket + "个");
    }

    private void initData() {
        // When isReviewApk is set, every request below is skipped, including user info, tabs,
        // notices, hongbao and install tasks, and the version check that runs 2000 ms later.
        if (GlobalInfoHelper.isReviewApk)//审核包不请求此方法
            return;
        //更新金币、现金、奖券
        getUserInfo();

        //获取底部Tab列表
        ConfigUtils.getBottomTabList(new ApiCallback<List<BottomTabInfo>>() {
            @Override
            public void onSuccess(List<BottomTabInfo> result) {
                initSmartIndicator(result);
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {
            }
        });

        //查询版本更新
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                //查询是否有新版本更新
                HttpApi.queryAppVersion(MainActivity.this, false, new OnUpdateListener() {
                    @Override
                    public void onResult(boolean needUpdate) {
                    }
                });
            }
        }, 2000);

        //查询气泡列表
        mBubbleManager.requestBubbleData();

        //查询通知列表
        List<String> dataList = GlobalInfoHelper.getMainNoticeNew();
        // Counts the notices so the hide timer lasts about as long as the banner needs to cycle
        // through them.
        int size = dataList.size();
        // With no notices, the bar is hidden and neither the banner animation nor the timer is
        // started.
        if (dataList == null || dataList.size() == 0) {
            llNotify.setVisibility(View.INVISIBLE);
        } else {
            llNotify.setVisibility(View.VISIBLE);
            mTvNotify.setDatas(dataList);
            //开始轮询
            mTvNotify.startViewAnimator();
            // An empty second entry is left out of the count; with three notices whose second is
            // "", size becomes 2 and the timer runs 2 × 4000 + 200 = 8200 ms.
            if (dataList.get(1).equals("")) {
                size -= 1;
            }
            startTimer(llNotify, mTvNotify, size);
        }

        //查询红包列表
        getRedList(false);

        // Stores the new-user state early; getIsNewUser fetches it again and acts on it when a
        // new-guide banner is present.
        HttpApi.getReceiveNewRed(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                GlobalInfoHelper.sHasReceiveRed = integer;
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {

            }
        });

        //获取城市后查询安装任务
        ThreadUtils.execute(new ThreadUtils.ThreadTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                return AddressUtils.getCity();
            }

            @Override
            public void onSuccess(String city) {
                // The city is looked up off the main thread; once it is known,
                // getInstallList(true) may show the install entrance dialog straight away, and an
                // empty city makes getInstallList return without a request.
                GlobalInfoHelper.sCity = city;
                getInstallList(true);
            }
        });

        // Sets up AdManager with the user ID, so it needs the login that precedes initData.
        AdManager.getInstance(MainActivity.this).init(this, AppConfig.YUYUE_CID, LoginHelper.getUserId(),
                AppConfig.YUYUE_KEY, DeviceHelper.getDeviceID(), new CommonCallBack() {
                    @Override
                    public void onFailure(String errMsg) {

                    }

                    @Override
                    public void onSuccess(String successMsg) {

                    }
                });

        //预约提醒列表
        HttpApi.getCalendarRemindList();
    }

    private void getIsNewUser() {
        HttpApi.getReceiveNewRed(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                //初始化新人引导角标
                GlobalInfoHelper.sHasReceiveRed = integer;
                // When today matches the stored first run date, the first-day rules apply; on any
                // later day the other branch resets the counter once per date.
                if (DateUtils.getCurrentDate().equals(SPUtils.get("current_day", ""))) {

                    //展示启动弹窗
                    if ((int) SPUtils.get("sp_first_start_new", 0) == 0) {
                        /**
                         * 判断该应用是不是首次启动，新用户彩蛋弹窗
                         * 1、弹出彩蛋弹窗，并累加首次启动次数
                         */

                        if (GlobalInfoHelper.sHasReceiveRed == 0) {
                            // On the first launch of the first day, a user with sHasReceiveRed 0
                            // gets the guide chain; any other value gets the SignDialog, and
                            // is_show_first_day is set so that later first-day launches go to the
                            // LuckPanDialog.
                            startPage();

                        } else {
                            isShowSign(true);
                            SPUtils.put("is_show_first_day", true);

                        }
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    } else if ((int) SPUtils.get("sp_first_start_new", 0) == 1) {

                        // On the second first-day launch the LuckPanDialog is tried if the
                        // SignDialog was shown before or today is already signed; otherwise the
                        // SignDialog is opened.
                        if ((boolean) SPUtils.get("is_show_first_day", false)) {
                            showLuckPan();

                        } else if ((boolean) SPUtils.get("current_day_sign", false)) {
                            showLuckPan();

                        } else {
                            isShowSign(true);
                        }

                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    } else if ((int) SPUtils.get("sp_first_start_new", 0) == 2 || (int) SPUtils.get("sp_first_start_new", 0) > 2) {
                        //启动次数累加
                        showLuckPan();
                        // From the third first-day launch on, the LuckPanDialog is tried and the
                        // sign markers are refreshed without opening the SignDialog.
                        isShowSign(false);
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    }
                } else {
                    // another_day remembers the last day the counter was reset; on the first
                    // launch of a new day it is set to today and the counter goes back to 0, so
                    // later launches that day keep counting up.
                    if ((SPUtils.get("another_day", "").equals("")) || !(DateUtils.getCurrentDate().equals(SPUtils.get("another_day", "")))) {
                        SPUtils.put("another_day", DateUtils.getCurrentDate());
                        SPUtils.put("sp_first_start_new", 0);
                    }
                    // On the first launch of a later day the SignDialog opens unless today is
                    // already signed, in which case the LuckPanDialog is tried.
                    if ((int) SPUtils.get("sp_first_start_new", 0) == 0) {
                        if ((boolean) SPUtils.get("current_day_sign", false)) {
                            showLuckPan();
                        } else {
                            isShowSign(true);
                        }
                        //每天首次启动app，需要累加当前次数
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    } else if ((int) SPUtils.get("sp_first_start_new", 0) == 1) {
                        //启动次数累加
                        showLuckPan();
                        // Counter 1 and counter above 1 do the same thing: try the LuckPanDialog
                        // and refresh the sign markers quietly.
                        isShowSign(false);
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    } else if ((int) SPUtils.get("sp_first_start_new", 0) > 1) {

                        showLuckPan();
                        isShowSign(false);
                        SPUtils.put("sp_first_start_new", (int) SPUtils.get("sp_first_start_new", 0) + 1);
                    }

                }
                // The new-guide icon shows only while sHasReceiveRed is 0, and the sign tab marker
                // is set at the same time.
                if (GlobalInfoHelper.sHasReceiveRed == 0) {
                    //展示新用户引导
                    ivNewGuide.setVisibility(View.VISIBLE);
                    initSignTag();

                } else {
                    stopAnimation(ivNewGuide);
                    ivNewGuide.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {

            }
        });
    }

    /**
     * 去展示签到弹窗（其他不逻辑）
     */
    private void isShowSign(boolean isShowSign) {


        // Only entries whose lastSign equals today's date are acted on; if none match, no marker
        // changes and the adapter is simply set again.
        HttpApi.getSignList(new ApiCallback<List<SignInfo>>() {
            @Override
            public void onSuccess(List<SignInfo> response) {
                if (isShowSign) {
                    //展示签到弹窗（及不干扰其他逻辑）
                    //需要判断当前签到数据是否已签到
                    for (int i = 0; i < response.size(); i++) {
                        // For each matching entry, state 1 means signed and its marker is cleared;
                        // any other state marks the tab unsigned.
                        if (response.get(i).lastSign.equals(DateUtils.getCurrentDate())) {

                            LogUtils.logI("currentData", DateUtils.getCurrentDate());
                            if (response.get(i).state == 1) {

                                // In show mode a signed day leads to the LuckPanDialog instead of
                                // the SignDialog.
                                showLuckPan();
                                /**
                                 * 必须是今天，且state=1，则角标移除
                                 */
                                for (int i1 = 0; i1 < mTabList.size(); i1++) {
                                    if (mTabList.get(i1).preIconName.equals("签到")) {
                                        mTabList.get(i1).isShowCornerMarker = false;
                                    }
                                }

                            } else {
                                if (mSignDialog == null) {
                                    mSignDialog = new SignDialog(MainActivity.this, null);
                                }
                                // An open dialog is refreshed rather than shown again, and the
                                // sign sound plays only when it is about to appear.
                                if (!mSignDialog.isShowing()) {
                                    AudioManager.playSignSound();

                                    mSignDialog.show();
                                } else {
                                    //非签到状态，如果显示弹窗，重新请求签到数据
                                    mSignDialog.initSignList();

                                }
                            /*
                            如果弹窗展示后没有签到，则角标需要展示
                            只展示，不干扰其他逻辑
                             */
                                for (int i1 = 0; i1 < mTabList.size(); i1++) {
                                    if (mTabList.get(i1).preIconName.equals("签到")) {
                                        mTabList.get(i1).isShowCornerMarker = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //不展示弹窗，展示角标（及不干扰其他逻辑）
                    for (int i = 0; i < response.size(); i++) {
                        if (response.get(i).lastSign.equals(DateUtils.getCurrentDate())) {

                            if (response.get(i).state == 1) {
                                /**
                                 * 必须是今天，且state=1，则角标移除
                                 */
                                for (int i1 = 0; i1 < mTabList.size(); i1++) {
                                    if (mTabList.get(i1).preIconName.equals("签到")) {
                                        mTabList.get(i1).isShowCornerMarker = false;
                                    }
                                }

                            } else {

                                // In quiet mode an unsigned day still plays the sign sound, though
                                // no dialog is opened.
                                AudioManager.playSignSound();

                                for (int i1 = 0; i1 < mTabList.size(); i1++) {
                                    if (mTabList.get(i1).preIconName.equals("签到")) {
                                        mTabList.get(i1).isShowCornerMarker = true;
                                    }
                                }
                            }

                        }
                    }
                    // Refreshes the SignDialog only if it has been created, whether or not it is
                    // showing.
                    if (mSignDialog != null) {
                        //重新请求签到数据
                        mSignDialog.initSignList();
                    }
                }
                //必须在if每一条都循环结束之后，初始化签到的角标
                mIndicator.setAdapter(adapterBottom);
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {

            }
        });
    }

    /**
     * 获取安装任务列表
     */
    private void getInstallList(boolean canShowDialog) {
        // Does nothing until a city is known, so it is safe to call from a 10008 event before the
        // city lookup finishes.
        if (TextUtils.isEmpty(GlobalInfoHelper.sCity)) return;

        HttpApi.getInstallConfig(new ApiCallback<List<InstallDetailInfo>>() {
            @Override
            public void onSuccess(List<InstallDetailInfo> result) {
                // Only the success is used here: it sets the flag that lets onResume check again,
                // then asks for the entrance dialog.
                mIsConfigLoaded = true;

                //展示安装任务Dialog
                showInstallEntranceDialog(canShowDialog);
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {

            }
        });
    }

    //展示安装任务弹窗
    private void showInstallEntranceDialog(boolean canShowDialog) {
        // When install tasks are turned off, the icon is hidden with GONE and any open entrance
        // dialog is dismissed and dropped.
        if (GlobalInfoHelper.isOpenInstall()) {
            ivInstallTask.setVisibility(View.VISIBLE);

            // A new dialog may open when one is allowed and none is held, or when a held one is no
            // longer showing; with canShowDialog false and none held, nothing opens.
            if ((canShowDialog && mInstallEntranceDialog == null)
                    || (mInstallEntranceDialog != null && !mInstallEntranceDialog.isShowing())) {
                // The limit is 2 × 60 × 1000 = 120000 ms after the last close, so a try 90 s after
                // closing is skipped and one 130 s after closing opens the dialog.
                if (System.currentTimeMillis() - mLastShowInstallTime > 2 * 60 * 1000) {
                    //2分钟才展示一次
                    mInstallEntranceDialog = new InstallEntranceDialog(this, new OnDialogListener() {
                        @Override
                        public void onClose(BaseDialog dialog) {
                            mLastShowInstallTime = System.currentTimeMillis();
                            if (dialog == mInstallEntranceDialog) { //其它地方也有可能弹出安装任务弹窗，但mInstallEntranceDialog不置空
                                mInstallEntranceDialog = null;
                            }
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) { }
                    });
                    mInstallEntranceDialog.show();
                }
            }
        } else {
            if (mInstallEntranceDialog != null && mInstallEntranceDialog.isShowing()) {
                mInstallEntranceDialog.dismiss();
                mInstallEntranceDialog = null;
            }

            ivInstallTask.setVisibility(View.GONE);
        }
    }

    //通知轮播结束后隐藏通知栏
    private void startTimer(LinearLayout llNotify, TextBannerView tvNotify, int size) {
        if (disposable == null) {
            // The timer length grows with the notice count; three notices give 3 × 4000 + 200 =
            // 12200 ms before the bar is hidden and the banner stops.
            disposable =
                    Observable.timer(size * 4000 + 200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                llNotify.setVisibility(View.INVISIBLE);
                                tvNotify.stopViewAnimator();
                            });
        }
    }

    /**
     * @param needRefresh 是否需要刷新
     */
    public void getRedList(boolean needRefresh) {
        // Public so that other code can ask for a full refresh of the open hongbao dialog; the
        // flag is set before the request, and mRedTask reads it after the list arrives.
        mNeedRefresh = needRefresh;

        HttpApi.getRedList(new ApiCallback<List<HongbaoInfo>>() {
            @Override
            public void onSuccess(List<HongbaoInfo> result) {
                //更新列表
                mHongbaoList = result;

                // The pending run is removed before posting a new one, so each successful fetch
                // restarts a single one-second chain instead of adding another.
                ThreadUtils.removeUiThreadTask(mRedTask);
                ThreadUtils.runOnUiThread(mRedTask);
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {
            }
        });
    }

    private void getUserInfo() {
        // The progress dialog is closed on both paths; on failure the last known account values
        // are still shown before NetErrorDialog appears.
        DialogMaker.showProgressDialog(this);
        HttpApi.getUserInfo(new ApiCallback<LoginInfo>() {
            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {
                setAccountData();
                DialogMaker.dismissProgressDialog();

                //网络错误弹窗，确认后重启主页
                new NetErrorDialog(MainActivity.this, new OnDialogListener() {
                    @Override
                    public void onClose(BaseDialog dialog) {
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Confirming the network error closes this activity and starts a fresh
                        // MainActivity, which runs the whole startup sequence again.
                        MainActivity.this.finish();
                        ActivityUtils.startActivity(new Intent(ContextUtils.getContext(),
                                MainActivity.class), 0, 0);
                    }
                }).show();
            }

            @Override
            public void onSuccess(LoginInfo result) {
                DialogMaker.dismissProgressDialog();
                //登录信息取出来的时候，初始化文本
                setAccountData();
            }
        });
    }

    private void showLuckPan() {
        // With the pan switch off, neither the request nor the dialog happens; with it on, the
        // dialog opens only when the server reports more than zero remaining counts.
        if (!GlobalInfoHelper.getPanSwitch())//无转盘开关
            return;

        HttpApi.getPanCount(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count > 0) {
                    if (mLuckPanDialog == null) {
                        mLuckPanDialog = new LuckPanDialog(MainActivity.this, null);
                    }
                    mLuckPanDialog.show();
                }
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String msg) {
            }
        });
    }

    private void initSmartIndicator(List<BottomTabInfo> list) {
        mTabList = list;

        // Four tabs or fewer are laid out as a fixed row; with more, the indicator keeps its
        // default layout.
        if (list.size() <= 4) {
            mIndicator.setFixEnable(true);
        }
        mIndicator.setScrollBarFront(true);
        mIndicator.setSmoothScrollEnable(false);
        // The tab is found in the current mTabList by position and dispatched on its iconId; an
        // unknown iconId does nothing, and returning true means the tap is handled.
        mIndicator.setOnTabClickListener(new SmartIndicator.OnTabClickListener() {
            @Override
            public boolean onClick(View v, int position) {
                BottomTabInfo info = mTabList.get(position);
                if (info.iconId.equals("1")) { //领券中心
                    AudioManager.playTaskSound();
                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_lingquanzhongxin_click);

                    if (mTaskCenterDialog == null) {
                        mTaskCenterDialog = new SimpleWebDialog(MainActivity.this, CommConstants.TASK_LIST_URL, null, 2);
                    }
                    mTaskCenterDialog.show();
                } else if (info.iconId.equals("2")) {//每日签到
                    AudioManager.playSignSound();

                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_meiriqiandao_click);

                    if (mSignDialog == null) {
                        mSignDialog = new SignDialog(MainActivity.this, null);
                    }
                    mSignDialog.show();
                } else if (info.iconId.equals("3")) {//幸运转盘
                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_hongbaozhuanpan_click);
                    if (mLuckPanDialog == null) {
                        mLuckPanDialog = new LuckPanDialog(MainActivity.this, null);
                    }
                    mLuckPanDialog.show();
                } else if (info.iconId.equals("4")) {//幸运抽奖
                    AudioManager.playJiangSound();

                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_xingyunchoujiang_click);

                    if (mYaoJiangDialog == null) {
                        mYaoJiangDialog = new SimpleWebDialog(MainActivity.this, CommConstants.YAO_JIANG_URL, null, 3);
                    }
                    mYaoJiangDialog.show();

                } else if (info.iconId.equals("5")) {//戳戳

                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_chuochuole_click);
                    SimpleWebActivityNew.start(MainActivity.this, CommConstants.CHUO_URL, "", 10002);

                }

                return true;
            }
        });

        //初始化签到角标
        mIndicator.setAdapter(adapterBottom);

    }

    /**
     * 推送的回调处理
     *
     * @param msg
     */
    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);

        // Codes 10006 and 10007 open the same shared dialogs as the matching tabs, so the page
        // state is reused.
        if (msg.getCode() == 10003) {
            //刷新账户相关信息
            setAccountData();//金额初始化

        } else if (msg.getCode() == 10006) {
            //打开转盘dialog
            if (mLuckPanDialog == null) {
                mLuckPanDialog = new LuckPanDialog(MainActivity.this, null);
            }
            mLuckPanDialog.show();


        } else if (msg.getCode() == 10007) {
            //打开摇奖页
            if (mYaoJiangDialog == null) {
                mYaoJiangDialog = new SimpleWebDialog(MainActivity.this, CommConstants.YAO_JIANG_URL, null, 3);
            }
            mYaoJiangDialog.show();

        } else if (msg.getCode() == 10004) { //无效登录，自动登录
            LoginHelper.clearLoginInfo();
            // Passing a null callback means initData is not run again after this relogin; only the
            // login state is renewed.
            HttpApi.login(null);
        } else if (msg.getCode() == 10008) { //显示安装任务
            // Passes false so this event reopens the entrance dialog only when one is already held
            // but not showing, still subject to the two-minute limit.
            getInstallList(false);
        }

    }

    /**
     * 统计可领取红包数量，每秒刷新一次
     */
    private Runnable mRedTask = new Runnable() {
        @Override
        public void run() {
            if (mHongbaoList == null) return;

            int count = 0;
            for (int i = 0; i < mHongbaoList.size(); i++) {
                HongbaoInfo info = mHongbaoList.get(i);
                // An entry counts only when its timeRemaining is zero or less and currentTimes is
                // below dayLimitTimes; of {30 s left}, {0, 1 of 3} and {0, 3 of 3}, only the
                // second counts, giving 1.
                if (info.timeRemaining > 0) {
                    continue;
                } else if (info.currentTimes < info.dayLimitTimes) {
                    count++;
                }
            }

            mRedCount = count;
            // A positive count shows the number in a 14 dp dot; zero shrinks it to an empty 9 dp
            // dot.
            if (count > 0) {
                mTvDot.getLayoutParams().width = DisplayUtils.dp2px(14);
                mTvDot.getLayoutParams().height = DisplayUtils.dp2px(14);
                mTvDot.setText(count + "");
                mTvDot.requestLayout();
            } else {
                mTvDot.getLayoutParams().width = DisplayUtils.dp2px(9);
                mTvDot.getLayoutParams().height = DisplayUtils.dp2px(9);
                mTvDot.setText("");
                mTvDot.requestLayout();
            }

            //刷新红包弹窗

            if (mGuessHongBaoDialog != null && mGuessHongBaoDialog.isShowing()) {
                // The full refresh happens once, after which the flag is cleared; if the dialog is
                // closed when the list arrives, the flag stays set until a later tick sees it
                // showing.
                if (mNeedRefresh) {
                    mGuessHongBaoDialog.refreshData(mHongbaoList, count);
                    mNeedRefresh = false;
                } else {
                    mGuessHongBaoDialog.setDotData(count);
                }
            }
            //每隔1s，检测一次
            ThreadUtils.runOnUiThreadDelay(this, 1000);
        }
    };


    /**
     * ScaleAnimation，伸缩动画
     */
    private void scaleAnimationCode(ImageView img) {
        // Scales from half size to full size about a pivot at 1.5 times the view's width and
        // height, outside its bounds; repeat count 1 plays it twice over 1500 ms each, and
        // fillAfter keeps the final state.
        Animation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 1.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(1);

        scaleAnimation.setFillAfter(true);
        img.setAnimation(scaleAnimation);
    }


    private void stopAnimation(ImageView img) {

        // Clearing the animation is enough to stop the repeat on views where one is set.
        img.clearAnimation();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Background music plays and stops only when sAppName is 1, matching onPause.
        if (AppConfig.sAppName == 1) {
            //开启背景音乐
            AudioManager.playBgMusic();
        }


        MobStatisticsUtils.onPageStart(PageStatisticsEvent.shouyezhujiemian_page.getEventCode());


        //延迟5秒植入安装任务
        if (mIsConfigLoaded && !mIsFirstStart) {
            // After 5000 ms, the installed-package list is reread because tasks may have finished
            // while the user was away, and the entrance dialog is offered again under the
            // two-minute limit.
            ThreadUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    //因最近有可能有安装任务完成，更新一下安装列表
                    GlobalInfoHelper.sInstallList = InstallTaskManager.getTaskPkgList();
                    //显示安装任务
                    showInstallEntranceDialog(true);
                }
            }, 5000);
        }
        // Cleared after the check, so the first resume never schedules the delayed install dialog;
        // the city callback in initData handles the first time.
        mIsFirstStart = false;
        LogUtils.logI("onResume", "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppConfig.sAppName == 1) {
            //关闭背景音乐
            AudioManager.stopBgMusic();

        }

        MobStatisticsUtils.onPageEnd(PageStatisticsEvent.shouyezhujiemian_page);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the one-second repost chain and both subscriptions so that none of them touches
        // views after the activity is destroyed.
        ThreadUtils.removeUiThreadTask(mRedTask);
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposableAnim != null) {
            disposableAnim.dispose();
        }
    }

    /**
     * 返回键按下时展示退出广告
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back-key down loads both exit ads; super is not called, and the activity is
        // finished only from the middle ad's close or exit-confirm callbacks.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //调用显示广告的方法
            showMiddleAdExit(middleAdPosition);
            showBottomAdExit(bottomAdPosition);
        }
        return false;
    }

    /**
     * 退出主页面的底部按钮广告
     *
     * @param bottomAdPosition
     */
    private void showBottomAdExit(String bottomAdPosition) {
        MidasAdUtils.showMidasAd(this, bottomAdPosition, (FrameLayout) findViewById(R.id.adContainerBottom), new OnXNAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onReward(AdData adData, boolean isReward) {

            }

            @Override
            public void onError(String errorCode, String msg) {

            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {

            }
        });
    }

    /**
     * @param middleAdPosition 这里是需要加载的广告坑位Id
     */
    private void showMiddleAdExit(String middleAdPosition) {
        // The local adContainer shadows the field and refers to middleAdContainer, so continue
        // browsing clears the middle ad and leaves the blinking container untouched.
        FrameLayout adContainer = findViewById(R.id.middleAdContainer);
        MidasAdUtils.showMidasAd(this, middleAdPosition, adContainer, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {//广告加载成功回调
                LogUtils.logI("23456", "onAdLoaded");
            }

            @Override
            public void onReward(AdData adData, boolean isReward) {
                LogUtils.logI("23456", "onReward");

            }

            @Override
            public void onError(String errorCode, String msg) {
                LogUtils.logI("23456", "onError");
            }

            @Override
            public void onAdShow(AdData adData) {//广告展示成功回调
                LogUtils.logI("23456", "onAdShow");
            }

            @Override
            public void onAdClick(AdData adData) {
                LogUtils.logI("23456", "onAdClick");
            }

            @Override
            public void onAdClose(AdData adData) {//广告关闭回调
                // Closing the exit ad finishes the activity, unlike the middle ad shown from the
                // isShowMiddle event.
                finish();
                LogUtils.logI("23456", "onAdClose");
            }
        });
        //退出确认与继续浏览的回调
        MidasAdSdk.registerUnitaryListener(new IUnitaryListener() {
            @Override
            public void onConfirmExit() {
                finish();
            }

            @Override
            public void onContinueBrowsing() {
                // Removing the ad views leaves the user on the home screen, and another back press
                // loads the exit ads again.
                adContainer.removeAllViews();
            }
        });

    }
}
