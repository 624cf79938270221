/*
 * Drives a home screen. initViews binds the views, may start a blinking ad container with an ad,
 * and fetches banners. loadData logs in when needed and then calls initData. initData installs a
 * fragment and builds the bottom tab indicator. Unless GlobalInfoHelper.isReviewApk is set, it
 * also fetches user info, notices and the red list. The red list lives in mHongbaoList and is
 * recounted once a second by mRedTask, which resizes the dot and pushes counts into an open
 * GuessHongBaoDialog. Dialogs kept in fields are built on first use and reused after that. Event
 * bus codes refresh the account figures, open dialogs or log in again. onDestroy stops the
 * repeating task and both RxJava subscriptions.
 */
package com.quatatec.earnsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatatec.commoncore.base.BaseDialog;
import com.quatatec.commoncore.event.BindEventBus;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.BarUtils;
import com.quatatec.commoncore.utils.DisplayUtils;
import com.quatatec.commoncore.utils.FragmentUtils;
import com.quatatec.commoncore.utils.NetworkUtils;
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
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.entity.BannerInfo;
import com.quatatec.earnsdk.entity.BottomTabInfo;
import com.quatatec.earnsdk.entity.HongbaoInfo;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.helper.AudioManager;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.listener.OnUpdateListener;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent;
import com.quatatec.earnsdk.statistics.PageStatisticsEvent;
import com.quatatec.earnsdk.ui.dialog.LuckPanDialog;
import com.quatatec.earnsdk.ui.dialog.SettingDialog;
import com.quatatec.earnsdk.ui.dialog.SignDialog;
import com.quatatec.earnsdk.ui.hongbao.GuessHongBaoDialog;
import com.quatatec.earnsdk.ui.manager.BubbleManager;
import com.quatatec.earnsdk.ui.widget.TabItemAnimView;
import com.quatatec.earnsdk.ui.widget.textbannerlibrary.TextBannerView;
import com.quatatec.earnsdk.utils.ConfigUtils;
import com.quatatec.earnsdk.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@BindEventBus
public class CaigeReviewActivity extends BaseAppActivity {
    private TextView mTvDot;
    private TextBannerView mTvNotify;
    private LinearLayout llNotify;
    /**
     * Latest list from getRedList. It stays null until the first successful fetch, and mRedTask
     * returns early while it is null. The guess dialog gets whatever value is here when it is
     * first built, which may still be null.
     */
    private List<HongbaoInfo> mHongbaoList;
    private SmartIndicator mIndicator;
    /**
     * Replaced in initSmartIndicator. The tab click listener and the adapter both read it by
     * position, so it must match what the indicator shows.
     */
    private List<BottomTabInfo> mTabList = new ArrayList<>();
    private BubbleManager mBubbleManager = new BubbleManager();
    private GuessHongBaoDialog mGuessHongBaoDialog;//红包弹窗
    private SignDialog mSignDialog;
    private LuckPanDialog mLuckPanDialog;
    private SimpleWebDialog mTaskCenterDialog, mYaoJiangDialog;
    RemoteViews mRemoteViews;
    /**
     * Written by mRedTask every second. The guess dialog receives it only when it is first
     * constructed; later updates reach it through refreshData or setDotData.
     */
    private int mRedCount;// 红包数量
    /**
     * Flipped on every interval tick so startAnim alternates between the two alpha animations.
     * Because it starts as true, the first tick loads anim_alpha_from0.
     */
    private boolean isFrom1 = true;
    private Animation animation = null;
    /**
     * Read through SPUtils with a default of 0. The blinking ad container needs a value of at
     * least 2.
     */
    private int days;
    /**
     * Passed to showMedAd from initViews. The method parameter of the same name shadows this field
     * inside showMedAd.
     */
    private String adPosition = "android_jjcy_bianxianmaohudong_wailiansdk";
    private ImageView ivLiHe;
    private FrameLayout adContainer;
    private ImageView ivLiActive;
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * activeUrl is the image for ivLiActive, and activeLink and activeTitle are used to open
     * SimpleWebActivity. The empty defaults mean no banner was found, and the click handler checks
     * them before doing anything.
     */
    private String activeUrl = "";
    private String catUrl = "";
    private String activeLink = "";
    private String activeTitle = "";

