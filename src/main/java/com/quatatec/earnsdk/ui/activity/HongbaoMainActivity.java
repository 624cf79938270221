/*
 * The home screen: three fragment pages sit in a ViewPager that a SmartIndicator tab bar drives,
 * with a draggable floating panel (flPig) and a bottom ad container above them. initVariable fills
 * the page list and reads the pending "position" code. initViews then wires the pager, the
 * indicator, the LiveEventBus observers and the panel, and finally applies that code through skip.
 * loadData fetches user info, shows the bottom ad and schedules the version check and the push and
 * scheme setup on delays. Event-bus code 10004 triggers a login that either leaves for
 * WeChatActivity or restarts this screen.
 */
package com.quatatec.earnsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mdad.sdk.mduisdk.AdManager;
import com.mides.sdk.core.utils.ScreenUtils;
import com.quatatec.XNPushSDK;
import com.quatatec.commoncore.base.BaseDialog;
import com.quatatec.commoncore.event.BindEventBus;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ActivityUtils;
import com.quatatec.commoncore.utils.BarUtils;
import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.DisplayUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.commoncore.widget.smartindicator.SmartIndicator;
import com.quatatec.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.quatatec.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.quatatec.commoncore.widget.smartindicator.scrollbar.LineScrollBar;
import com.quatatec.commoncore.widget.smartindicator.tabview.ITabView;
import com.quatatec.commoncore.widget.smartindicator.tabview.TextTabView;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppActivity;
import com.quatatec.earnsdk.base.SimpleWebActivityAgree;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.listener.OnThrottleClickListener;
import com.quatatec.earnsdk.listener.OnUpdateListener;
import com.quatatec.earnsdk.push.JPushHandler;
import com.quatatec.earnsdk.push.XNSchemeHandler;
import com.quatatec.earnsdk.scheme.SchemeSDK;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent;
import com.quatatec.earnsdk.ui.dialog.ExitAdDialog;
import com.quatatec.earnsdk.ui.fragment.MineFragment;
import com.quatatec.earnsdk.ui.fragment.PanWebFragment;
import com.quatatec.earnsdk.ui.fragment.QunListFragment;
import com.quatatec.earnsdk.utils.LogUtils;
import com.quatatec.unitionadbase.impl.IUnitaryListener;
import com.quatatec.unitionadproxy.MidasAdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
@BindEventBus
public class HongbaoMainActivity extends BaseAppActivity {

    /**
     * Page order is tab order: index 0, 1 and 2 match the tab names and drawables. The adapter
     * reads this list on every getCount and getItem, so it must hold the pages before the pager
     * asks for them.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private SmartIndicator indicator;

    private String[] tabNames;

    private ViewPager viewPager;

    private FrameLayout adContainer;

    private View hongbaoView;

    private View layQianguanEntrance;
    private View layQianguanGuide;

    private TextView tvTodayGold;

    private TextView tvRenqi;

    /**
     * Both drawable arrays are indexed by tab position and must stay as long as tabNames. The
     * style-5 margin in getTabView also divides the screen width by this array's length.
     */
    private int[] tabNormalDrawables = { R.drawable.icon_tab_qun_normal, R.drawable.icon_tab_level_normal, R.drawable.icon_tab_mine_normal };

    private int[] tabSelectedDrawables = { R.drawable.icon_tab_qun_selected, R.drawable.icon_tab_level_selected, R.drawable.icon_tab_mine_selected };

    /**
     * Holds the pending tab code from the "position" extra until skip applies it and resets it to
     * "". getStringExtra gives null when the extra is absent, and skip treats null like empty.
     */
    private String mPosition = "";

    private LinearLayout flPig;

