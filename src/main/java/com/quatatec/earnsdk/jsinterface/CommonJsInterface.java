/*
 * Bridges a WebView's JavaScript to native features: the page calls the @JavascriptInterface
 * methods to report events, read app data, open native pages, show reward, login and ad dialogs,
 * and share to WeChat. Results go back to the page through the quickCallJs overloads, which
 * forward a JS function name and string arguments to the IJSCallback given at construction.
 * Methods that build dialogs first post to the UI thread with ThreadUtils.runOnUiThread, because
 * WebView invokes bridge methods on a background thread. Other state is shared through static
 * fields on GlobalInfoHelper and AppConfig, SharedPreferences via SPUtils, and event buses.
 */
package com.quatatec.earnsdk.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.base.BaseDialog;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ActivityUtils;
import com.quatatec.commoncore.utils.AppUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.SimpleWebActivity;
import com.quatatec.earnsdk.base.SimpleWebActivityAgree;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.AudioManager;
import com.quatatec.earnsdk.helper.DeviceHelper;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.listener.OnLoginListener;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent;
import com.quatatec.earnsdk.ui.activity.HongbaoMainActivity;
import com.quatatec.earnsdk.ui.activity.WeChatActivity;
import com.quatatec.earnsdk.ui.dialog.InsertFullAdDialog;
import com.quatatec.earnsdk.ui.dialog.LoginMainDialog;
import com.quatatec.earnsdk.ui.dialog.RewardIncreaseDialog;
import com.quatatec.earnsdk.ui.dialog.RewardReceiveDialog;
import com.quatatec.earnsdk.ui.hongbao.GoldRewardDialog;
import com.quatatec.earnsdk.utils.DoubleClickUtils;
import com.quatatec.earnsdk.utils.LogUtils;
import com.quatatec.library.MobShareSDK;
import com.quatatec.library.listener.OnMobShareListener;
import com.quatatec.library.model.PlatformType;
import com.quatatec.library.model.ShareParams;
import com.quatatec.library.model.ShareType;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsInterface {

    private Activity mWebActivity;
    private WebView mWebView;

    private boolean mHasShow = false;

    /**
     * Receives every call back into the page and the native ad and close requests; when null,
     * those calls are silently dropped.
     */
    private IJSCallback mJsCallback;

    public CommonJsInterface(Activity activity, WebView webView, IJSCallback jsCallback) {
        mWebActivity = activity;
        mWebView = webView;
        mJsCallback = jsCallback;
    }

    /**
     * Asks the page to run the named JS function with the given arguments, passing the page's
     * return value to the callback.
     */
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        if (mJsCallback != null) {
            mJsCallback.quickCallJs(method, callback, params);
        }
    }

    public void quickCallJs(String method, String... params) {
        if (mJsCallback != null) {
            mJsCallback.quickCallJs(method, params);
        }
    }

    public void quickCallJs(String method) {
        if (mJsCallback != null) {
            mJsCallback.quickCallJs(method);
        }
    }

    /**
     * 通用h5页面点击事件上报
     *
     * @param eventCode      事件编号标识
     * @param eventName      事件名称
     * @param eventExtension event extension JSON数据
     */
    @JavascriptInterface
    public void clickEventReport(String eventCode, String eventName, String eventExtension) {
        // Stays null when the extension is empty or not valid JSON, so a bad extension still sends
        // the event, only without extension data.
        JSONObject xnParamsObj = null;
        try {
            if (!TextUtils.isEmpty(eventExtension)) {
                xnParamsObj = new JSONObject(eventExtension);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NormalStatisticsEvent statisticsEvent = NormalStatisticsEvent.empty
                .setEventCode(eventCode)
                .setEventName(eventName)
                .setExtension(xnParamsObj);
        MobStatisticsUtils.onEvent(statisticsEvent);
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Fallback returned if building the JSON throws; otherwise the page gets an object with
        // "token" and "version" keys, and Android's JSONObject drops a key whose value is null.
        String info = "{}";
        try {
            JSONObject obj = new JSONObject();
            obj.put("token", LoginHelper.getToken());
            obj.put("version", AppUtils.getVersionName());
            info = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @JavascriptInterface
    public String getXnData() {
        LogUtils.logI("getXnData", DeviceHelper.getXnData());
        return DeviceHelper.getXnData();
    }

    @JavascriptInterface
    public void close() {
        if (mJsCallback != null) {
            mJsCallback.close();
        }
    }

    /**
     * h5调用，跳转到原生页面，之后关闭当前页面
     *
     * @param pageIndex 需要跳转的页面
     */
    @JavascriptInterface
    public void skipNative(int pageIndex) {
        // App type 4 hands the page index to the red-packet main activity as a string; other types
        // map page 2 and 3 to bus events and play a sound, and any other index only plays the
        // click sound.
        if (AppConfig.sAppName == 4) {
            HongbaoMainActivity.skipPage(pageIndex + "");
        } else {
            if (pageIndex == 2) {
                EventBusUtils.post(new EventMessage<Integer>(10006));
            } else if (pageIndex == 3) {
                AudioManager.playJiangSound();
                EventBusUtils.post(new EventMessage<Integer>(10007));
            } else {
                AudioManager.playClickSound();
            }
        }
        // Runs for every branch, so the web page is closed after each native jump.
        close();
    }

    /**
     * android调起自己的H5页面
     */
    @JavascriptInterface
    public void skipNativeH5(String url, String title) {
        // App types 4 and above open the agreement variant of the web activity; lower types open
        // the plain one.
        if (AppConfig.sAppName >= 4) {
            SimpleWebActivityAgree.start(mWebActivity, url, title);
        } else {
            SimpleWebActivity.start(mWebActivity, url, title);
        }
    }

    /**
     * h5弹出新手红包领取弹窗，否则直接弹出登录框，结果通过onLoginFinished回调js
     */
    @JavascriptInterface
    public void showNewRedDialog() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag is false by default, so without a stored value the new-user reward dialog
                // is shown; when true the reward step is skipped and the login flow starts
                // directly, marked as coming from a reward.
                Boolean showVideoAd = SPUtils.get("sp_show_video_ad", false);
                if (!showVideoAd) {
                    RewardReceiveDialog dialog = new RewardReceiveDialog(mWebActivity, RewardReceiveDialog.ActionType.NEW, 0, new OnDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Confirming reports "1" through onLoginFinished, the same JS callback
                            // the login flow uses, so the page handles both paths alike.
                            quickCallJs("onLoginFinished", "1");
                        }

                        @Override
                        public void onClose(BaseDialog dialog) {
                            quickCallJs("onLoginFinished", "0");
                        }
                    });
                    dialog.show();
                } else {
                    showLoginDialogInner(true);
                }
            }
        });

    }

    /**
     * h5弹出任务红包领取弹窗，结果通过onVideoClose回调js
     */
    @JavascriptInterface
    public void showTaskRedDialog(final String taskId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task id is passed to the dialog, and the result reaches the page through
                // onVideoClose: "1" on confirm, "0" on close.
                final RewardReceiveDialog dialog = new RewardReceiveDialog(mWebActivity, RewardReceiveDialog.ActionType.TASK, 0, taskId, false, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        quickCallJs("onVideoClose", "1");
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {
                        quickCallJs("onVideoClose", "0");
                    }
                });

                dialog.show();
            }
        });

    }

    /**
     * h5调用登录框
     * js接受消息
     * 0 : 关闭
     * 1 : 登陆成功
     */
    @JavascriptInterface
    public void showLoginDialog() {
        AudioManager.playClickSound();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the inner method builds and shows a dialog;
                // passing false marks this login as not coming from a reward.
                showLoginDialogInner(false);
            }
        });

    }

    /**
     * Both callers in this class run it on the UI thread. An already WeChat-logged-in user gets
     * "1" at once without any UI; otherwise app type 4 uses the WeChat activity and every other
     * type uses the login dialog.
     */
    public void showLoginDialogInner(boolean isFromReward) {
        if (LoginHelper.isWXLogin()) {
            quickCallJs("onLoginFinished", "1");
        } else {
            if (AppConfig.sAppName != 4) {
                LoginMainDialog dialog = new LoginMainDialog(mWebActivity, isFromReward, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        quickCallJs("onLoginFinished", "1");
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {
                        quickCallJs("onLoginFinished", "0");
                    }
                });
                dialog.show();
            } else {
                // Static listener shared with the WeChat activity; each result clears it, so only
                // one onLoginFinished is sent per login, and a second call before completion
                // replaces the first listener.
                GlobalInfoHelper.sLoginListener = new OnLoginListener() {
                    @Override
                    public void onSuccess(LoginInfo user, String loginType) {
                        quickCallJs("onLoginFinished", "1");
                        GlobalInfoHelper.sLoginListener = null;
                    }

                    @Override
                    public void onFailed(String msg) {
                        quickCallJs("onLoginFinished", "0");
                        GlobalInfoHelper.sLoginListener = null;
                    }
                };
                ActivityUtils.startActivity(WeChatActivity.class);
            }
        }
    }


    @JavascriptInterface
    public void getUserInfo() {
        // Only success reaches the app: it posts code 10003 on both event buses. Failures are
        // ignored and the page is not told either way.
        HttpApi.getUserInfo(new ApiCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                EventBusUtils.post(new EventMessage<Integer>(10003));
                LiveEventBus.get("sendGold", Integer.class).post(10003);
            }

            @Override
            public void onFailure(ApiException exception, String code, String msg) {

            }
        });
    }

    @JavascriptInterface
    public void showVideoAd(String adId) {
        // Repeated taps within the fast-click window are dropped before the toast, sound or ad
        // load.
        if (DoubleClickUtils.isFastClick()) return;
        ToastUtils.showShort("广告加载中~");
        AudioManager.playClickSound();
        MidasAdUtils.showMidasAd(mWebActivity, adId, null, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logI("111111111111", "onAdLoaded");
            }

            // The page learns the outcome only here or in onError: a granted reward sends "1",
            // anything else "0"; closing the ad sends nothing.
            @Override
            public void onReward(AdData adData, boolean result) {
                LogUtils.logI("111111111111", "onReward" + result);
                if (result) {
                    quickCallJs("onVideoClose", "1");
                } else {
                    quickCallJs("onVideoClose", "0");
                }
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.logI("111111111111", "onError");
                quickCallJs("onVideoClose", "0");
            }

            @Override
            public void onAdShow(AdData adData) {
                LogUtils.logI("111111111111", "onAdShow");
            }

            @Override
            public void onAdClick(AdData adData) {
                LogUtils.logI("111111111111", "onAdClick");
            }

            @Override
            public void onAdClose(AdData adData) {
                LogUtils.logI("111111111111", "onAdClose");
            }
        });
    }

    @JavascriptInterface
    public void showInsertAd(final String position) {
        LogUtils.logI("position", position);
        // Checked after logging, so even dropped fast taps are logged with their position.
        if (DoubleClickUtils.isFastClick()) return;
        AudioManager.playClickSound();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InsertFullAdDialog dialog = new InsertFullAdDialog(mWebActivity, position, new OnDialogListener() {
                    @Override
                    public void onClose(BaseDialog baseDialog) {
                        // Only closing the dialog calls back to the page, with no arguments;
                        // confirming sends nothing.
                        quickCallJs("onWalletVideoClose");
                    }

                    @Override
                    public void onConfirm(BaseDialog baseDialog) {

                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * h5调用奖励弹窗，同时更新当前金币数量
     */
    @JavascriptInterface
    public void showRewardDialog(int prizeNum, int prizeType, int currentGold, String source, String sourceId, boolean isDouble) {
        // Built on the bridge thread and read later by the dialog on the UI thread.
        RewardInfo info = new RewardInfo();
        info.prizeType = prizeType;
        info.prizeNum = prizeNum;
        info.currentGold = currentGold;
        info.source = source;
        info.sourceId = sourceId;
        info.isDouble = isDouble;

        // The shared gold count is set before the dialog is posted, so other readers see the new
        // value even if the dialog never shows.
        GlobalInfoHelper.currentGold = currentGold;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both listener methods are empty, so the page gets no result from this dialog.
                RewardIncreaseDialog dialog = new RewardIncreaseDialog(mWebActivity, info, new OnDialogListener() {
                    @Override
                    public void onClose(BaseDialog baseDialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog baseDialog) {

                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * h5主动拿原生banner广告
     */
    @JavascriptInterface
    public void showBottomAd(String adPosition, String adMiddlePosition) {
        // The page needs both positions non-empty here; the chat variant below forwards them
        // without this check.
        if (!TextUtils.isEmpty(adPosition) && !TextUtils.isEmpty(adMiddlePosition)) {
            if (mJsCallback != null) {
                mJsCallback.showAd(adPosition, adMiddlePosition);
            }
        }
    }

    @JavascriptInterface
    public void showBottomAdChat(String adPosition, String adMiddlePosition) {
        LogUtils.logI("adPosition", adPosition);
        LogUtils.logI("adMiddlePosition", adMiddlePosition);
        if (mJsCallback != null) {
            mJsCallback.showAd(adPosition, adMiddlePosition);
        }
    }

    /**
     * 关闭原生广告
     */
    @JavascriptInterface
    public void closeNativeAd() {
        if (mJsCallback != null) {
            mJsCallback.closeNativeAd();
        }
    }

    /**
     * 通知红包已领取
     */
    @JavascriptInterface
    public void isSuccessGetRed() {
        LogUtils.logI("aBoolean", "isSuccessGetRed");
        // Anyone observing the "isGetRed" channel is told a red packet was taken; the page itself
        // gets no reply.
        LiveEventBus.get("isGetRed", boolean.class).post(true);
    }

    /**
     * 提现成功后记录当天提现次数，当天第3次时发送通知
     */
    @JavascriptInterface
    public void isSuccessWithDraw() {
        Calendar now = Calendar.getInstance();
        // Encodes the current day as year times 1000 plus day of year, e.g. day 45 gives
        // year*1000+45; since a day of year is at most 366, each day gets its own value.
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        // The stored day defaults to 0, which never matches, so the first withdrawal ever, or the
        // first on a new day, resets the count to 1.
        if (today == SPUtils.get("sp_day", 0)) {
            SPUtils.put("sp_withdrawcount", SPUtils.get("sp_withdrawcount", 0) + 1);
            // Fires only when the count is exactly 3: with a count of 2 stored for today, this
            // call stores 3 and posts; the fourth call stores 4 and posts nothing.
            if (SPUtils.get("sp_withdrawcount", 0) == 3) {
                LiveEventBus.get("isShowNotice", boolean.class).post(true);
            }
        } else {
            SPUtils.put("sp_withdrawcount", 1);
        }
        // Written on every call so the next call can tell whether it falls on the same day.
        SPUtils.put("sp_day", today);
    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    public void share(int shareWay, String title, String subTitle, String url) {
        // Sharing stops with a toast when WeChat is not installed, and the page gets no reply in
        // that case.
        boolean isInstall = MobShareSDK.isInstall(mWebActivity, PlatformType.WEIXIN);
        if (!isInstall) {
            ToastUtils.showShort("微信未安装，请先安装");
            return;
        }
        ShareParams params;
        // Way 2 shares plain text with the title and URL on two lines, put into the title field;
        // every other value shares a web card with URL, title and subtitle.
        if (shareWay == 2) {
            params = new ShareParams(mWebActivity, ShareType.TEXT_ONLY);
            String text = title + "\n" + url;
            params.setTitle(text);
        } else {
            params = new ShareParams(mWebActivity, ShareType.WEB_MIX);
            params.setUrl(url);
            params.setTitle(title);
            params.setDesc(subTitle);
        }

        // All listener methods are empty, so the page is not told whether the share started,
        // succeeded, was cancelled or failed.
        MobShareSDK.shareDirect(PlatformType.WEIXIN, params, new OnMobShareListener() {
            @Override
            public void onStart(PlatformType platform) {

            }

            @Override
            public void onResult(PlatformType platform) {

            }

            @Override
            public void onCancel(PlatformType platform) {

            }

            @Override
            public void onError(PlatformType platform, Throwable throwable) {

            }
        });
    }

    /**
     * h5调用金币弹窗
     */
    @JavascriptInterface
    public void showGoldDialog(final int num, final boolean isDouble) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on each call; the string it reports on close is passed
                // unchanged to the page's onGoldDialogClose.
                GoldRewardDialog dialog = new GoldRewardDialog(mWebActivity, num, isDouble);
                dialog.setOnGoldRewardListener(new GoldRewardDialog.OnGoldRewardListener() {
                    @Override
                    public void callBack(String str) {
                        quickCallJs("onGoldDialogClose", str);
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

}