    private View ivSetting;
    private View ivGuessRed;
    private SimpleWebDialog mWithdrawDialog;
    private TextView tvCurrentGold, tvCurrentTicket;
    private View layGold, layTicket;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void initViews(FrameLayout mBaseContentView, Bundle savedInstanceState) {
        hideTitleBar();
        BarUtils.setStatusBarColor(this, R.color.transparent);
        // layTop and layBubbleContainer both get top padding, because the status bar has just been
        // made transparent and both sit at the top of the screen.
        BarUtils.setStatusBarTranslucentPaddingTop(this, findViewById(R.id.layTop));
        BarUtils.setStatusBarTranslucentPaddingTop(this, findViewById(R.id.layBubbleContainer));
        mTvDot = findViewById(R.id.tvDot);
        mTvNotify = findViewById(R.id.tvNotify);
        mTvNotify.setSelected(true);
        mIndicator = findViewById(R.id.tabIndicator);
        // Five bubble views are handed to mBubbleManager. Nothing else in this class uses the
        // manager afterwards.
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
        adContainer = findViewById(R.id.adContainer);
        ///预加载广告
        MidasAdUtils.preLoadMidasAd("android_wzcy_success_takebutton");
        MidasAdUtils.preLoadMidasAd("android_wzcy_qipao_takebutton");
        MidasAdUtils.preLoadMidasAd("android_wzcy_fail_rebornbutton");

        days = SPUtils.get("sp_register_days", 0);
        if (!GlobalInfoHelper.getHongbaoSwitch()) {//无拆红包开关
            ivGuessRed.setVisibility(View.INVISIBLE);
        }
        LogUtils.logI("regigstDay", days + "");
        // days > 2 || days == 2 is the same as days >= 2. With animFlag set, days 1 skips the
        // blinking and the ad, while days 2 or 5 starts both.
        if (GlobalInfoHelper.getSwitchInfo().animFlag && (days > 2 || days == 2)) {
            startAnim(adContainer);
            showMedAd(adPosition);
        }


        // When offline this returns before getBannerList. activeUrl then stays empty, so
        // ivLiActive shows no banner and its click does nothing.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不稳定，请检查网络连接~");
            return;
        }
        getBannerList();
    }

    /**
     * 获取banner信息
     */
    private void getBannerList() {
        HttpApi.getBannerList("", new ApiCallback<List<BannerInfo>>() {
            @Override
            public void onSuccess(List<BannerInfo> data) {
                if (data != null && data.size() != 0) {
                    ///从后往前遍历，最终取位置最靠前的活动banner
                    for (int i = data.size() - 1; i > -1; i--) {
                        if (data.get(i).getBannerPosition().equals("1")) {
                            activeUrl = data.get(i).getBannerUrl();
                            activeLink = data.get(i).getForwardUrl();
                            activeTitle = data.get(i).getBannerTitle();
                        }
                    }
                    // The image loads only if some item had position "1". activeUrl is never
                    // reset, so a response without such an item keeps any earlier values.
                    if (!activeUrl.equals("")) {
                        Glide.with(CaigeReviewActivity.this).load(activeUrl).into(ivLiActive);
                    }

                }
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String errorMsg) {
            }
        });
    }

    private Disposable disposableAnim;


    /**
     * Shows the container and subscribes once to a one-second interval on the main thread that
     * swaps its animation on each tick. The null check on disposableAnim stops repeated calls from
     * adding a second subscription. onDestroy disposes it.
     */
    private void startAnim(FrameLayout layAnim) {
        layAnim.setVisibility(View.VISIBLE);

        if (disposableAnim == null) {
            disposableAnim = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
                isFrom1 = !isFrom1;
                if (isFrom1) {
                    animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_from1);
                } else {
                    animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_from0);
                }
                layAnim.setAnimation(animation);
            });
        }
    }

    @Override
    protected void setListener() {
        ivGuessRed.setOnClickListener(v -> {
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_chaihongbao_click);
            // The dialog is built once with the list and count current at the first click. Later
            // clicks toggle it, and mRedTask keeps its data updated while it is showing.
            if (mGuessHongBaoDialog == null) mGuessHongBaoDialog = new GuessHongBaoDialog(this, mHongbaoList, mRedCount, null);
            if (mGuessHongBaoDialog.isShowing()) {
                mGuessHongBaoDialog.dismiss();
            } else {
                mGuessHongBaoDialog.show();
            }
        });
        ivSetting.setOnClickListener(v -> {
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_set_click);
            // A new SettingDialog is created on every click, with listener callbacks that do
            // nothing.
            new SettingDialog(this, new OnDialogListener() {
                @Override
                public void onConfirm(BaseDialog baseDialog) {

                }

                @Override
                public void onClose(BaseDialog baseDialog) {

                }
            }).show();
        });
        layGold.setOnClickListener(v -> {
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_tixian_click);
            // The gold and ticket areas share one wallet dialog, built on the first click of
            // either area.
            if (mWithdrawDialog == null) {
                mWithdrawDialog = new SimpleWebDialog(this, CommConstants.WALLET_URL, null, 1);
            }
            mWithdrawDialog.show();
        });
        layTicket.setOnClickListener(v -> {
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_tixian_click);
            if (mWithdrawDialog == null) {
                mWithdrawDialog = new SimpleWebDialog(this, CommConstants.WALLET_URL, null, 1);
            }
            mWithdrawDialog.show();
        });


        ivLiActive.setOnClickListener(v -> {
            // With no image there is no banner, so nothing is logged. An image without a forward
            // link logs the click but opens nothing.
            if (activeUrl.equals("")) {
                return;
            }
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyezhujiemian_h5huodong1xianshi_click);
            if (!activeLink.equals("")) {
                SimpleWebActivity
                        .start(this, activeLink, activeTitle, 10001);
            }
        });
    }

    private void showMedAd(String adPosition) {
        if (TextUtils.isEmpty(adPosition)) return;
        // Renders into adContainer. Every listener callback is empty, so a load error or a close
        // leaves the container as it is while startAnim keeps blinking it.
        MidasAdUtils.showMidasAd(this, adPosition, adContainer, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClose(AdData adData) {
            }

            @Override
            public void onAdShow(AdData adData) {
            }

            @Override
            public void onAdClick(AdData adData) {
            }

            @Override
            public void onError(String errorCode, String msg) {
            }

            @Override
            public void onReward(AdData adData, boolean b) {
            }
        });
    }

    @Override
    protected void loadData() {
        // initData runs only after login succeeds or when LoginHelper already reports a login. No
        // network or a failed login leaves the home fragment and tabs unbuilt.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不稳定，请检查网络连接~");
            return;
        }
        if (!LoginHelper.isLogin()) {
            HttpApi.login(new ApiCallback<LoginInfo>() {

                @Override
                public void onSuccess(LoginInfo data) {
                    MobStatisticsUtils.loginEvent();
                    initData();
                }

                @Override
                public void onFailure(ApiException e, String errorCode, String errorMsg) {

                }
            });
        } else {
            MobStatisticsUtils.loginEvent();
            initData();
        }
    }

    private void setAccountData() {
        // Reads cached values from GlobalInfoHelper, not from a response. It runs after
        // getUserInfo on both success and failure, and on event 10003.
        tvCurrentGold.setText(GlobalInfoHelper.getAllMoney());
        tvCurrentTicket.setText(GlobalInfoHelper.currentTicket + "个");
    }

    private void initData() {
        // Clearing fragments first means that calling initData again leaves one WhiteWrapFragment,
        // not two stacked ones.
        FragmentUtils.removeAll(getSupportFragmentManager());
        try {
            addFragment(new WhiteWrapFragment(), R.id.layHomeContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSmartIndicator();
        // Review builds stop here, after the fragment and tabs. User info, the version check,
        // notices and the red list are skipped, so mRedTask never starts and the dot is not
        // updated.
        if (GlobalInfoHelper.isReviewApk) {
            return;
        }
        getUserInfo();
        // The version query runs 2000 ms later on the UI thread, and its result is ignored.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                HttpApi.queryAppVersion(CaigeReviewActivity.this, false, new OnUpdateListener() {
                    @Override
                    public void onResult(boolean isLatest) {

                    }
                });
            }
        }, 2000);
        List<String> list = GlobalInfoHelper.getMainNoticeNew();
        int size = list == null ? 0 : list.size();
        if (list != null && list.size() != 0) {
            llNotify.setVisibility(View.VISIBLE);
            mTvNotify.setDatas(list);
            mTvNotify.startViewAnimator();
            //判断是否有第2条
            if (size > 1 && list.get(1).equals("")) {
                size = size - 1;
            }
            startTimer(llNotify, mTvNotify, size);
        } else {
            llNotify.setVisibility(View.INVISIBLE);
        }
        // false means the first mRedTask run only updates the dot of an open dialog rather than
        // refreshing its data.
        getRedList(false);
        HttpApi.getReceiveNewRed(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer i) {
                // Stored globally in GlobalInfoHelper; this class never reads it back.
                GlobalInfoHelper.sHasReceiveRed = i;
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String errorMsg) {

            }
        });
    }

    private Disposable disposable;

    /**
     * A one-shot timer of four seconds per counted notice plus 200 ms, which then hides the strip
     * and stops its animator on the main thread. disposable stays set after the timer fires, so
     * later calls start no new timer.
     */
    private void startTimer(LinearLayout llNotify, TextBannerView mTvNotify, int size) {
        if (disposable == null) {
            disposable = Observable.timer(4000 * size + 200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(opLong -> {
                llNotify.setVisibility(View.INVISIBLE);
                mTvNotify.stopViewAnimator();
            });
        }
    }

    private boolean mNeedRefresh;

    public void getRedList(boolean isRefresh) {
        // Saved for the next mRedTask run. That run calls refreshData once instead of setDotData,
        // then clears the flag.
        mNeedRefresh = isRefresh;
        HttpApi.getRedList(new ApiCallback<List<HongbaoInfo>>() {
            @Override
            public void onSuccess(List<HongbaoInfo> data) {
                mHongbaoList = data;
                // Removing before posting keeps a single mRedTask chain. Without it, each fetch
                // would add another self-reposting loop running alongside the others.
                ThreadUtils.removeUiThreadTask(mRedTask);
                ThreadUtils.runOnUiThread(mRedTask);
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String errorMsg) {

            }
        });
    }

    private Runnable mRedTask = new Runnable() {
        @Override
        public void run() {
            if (mHongbaoList == null) {
                return;
            }
            int redCount = 0;
            for (int i = 0; i < mHongbaoList.size(); i++) {
                HongbaoInfo info = mHongbaoList.get(i);
                // An entry counts when timeRemaining has reached 0 or below and currentTimes is
                // still under dayLimitTimes. For example, timeRemaining 0 with currentTimes 2 and
                // dayLimitTimes 3 counts; currentTimes 3 does not.
                if (info.timeRemaining <= 0 && info.currentTimes < info.dayLimitTimes) {
                    redCount++;
                }
            }
            mRedCount = redCount;
            // A positive count shows a 14 dp dot with the number. Zero shrinks it to a 9 dp dot
            // with no text.
            if (redCount > 0) {
                mTvDot.getLayoutParams().width = DisplayUtils.dp2px(14);
                mTvDot.getLayoutParams().height = DisplayUtils.dp2px(14);
                mTvDot.setText(redCount + "");
                mTvDot.requestLayout();
            } else {
                mTvDot.getLayoutParams().width = DisplayUtils.dp2px(9);
                mTvDot.getLayoutParams().height = DisplayUtils.dp2px(9);
                mTvDot.setText("");
                mTvDot.requestLayout();
            }
            if (mGuessHongBaoDialog != null && mGuessHongBaoDialog.isShowing()) {
                if (mNeedRefresh) {
                    mGuessHongBaoDialog.refreshData(mHongbaoList, redCount);
                    mNeedRefresh = false;
                } else {
                    mGuessHongBaoDialog.setDotData(redCount);
                }
            }
            // Reposts itself every second until onDestroy removes it. Only getRedList replaces the
            // list, so between fetches the count changes only if the HongbaoInfo fields change.
            ThreadUtils.runOnUiThreadDelay(mRedTask, 1000);
        }
    };

    private void getUserInfo() {
        // The returned LoginInfo is ignored. Success and failure both redraw from the cached
        // GlobalInfoHelper values.
        HttpApi.getUserInfo(new ApiCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                setAccountData();
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String errorMsg) {
                setAccountData();
            }
        });
    }

    private void showLuckPan() {
        if (!GlobalInfoHelper.getPanSwitch()) {
            return;
        }
        HttpApi.getPanCount(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer > 0) {
                    if (mLuckPanDialog == null) {
                        mLuckPanDialog = new LuckPanDialog(CaigeReviewActivity.this, null);
                    }
                    mLuckPanDialog.show();
                }
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String errorMsg) {
            }
        });
    }


    private void initSmartIndicator() {

        mTabList = ConfigUtils.getTabInfoWhitebag();
        // getTabInfoWhitebag replaces the list. Four or fewer tabs turns fixed mode on; more tabs
        // leave that setting as it was.
        if (mTabList.size() <= 4) {
            mIndicator.setFixEnable(true);
        }
        mIndicator.setScrollBarFront(true);
        mIndicator.setSmoothScrollEnable(false);
        mIndicator.setOnTabClickListener(new SmartIndicator.OnTabClickListener() {
            @Override
            public boolean onClick(View v, int position) {
                // Tabs dispatch on iconId, not on position. "1" to "4" open dialogs kept in
                // fields, "5" starts SimpleWebActivityNew with request code 10002, and any other
                // id does nothing. Every click returns true.
                BottomTabInfo info = mTabList.get(position);
                if (info.iconId.equals("1")) {
                    ///任务
                    AudioManager.playTaskSound();
                    if (mTaskCenterDialog == null) {
                        mTaskCenterDialog = new SimpleWebDialog(CaigeReviewActivity.this, CommConstants.TASK_LIST_URL, null, 2);
                    }
                    mTaskCenterDialog.show();
                } else if (info.iconId.equals("2")) {
                    ///签到
                    AudioManager.playSignSound();
                    if (mSignDialog == null) {
                        mSignDialog = new SignDialog(CaigeReviewActivity.this, null);
                    }
                    mSignDialog.show();
                } else if (info.iconId.equals("3")) {
                    ///转盘
                    if (mLuckPanDialog == null) {
                        mLuckPanDialog = new LuckPanDialog(CaigeReviewActivity.this, null);
                    }
                    mLuckPanDialog.show();
                } else if (info.iconId.equals("4")) {
                    ///摇奖
                    AudioManager.playJiangSound();
                    LogUtils.logI("TAB_JIANG", CommConstants.YAO_JIANG_URL_WHITE);
                    if (mYaoJiangDialog == null) {
                        // Whichever path creates mYaoJiangDialog first fixes its URL. If event
                        // 10007 comes first, this tab shows the YAO_JIANG_URL dialog instead of
                        // YAO_JIANG_URL_WHITE.
                        mYaoJiangDialog = new SimpleWebDialog(CaigeReviewActivity.this, CommConstants.YAO_JIANG_URL_WHITE, null, 3);
                    }
                    mYaoJiangDialog.show();
                } else if (info.iconId.equals("5")) {
                    ///戳
                    LogUtils.logI("TAB_CHUO", CommConstants.CHUO_URL_WHITE);
                    SimpleWebActivityNew.start(CaigeReviewActivity.this, CommConstants.CHUO_URL_WHITE, "", 10002);
                }
                return true;
            }
        });
        mIndicator.setAdapter(new IndicatorAdapter() {
            @Override
            public ITabView getTabView(Context context, int position, LinearLayout parent) {
                BottomTabInfo info = mTabList.get(position);
                return new TabItemAnimView(info);
            }

            @Override
            public IScrollBar getScrollBar(Context context) {
                // Returns null, so the indicator is given no scroll bar.
                return null;
            }

            @Override
            public int getTabCount() {
                return mTabList.size();
            }

            @Override
            public void onAttachToIndicator(Context context, SmartIndicator smartIndicator) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobStatisticsUtils.onPageStart(PageStatisticsEvent.shouyezhujiemian_page.getEventCode());
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobStatisticsUtils.onPageEnd(PageStatisticsEvent.shouyezhujiemian_page);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second red loop and both Rx subscriptions, so none of them touches views
        // after the activity is destroyed.
        ThreadUtils.removeUiThreadTask(mRedTask);
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposableAnim != null) {
            disposableAnim.dispose();
        }
    }


    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // 10003 redraws the account figures. 10006 and 10007 open the same field-held dialogs as
        // tabs "3" and "4". 10004 clears the login and logs in again with no callback, so initData
        // is not rerun.
        if (event.getCode() == 10003) {
            ///账户数据变化
            setAccountData();
        } else if (event.getCode() == 10006) {
            ///转盘
            if (mLuckPanDialog == null) {
                mLuckPanDialog = new LuckPanDialog(CaigeReviewActivity.this, null);
            }
            mLuckPanDialog.show();
        } else if (event.getCode() == 10007) {
            ///摇奖
            if (mYaoJiangDialog == null) {
                mYaoJiangDialog = new SimpleWebDialog(CaigeReviewActivity.this, CommConstants.YAO_JIANG_URL, null, 3);
            }
            mYaoJiangDialog.show();
        } else if (event.getCode() == 10004) {
            ///重新登录
            LoginHelper.clearLoginInfo();
            HttpApi.login(null);
        }
    }
}