    /**
     * Passes the code under the key "position", which initVariable and onNewIntent both read back.
     */
    public static void skipPage(String position) {
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        ActivityUtils.startActivity(HongbaoMainActivity.class, bundle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_hongbao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the FragmentManager has already restored the old pages. They are
        // removed here so that FragmentPagerAdapter cannot reattach them by tag, and getItem will
        // instead add the fresh instances from the fragments list.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof QunListFragment) {
                        // Inside each restored QunListFragment, every V4ListenerFragment child
                        // gets an empty FragmentLifecycleAdapter first. Its lifecycle callbacks
                        // therefore do nothing while the parent is torn down.
                        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
                        if (childFragments != null) {
                            for (int j = 0; j < childFragments.size(); j++) {
                                Fragment childFragment = childFragments.get(j);
                                if (childFragment instanceof V4ListenerFragment) {
                                    ((V4ListenerFragment)childFragment).setFragmentLifecycle(new FragmentLifecycleAdapter() {});
                                }
                            }
                        }
                    }
                    transaction.remove(fragment);
                }
                // Commits synchronously, so the removals are finished before the pager adds its
                // own pages.
                transaction.commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    protected void initVariable(Intent intent) {
        // The add order here fixes which page each tab shows.
        fragments.add(new QunListFragment());
        fragments.add(new PanWebFragment());
        fragments.add(new MineFragment());
        mPosition = intent.getStringExtra("position");
        // Warms up two ad slots ahead of time; later calls can then show them without a fresh
        // load.
        MidasAdUtils.preLoadMidasAd("android_syjzqhb_spclick");
        MidasAdUtils.preLoadMidasAd("android_sytcqhb_spclick");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The indicator already exists on a reused screen, so the new code is applied at once
        // rather than waiting for initViews.
        mPosition = intent.getStringExtra("position");
        skip();
    }

    /**
     * Consumes mPosition once the indicator exists: initViews applies a cold start's value and
     * onNewIntent a reused home's. "10" posts an event instead of switching tabs, and "11" and
     * "13" both select tab 1. Unknown codes change nothing but are still cleared.
     */
    private void skip() {
        if (indicator != null && !TextUtils.isEmpty(mPosition)) {
            if (mPosition.equals("10")) {
                EventBusUtils.post(new EventMessage<>(10014));
            } else if (mPosition.equals("11")) {
                indicator.setCurrentTab(1);
            } else if (mPosition.equals("12")) {
                indicator.setCurrentTab(2);
            } else if (mPosition.equals("13")) {
                indicator.setCurrentTab(1);
            }
            mPosition = "";
        }

    }

    @Override
    protected void initViews(FrameLayout toolbarArea, Bundle savedInstanceState) {
        // Only app variant 4 gives the middle tab a text label; every other variant leaves it
        // empty. The tab count stays three either way.
        if (AppConfig.sAppName == 4) {
            tabNames = new String[] { "信息", "大转盘", "我的" };
        } else {
            tabNames = new String[] { "信息", "", "我的" };
        }
        BarUtils.setStatusBarColor(HongbaoMainActivity.this, R.color.white);
        adContainer = findViewById(R.id.adContainerBottom);
        hongbaoView = findViewById(R.id.hongbaoView);
        hideTitleBar();
        // The pager must exist before initSmartIndicator, because that method binds the indicator
        // to viewPager.
        initViewPager();
        initSmartIndicator();
        initObserve();
        initPig();
        HttpApi.getCalendarRemindList();
        // Runs last, because skip does nothing until the indicator has been created.
        skip();
    }

    /**
     * The panel's original layout top and left, captured on the first touch. A value of 0 means
     * not yet captured, so the read is repeated on later touches. setX and setY only change the
     * translation, so getTop and getLeft keep reporting the layout position.
     */
    private float flPigY = 0;
    private float flPigX = 0;
    private float flPigBottom = 0;
    private void initPig() {
        flPig = findViewById(R.id.flPig);
        layQianguanEntrance = findViewById(R.id.layQianguanEntrance);
        layQianguanGuide = findViewById(R.id.layQianguanGuide);
        tvTodayGold = findViewById(R.id.tvTodayGold);
        tvRenqi = findViewById(R.id.tvRenqi);
        flPig.setVisibility(View.VISIBLE);
        // The flag is saved before the guide is shown, so the guide appears only the first time
        // this flag is missing from storage.
        if (!SPUtils.get("sp_qianguan_guide", false)) {
            SPUtils.put("sp_qianguan_guide", true);
            layQianguanGuide.setVisibility(View.VISIBLE);
        }
        flPig.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.logI("endendadd", "" + (Math.round(event.getRawX()) + v.getWidth()));
                    LogUtils.logI("endendpigY", "" + v.getY());

                    //当手指按下的时候
                    lastX = event.getRawX();
                    // lastX and lastY follow the finger for the move deltas; startX and startY
                    // keep the touch-down point for the tap test on release.
                    lastY = event.getRawY();
                    startX = event.getRawX();
                    startY = event.getRawY();

                    if (flPigY == 0) {
                        flPigY = v.getTop();
                    }
                    if (flPigX == 0) {
                        flPigX = v.getLeft();
                    }
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        // Recomputed on every touch-down, because the ad container appears and
                        // disappears as ads show and close.
                        flPigBottom = adContainer.getHeight() + indicator.getHeight() - 80;
                    } else {
                        flPigBottom = indicator.getHeight() - 80;
                    }
                    LogUtils.logI("endendflPigX",  "" + flPigX);
                    LogUtils.logI("endendwidth", "" + v.getWidth());
                    LogUtils.logI("11111flPigBottom", "" + flPigBottom);
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.logI("endendreduce",  "" + ScreenUtils.getScreenWidth(HongbaoMainActivity.this));
                    LogUtils.logI("endendgetRawX",  "" + event.getRawX());
                    LogUtils.logI("endendgetlastX",  "" + lastX);
                    LogUtils.logI("1111122", "" + (ScreenUtils.getScreenHeight(HongbaoMainActivity.this) - event.getRawY()));
                    LogUtils.logI("1111133", "" + (v.getHeight() - event.getY()));

                    //上下拖拽，超出屏幕时复位
                    if (((event.getRawY() > event.getY()) || (event.getRawY() == event.getY())) && ((v.getHeight() - event.getY() + event.getRawY() < ScreenUtils.getScreenHeight(HongbaoMainActivity.this))  || (v.getHeight() - event.getY() + event.getRawY() == ScreenUtils.getScreenHeight(HongbaoMainActivity.this)))) {
                        v.setY(v.getY() + event.getRawY() - lastY);
                    }
                    else if (event.getRawY() < event.getY()) {
                        v.setY(0);
                    }
                    else {
                        v.setY(flPigY);
                    }

                    //左右拖拽，超出屏幕时复位
                    if (((event.getRawX() > event.getX()) || (event.getRawX() == event.getX())) && ((ScreenUtils.getScreenWidth(HongbaoMainActivity.this) - event.getRawX() > v.getWidth() - event.getX()) || (ScreenUtils.getScreenWidth(HongbaoMainActivity.this) - event.getRawX() == v.getWidth() - event.getX()))) {
                        v.setX(v.getX() + event.getRawX() - lastX);
                    }
                    else if (event.getRawX() < event.getX()) {
                        v.setX(0);
                    }
                    else {
                        v.setX(flPigX);
                    }

                    //记录位置大小
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.logI("endendlastX",  "" + lastX);
                    LogUtils.logI("endendstartX",  "" + startX);
                    LogUtils.logI("endendreduceX", "" + Math.abs(lastX - startX));
                    LogUtils.logI("endendreduceY", "" + Math.abs(lastY - startY));
                    //移动距离很小时视为点击
                    if (Math.abs(lastX - startX) < 5 && Math.abs(lastY - startY) < 5) {
                        // The entrance view is looked up inside the panel. A tap right of its left
                        // edge always opens QIANGUAN_URL. A tap between the panel's left edge and
                        // the entrance opens the same page only while the entrance is visible, and
                        // also hides the guide.
                        if (lastX > v.findViewById(R.id.layQianguanEntrance).getX() + v.getX()) {
                            SimpleWebActivityAgree.start(HongbaoMainActivity.this, CommConstants.QIANGUAN_URL, "");
                            MobStatisticsUtils.onEvent(NormalStatisticsEvent.pot_click);
                        }
                        else if (lastX > v.getX() && lastX < v.findViewById(R.id.layQianguanEntrance).getX() + v.getX() && v.findViewById(R.id.layQianguanEntrance).getVisibility() == View.VISIBLE) {
                            SimpleWebActivityAgree.start(HongbaoMainActivity.this, CommConstants.QIANGUAN_URL, "");
                            layQianguanGuide.setVisibility(View.GONE);
                            MobStatisticsUtils.onEvent(NormalStatisticsEvent.potguide_click);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event gives this listener the whole gesture, so clicks on the panel
            // are handled only by the tap test above.
            return true;// 表示该事件已经被处理
        });
    }

    //触点坐标
    private float lastX = 0;
    private float startX = 0;
    private float lastY = 0;
    private float startY = 0;

    private void initObserve() {
        // observeSticky also delivers the last value posted before subscription. A true value
        // refreshes the user info, and false is ignored.
        LiveEventBus.get("account_money", boolean.class).observeSticky(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LogUtils.logI("11111111", "333333333");
                LogUtils.logI("11111111", aBoolean.toString());
                if (aBoolean) {
                    getUserInfo();
                }
            }
        });
        // Fills the panel's two labels from the latest RewardInfo, including one posted before
        // this observer was attached.
        LiveEventBus.get("send_pig", RewardInfo.class).observeSticky(this, rewardInfo -> {
            LogUtils.logI("11111111", "44444444444");
            tvTodayGold.setText("已存\n" + rewardInfo.todayNum + "金币");
            tvRenqi.setText("人气值" + rewardInfo.popularity);
        });
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // A limit of 3 with only three pages keeps every page alive once created, so switching
        // tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        FragmentPagerAdapter myPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter only calls this when no fragment with the page's tag is already in
                // the manager, which is why onCreate clears restored pages.
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(myPagerAdapter);
    }

    /**
     * 添加SmartIndicator 和ViewPager
     */
    private void initSmartIndicator() {
        indicator = findViewById(R.id.indicator);
        indicator.setFixEnableAsync(true);
        indicator.setScrollBarFront(true);
        indicator.setAdapter(new IndicatorAdapter() {
            @Override
            public void onAttachToIndicator(Context context, SmartIndicator indicator) {

            }

            @Override
            public ITabView getTabView(Context context, int position, LinearLayout indicatorLayout) {
                // Variant 4 styles the tab as an icon plus text, with gray normal text and a green
                // selected color. Variant 5 uses only background images with fixed sizes. Any
                // other variant returns an unstyled TextTabView.
                TextTabView textTabView = new TextTabView();
                if (AppConfig.sAppName == 4) {
                    textTabView.setNormalDrawable(tabNormalDrawables[position], 0);
                    textTabView.setSelectedDrawable(tabSelectedDrawables[position], 0);
                    textTabView.setNormalText(tabNames[position]);
                    textTabView.setSelectedText(tabNames[position]);
                    textTabView.setNormalTextColor(Color.GRAY);
                    textTabView.setSelectedTextColor(ContextCompat.getColor(context, R.color.color_12b802));
                    textTabView.setPadding(0, 10, 0, 0);
                } else if (AppConfig.sAppName == 5) {
                    textTabView.setNormalBgResource(tabNormalDrawables[position]);
                    textTabView.setSelectedBgResource(tabSelectedDrawables[position]);
                    // The middle tab is 70 dp and the others are 47 dp. Each is centered in an
                    // equal third of the screen. For example, on a 1080 px screen at density 3, a
                    // 47 dp tab is 141 px and gets side margins of (360 - 141) / 2 = 109 px.
                    int size = position != 1 ? 47 : 70;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(size), DisplayUtils.dp2px(size));
                    layoutParams.leftMargin = layoutParams.rightMargin = (DisplayUtils.getScreenWidth() / tabNormalDrawables.length - DisplayUtils.dp2px(size)) / 2;
                    textTabView.setLayoutParams(layoutParams);
                }
                return textTabView;
            }

            @Override
            public IScrollBar getScrollBar(Context context) {
                LineScrollBar lineScrollBar = new LineScrollBar(context);
                lineScrollBar.setColor(Color.RED);
                lineScrollBar.setScrollEnable(false);
                return null;
            }

            @Override
            public int getTabCount() {
                // Always three, which matches the size of the fragments list.
                return tabNames.length;
            }

        });
        //设置tab切换事件
        indicator.setOnTabSelectedListener(new SmartIndicator.OnTabSelectedListener() {
            @Override
            public void onSelected(View tabView, int position) {
                LogUtils.logI("tabViewposition", position + "");
                // Besides logging the tab click, the floating panel is shown on tab 0 and hidden
                // on tabs 1 and 2.
                if (position == 0) {
                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyeicon_click);
                    flPig.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.cjtab_click);
                    flPig.setVisibility(View.GONE);
                } else if (position == 2) {
                    MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyemineicon_click);
                    flPig.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDeselected(View tabView, int position) {

            }

        });
        // Binding after the adapter and listener are set keeps tab selection and page swipes in
        // sync both ways.
        indicator.bindViewPager(viewPager);
    }

    @Override
    protected void setListener() {
        hongbaoView.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                // The throttled listener drops rapid repeat taps; each accepted tap jumps to tab
                // 1.
                indicator.setCurrentTab(1);
            }
        });
    }

    @Override
    protected void loadData() {
        // The steps are timed: user info and the bottom ad start at once, the version check starts
        // after 2 s, and the SDK setup runs after 5 s.
        getUserInfo();
        //底部广告
        showBottomAdExit("android_dbtab_xxlclick");
        //版本检测
        queryUpdate();
        //延迟初始化推送
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                // AdManager, SchemeSDK and XNPushSDK are all set up with the application-level
                // context from ContextUtils, not this activity.
                AdManager.getInstance(ContextUtils.getContext());
                SchemeSDK.init(ContextUtils.getContext(), false, new XNSchemeHandler());
                XNPushSDK.init(ContextUtils.getContext(), false, new JPushHandler());
                ThreadUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 3 s after push setup, about 8 s after loadData, and uses the user
                        // id known at that moment.
                        XNPushSDK.setAlias(LoginHelper.getUserId(), null);
                    }
                }, 3000);
            }
        }, 5000);

    }

    //获取用户信息
    private void getUserInfo() {
        // The returned LoginInfo is not read here. Success only broadcasts code 10003 on both the
        // EventBus and the "sendGold" LiveEventBus key, and failure is ignored.
        HttpApi.getUserInfo(new ApiCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                EventBusUtils.post(new EventMessage<Integer>(10003));
                LiveEventBus.get("sendGold", Integer.class).post(10003);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key down opens ExitAdDialog. Both of its callbacks are empty here, and
        // super.onKeyDown is never called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new ExitAdDialog(this, new OnDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                }

                @Override
                public void onClose(BaseDialog dialog) {
                }

            }).show();
        }
        return false;
    }

    /**
     * 底部广告
     */
    private void showBottomAdExit(String type) {
        // The container is shown only once an ad is actually displayed, and hidden again when the
        // user closes the ad. The touch-down code reads this visibility.
        MidasAdUtils.showMidasAd(this, type, this.adContainer, new OnXNAdListener() {
            @Override
            public void onReward(AdData adData, boolean isVideo) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow(AdData adData) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick(AdData adData) {
            }

            @Override
            public void onAdClose(AdData adData) {
                ToastUtils.showShort("关闭");
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onError(String code, String msg) {
            }

        });
    }

    /**
     * 中部广告
     */
    private void showMiddleAdExit(String type) {
        // The middle ad loads into middleAdContainer. Closing it empties the container, and a
        // click is counted as shouyeads_click.
        FrameLayout layout = findViewById(R.id.middleAdContainer);
        MidasAdUtils.showMidasAd(this, type, layout, new OnXNAdListener() {
            @Override
            public void onReward(AdData adData, boolean isVideo) {
                LogUtils.logI("23456", "onReward");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logI("23456", "onAdLoaded");
            }

            @Override
            public void onAdShow(AdData adData) {
                LogUtils.logI("23456", "onAdShow");
            }

            @Override
            public void onAdClick(AdData adData) {
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyeads_click);
                LogUtils.logI("23456", "onAdClick");
            }

            @Override
            public void onAdClose(AdData adData) {
                layout.removeAllViews();
                LogUtils.logI("23456", "onAdClose");
            }

            @Override
            public void onError(String code, String msg) {
                LogUtils.logI("23456", "onError");
            }

        });

        // The listener's two choices are that continuing to browse empties the middle container
        // and confirming exit finishes this activity.
        MidasAdSdk.registerUnitaryListener(new IUnitaryListener() {
            @Override
            public void onContinueBrowsing() {
                layout.removeAllViews();
            }

            @Override
            public void onConfirmExit() {
                finish();
            }

        });
    }
    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // Code 10004 triggers a login call. On success, a user for whom isWXLogin is false is sent
        // to WeChatActivity; otherwise this screen finishes and a new HongbaoMainActivity starts.
        // Failure does nothing.
        if (message.getCode() == 10004) {
            HttpApi.login(new ApiCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo data) {
                    if (!LoginHelper.isWXLogin()) {
                        startActivity(WeChatActivity.class);
                        finish();
                    } else {
                        finish();
                        ActivityUtils.startActivity(new Intent(ContextUtils.getContext(), HongbaoMainActivity.class),
                                0, 0);
                    }
                }

                @Override
                public void onFailure(ApiException e, String code, String msg) {

                }
            });
        }
    }

    private void queryUpdate() {
        // The version query starts 2000 ms after loadData, and its result is ignored.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                HttpApi.queryAppVersion(HongbaoMainActivity.this, false, new OnUpdateListener() {
                    @Override
                    public void onResult(boolean isSuccess) {

                    }

                });
            }
        }, 2000);
    }

}
