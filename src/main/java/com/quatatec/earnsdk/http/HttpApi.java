/*
 * Wraps the app's backend endpoints as static methods that build a JSON body or query string, send
 * it through HttpHelper, and hand results back through ApiCallback. Many methods also write into
 * shared state before calling back: GlobalInfoHelper fields, SPUtils preferences, AdConfigUtils,
 * the message database, and EventBus events. Reward-style calls all go through the nested
 * RewardCallback, which refreshes the cached gold and ticket counts and posts event 10003 before
 * forwarding. Other code then reads that cached state, not the raw responses, so the order in
 * which these methods run matters. For example, getAppSwitch sets GlobalInfoHelper.isReviewApk,
 * and getCorpusMsgList later filters messages by that flag.
 */
package com.quatatec.earnsdk.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.http.request.HttpRequest;
import com.quatatec.commoncore.update.UpdateAgent;
import com.quatatec.commoncore.utils.AppUtils;
import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.GsonUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.TimeUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdConfigInfo;
import com.quatatec.earnsdk.ads.AdConfigUtils;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.entity.AdRiskInfo;
import com.quatatec.earnsdk.entity.BannerInfo;
import com.quatatec.earnsdk.entity.BottomTabInfo;
import com.quatatec.earnsdk.entity.BreachInfo;
import com.quatatec.earnsdk.entity.BubbleInfo;
import com.quatatec.earnsdk.entity.CalendarRemindInfo;
import com.quatatec.earnsdk.entity.ChengyuInfo;
import com.quatatec.earnsdk.entity.FamilyMsgRecord;
import com.quatatec.earnsdk.entity.HongbaoInfo;
import com.quatatec.earnsdk.entity.InstallAppInfo;
import com.quatatec.earnsdk.entity.InstallConfigInfo;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.LuckPanInfo;
import com.quatatec.earnsdk.entity.NoticeListItem;
import com.quatatec.earnsdk.entity.NotifyInfo;
import com.quatatec.earnsdk.entity.QunItemInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.entity.SignInfo;
import com.quatatec.earnsdk.entity.SwitchInfo;
import com.quatatec.earnsdk.entity.TaskInfo;
import com.quatatec.earnsdk.entity.UpdateInfo;
import com.quatatec.earnsdk.greendao.MsgDaoManager;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.install.InstallTaskManager;
import com.quatatec.earnsdk.listener.OnUpdateListener;
import com.quatatec.earnsdk.socket.WebSocketUtils;
import com.quatatec.earnsdk.utils.CalendarEventUtil;
import com.quatatec.earnsdk.utils.ChannelUtils;
import com.quatatec.earnsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API
 */

public class HttpApi {

    /**
     * Every endpoint URL below is this host plus a relative path, so AppConfig.sBaseApiHost must
     * end with a path separator for the joins to form valid URLs.
     */
    public static final String sBaseUrl = AppConfig.sBaseApiHost;

    /**
     * Endpoint paths are fixed at class load. GET endpoints that take arguments, such as
     * sCorpusMsgUrl and sBreachDataUrl, get their query string appended at the call site rather
     * than here.
     */
    private static final String sLoginUrl = sBaseUrl + "user/login/deviceRegister";

    private static final String sBindWxUrl =  sBaseUrl+"user/login/bindWechat";

    private static final String sAccountUrl = sBaseUrl + "user/user/getUserInfo";

    private static final String sSelectChengyuUrl = sBaseUrl + "business/idiomBasics/selectIdiomBsaics";

    private static final String sSaveChengyuUrl =  sBaseUrl+"business/idiomBasics/saveIdiomBasics";

    private static final String sRedListUrl = sBaseUrl + "activity/redEnvelopes/getList";

    private static final String sRedReceiveUrl = sBaseUrl + "activity/redEnvelopes/receive";

    private static final String sBubbleListUrl = sBaseUrl + "activity/bubble/selectBubbleList";

    private static final String sBubbleReceiveUrl = sBaseUrl + "activity/bubble/saveBubble";

    private static final String sPostVideoUrl = sBaseUrl + "task/task/videoReport";

    private static final String sPanListUrl = sBaseUrl + "activity/bigTurntable/selectBigturntableList";

    private static final String sPanCountUrl = sBaseUrl + "activity/bigTurntable/getBigturntableTimes";

    private static final String sPanRewardUrl = sBaseUrl + "activity/bigTurntable/saveBigTurntable";

    private static final String sSignListUrl = sBaseUrl + "task/sign/getSign";

    private static final String sSignUrl = sBaseUrl + "task/sign/sign";

    private static final String sTaskUrl = sBaseUrl + "task/task/getList";

    private static final String sIncomeDoubleUrl = sBaseUrl + "account/account/incomeDouble";

    private static final String sAdConfigUrl = sBaseUrl + "system/appAd/selectAppAdList";

    private static final String sTabListUrl =  sBaseUrl+"system/appBottomIcon/selectAppBottomIconList";

    private static final String sAppSwitchUrl =   sBaseUrl+"system/appSwitch/selectAppSwitchList";

    private static final String sAppDictListUrl =   sBaseUrl+"system/appDict/selectAppDictList";

    private static final String sUpdateUrl =    sBaseUrl+"system/appVersion/selectAppVersion";

    private static final String sNotifyUrl =  sBaseUrl+"system/notice/getByPosition";

    private static final String sReceiveNewRedUrl =  sBaseUrl+"user/user/isReceiveNewRed";

    private static final String    sWithdrawalUrl =  sBaseUrl+"account/withdrawal/accountWithdrawal";

    private static final String sWithdrawIsOpenUrl = sBaseUrl + "account/withdrawal/newWithdrawIsOpen";

    /**
     * Named without the s prefix used by the other constants, but it is used the same way, as the
     * banner list endpoint in getBannerList.
     */
    private static final String selectAppBannerList = sBaseUrl + "system/appBanner/selectAppBannerList";

    private static final String sGuideRecordList = sBaseUrl + "activity/guide/record";

    private static final String sGuideGetList = sBaseUrl + "activity/guide/getList";

    private static final String sGuideConfigList = sBaseUrl + "activity/guide/getConfig";

    private static final String sCalendarRemindList = sBaseUrl + "activity/calendarRemind/getList";

    private static final String sGroupListUrl = sBaseUrl + "business/regGroup/getGroupList";

    private static final String sUnreadMsgUrl = sBaseUrl + "business/regGroup/getUnreadMsg";

    private static final String sCorpusMsgUrl = sBaseUrl + "business/regGroup/getCorpus";

    private static final String sBreachDataUrl = sBaseUrl + "business/regBreach/getBreachData";

    private static final String sReceiveBreachUrl = sBaseUrl + "business/regBreach/receive";

    private static final String sEnergyValueGetUrl = sBaseUrl + "business/regBreach/getEnergyValue";

    private static final String sEnergyValueAddUrl = sBaseUrl + "business/regBreach/energyValueAdd";

    private static final String sVideoReportUrl = sBaseUrl + "business/regGroup/videoReport";

    private static final String sUpdateUserUrl = sBaseUrl + "user/user/update";

    private static final String sQianguanDetailUrl = sBaseUrl + "business/piggyBank/getDetail";

    private static final String sDurationReportUrl = sBaseUrl + "business/regGroup/videoDurationReport";

    private static final String sAdRiskUrl = sBaseUrl + "system/adRisk/getAdRisk";

    private static final String sGameDurationReportUrl = sBaseUrl + "business/regGroup/gameDurationReport";

    /**
     * Registers or logs in the device with an empty JSON object as the body.
     */
    public static void login(final ApiCallback<LoginInfo> callback) {
        JSONObject json = new JSONObject();
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        // The wrapper callback updates shared login state first, and only then forwards to the
        // caller, so the caller already sees the refreshed globals.
        HttpHelper.post(ContextUtils.getContext(),sLoginUrl, request, new ApiCallback<LoginInfo>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                // A failed login wipes any stored login info, so later code sees the user as
                // logged out, not as a stale session.
                LoginHelper.clearLoginInfo();
                // Event 10003 is posted on both failure and success, so subscribers refresh after
                // any login attempt, whatever its outcome.
                EventBusUtils.post(new EventMessage<LoginInfo>(10003, null));
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                //保存登录信息
                LoginHelper.saveUserInfo(loginInfo);
                // Gold and ticket counts are copied into the globals before the event is posted,
                // so handlers of event 10003 can read the new values.
                GlobalInfoHelper.currentGold = loginInfo.currentGold;
                GlobalInfoHelper.currentTicket = loginInfo.couponsNum;
                EventBusUtils.post(new EventMessage<LoginInfo>(10003, null));
                //连接WS
                WebSocketUtils.connect();
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
            }
        });
    }

    /**
     * Binds a WeChat identity to the current user. On success it merges the supplied profile
     * fields into the stored login info rather than taking them from the response.
     */
    public static void bindWX(final String unionId, final String openId, final String nickname, final String userAvatar, final String gender, final ApiCallback<LoginInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("unionId", unionId);
            json.put("openId", openId);
            json.put("nickname", nickname);
            json.put("userAvatar", userAvatar);
            // Only the two recognised gender strings set a numeric gender (1 or 2). Any other
            // value, including null, leaves the gender key out of the body entirely.
            if ("男".equals(gender)) {
                json.put("gender", 1);
            } else if ("女".equals(gender)) {
                json.put("gender", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(),sBindWxUrl, request, new ApiCallback<LoginInfo>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The user info that gets saved comes from local storage, updated with the
                // arguments. Only currentGold and couponsNum are taken from the server response.
                LoginInfo userInfo = LoginHelper.getUserInfo();
                userInfo.userAvatar = userAvatar;
                userInfo.nickname = nickname;
                userInfo.openId = openId;
                //保存登录信息
                LoginHelper.saveUserInfo(userInfo);
                GlobalInfoHelper.currentGold = loginInfo.currentGold;
                GlobalInfoHelper.currentTicket = loginInfo.couponsNum;
                EventBusUtils.post(new EventMessage<LoginInfo>(10003, null));
                if (callback != null) {
                    // The caller receives the merged local object, not the loginInfo returned by
                    // the server.
                    callback.onSuccess(userInfo);
                }
            }
        });
    }

    /**
     * Requests the banners for one position, named by bannerPosition in the body. Both outcomes
     * are passed through to the caller unchanged.
     */
    public static void getBannerList(String bannerPosition, final ApiCallback<List<BannerInfo>> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("bannerPosition", bannerPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), selectAppBannerList, request, new ApiCallback<List<BannerInfo>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(List<BannerInfo> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Fetches the current account. On success it caches the whole object and its gold and ticket
     * counts in GlobalInfoHelper, and persists registerDays under sp_register_days.
     */
    public static void getUserInfo(final ApiCallback<LoginInfo> callback) {
        HttpHelper.get(ContextUtils.getContext(), sAccountUrl, new ApiCallback<LoginInfo>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(LoginInfo accountInfo) {
                // accountInfo is stored by reference, so it is the same object the caller gets in
                // onSuccess.
                GlobalInfoHelper.accountInfo = accountInfo;
                GlobalInfoHelper.currentGold = accountInfo.currentGold;
                GlobalInfoHelper.currentTicket = accountInfo.couponsNum;
                SPUtils.put("sp_register_days", accountInfo.registerDays);
                if (callback != null) {
                    callback.onSuccess(accountInfo);
                }
            }
        });
    }

    /**
     * A plain GET wrapper. Both outcomes go to the caller with no side effects.
     */
    public static void getTaskInfo(final ApiCallback<TaskInfo> callback) {
        HttpHelper.get(ContextUtils.getContext(), sTaskUrl, new ApiCallback<TaskInfo>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(TaskInfo taskInfo) {
                if (callback != null) {
                    callback.onSuccess(taskInfo);
                }
            }
        });
    }

    /**
     * Reports a watched video for the given source. RewardCallback updates the cached balances
     * before the caller sees the reward.
     */
    public static void getVideoReward(int source, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sPostVideoUrl, request, new RewardCallback(callback));
    }

    /**
     * Asks the server to double an earlier income. prizeType, incomeNum, source and sourceId are
     * sent as given, with no checks here.
     */
    public static void getDoubleReward(int prizeType, int incomeNum, String source, String sourceId, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("prizeType", prizeType);
            json.put("incomeNum", incomeNum);
            json.put("source", source);
            json.put("sourceId", sourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sIncomeDoubleUrl, request, new RewardCallback(callback));
    }

    /**
     * Unlike the other requests, this one passes the caller's callback straight to HttpHelper with
     * no wrapper. No global state changes on either outcome.
     */
    public static void getChengyuInfo(int isOver, final ApiCallback<ChengyuInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("isOver", isOver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sSelectChengyuUrl, request, callback);
    }


    /**
     * Submits an idiom answer. The result is treated as a reward, so balances refresh through
     * RewardCallback.
     */
    public static void saveChengyuInfo(int isOver, int idiomId, String correctIdiomName, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("isOver", isOver);
            json.put("idiomId", idiomId);
            json.put("correctIdiomName", correctIdiomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sSaveChengyuUrl, request, new RewardCallback(callback));
    }

    /**
     * Direct pass-through GETs: the caller's callback receives the parsed body as is.
     */
    public static void getRedList(final ApiCallback<List<HongbaoInfo>> callback) {
        HttpHelper.get(ContextUtils.getContext(), sRedListUrl, callback);
    }

    public static void getReceiveNewRed( final ApiCallback<Integer> callback) {
        HttpHelper.get(ContextUtils.getContext(), sReceiveNewRedUrl, callback);
    }

    /**
     * Refreshes GlobalInfoHelper.sRedFlag from the server. Only an exact value of 1 sets the flag
     * to true; any other integer sets it to false.
     */
    public static void getWithdrawIsOpen() {
        HttpHelper.get(ContextUtils.getContext(), sWithdrawIsOpenUrl, new ApiCallback<Integer>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
               // On failure the flag keeps whatever value it had before, and only a log line is
               // written.
               LogUtils.logI("sRedFlag", "eption");
            }
            @Override
            public void onSuccess(Integer data) {
                // data is an Integer that gets unboxed for the comparison, so a response of 1
                // gives true and 0 or 2 gives false.
                GlobalInfoHelper.sRedFlag = data == 1;
                LogUtils.logI("sRedFlag",data +"");
                LogUtils.logI("sRedFlag",GlobalInfoHelper.sRedFlag+"");
            }
        });
    }

    /**
     * Claims one red envelope by its id. The reward goes through RewardCallback so gold and
     * tickets refresh.
     */
    public static void rewardRedGold(String redEnvelopesId, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("redEnvelopesId", redEnvelopesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sRedReceiveUrl, request, new RewardCallback(callback));
    }

    /**
     * Sends a POST with a null request, so no JSON body object is built. The same is done for the
     * sign list and the spin-wheel list and reward.
     */
    public static void getBubbleList(final ApiCallback<List<BubbleInfo>> callback) {
        HttpHelper.post(ContextUtils.getContext(), sBubbleListUrl, null, callback);
    }

    /**
     * Claims the bubble identified by bubbleConfigId. Like the other claim calls, the server
     * decides the reward and RewardCallback applies it.
     */
    public static void rewardBubbleGold(int bubbleConfigId, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("bubbleConfigId", bubbleConfigId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sBubbleReceiveUrl, request, new RewardCallback(callback));
    }

    public static void getSignList(final ApiCallback<List<SignInfo>> callback) {
        HttpHelper.post(ContextUtils.getContext(), sSignListUrl, null, callback);
    }

    /**
     * Performs the sign-in for taskId. lastSign and is7Days are sent as given, and the reward
     * comes back through RewardCallback.
     */
    public static void sign(int taskId, String lastSign, int is7Days, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("lastSign", lastSign);
            json.put("is7Days", is7Days);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sSignUrl, request, new RewardCallback(callback));
    }

    public static void getPanList(final ApiCallback<List<LuckPanInfo>> callback) {
        HttpHelper.post(ContextUtils.getContext(), sPanListUrl, null, callback);
    }

    /**
     * The server returns a string-to-string map. Only its remainingTimes entry is used, parsed to
     * an int, so a value of "3" reaches the caller as 3.
     */
    public static void getPanCount(final ApiCallback<Integer> callBack) {
        HttpHelper.post(ContextUtils.getContext(), sPanCountUrl, null, new ApiCallback<HashMap<String, String>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callBack != null) {
                    callBack.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(HashMap<String, String> data) {
                // Integer.parseInt throws when the value is missing or not numeric. The throw
                // happens before the caller's callback runs.
                int panCount = Integer.parseInt(data.get("remainingTimes"));
                if (callBack != null) {
                    callBack.onSuccess(panCount);
                }
            }
        });
    }

    /**
     * Here the caller's callback gets the RewardInfo directly, with no RewardCallback wrapper, so
     * the cached gold and ticket counts are not refreshed by this call.
     */
    public static void getPanReward(final ApiCallback<RewardInfo> callback) {
        HttpHelper.post(ContextUtils.getContext(), sPanRewardUrl, null, callback);
    }

    /**
     * Loads ad configs in two stages: first from the cached preference, then from the network,
     * which replaces both the cache and the in-memory list on success.
     */
    public static void requestAdConfigs() {
        JSONObject json = new JSONObject();
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        // The cached list is put in place before the request is sent, so ad code has configs to
        // read even if the request fails. If nothing is cached, the default is an empty list.
        AdConfigUtils.sAdConfigInfos = SPUtils.get("sp_ad_config", new ArrayList<AdConfigInfo>());
        HttpHelper.post(null, sAdConfigUrl, request, new ApiCallback<List<AdConfigInfo>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
            }
            @Override
            public void onSuccess(List<AdConfigInfo> adConfigInfos) {
                AdConfigUtils.sAdConfigInfos = adConfigInfos;
                SPUtils.put("sp_ad_config", adConfigInfos);
            }
        });
    }

    /**
     * Requests the bottom tab entries with an empty JSON body and hands the list straight to the
     * caller.
     */
    public static void getTabInfo(final ApiCallback<List<BottomTabInfo>> callback) {
        JSONObject json = new JSONObject();
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(null, sTabListUrl, request, callback);
    }

    /**
     * Fetches the feature switches, folds them into a SwitchInfo object, and persists it as JSON
     * under sp_switch_info. The caller's callback is only a signal that this has finished.
     */
    public static void getAppSwitch(final ApiCallback<Boolean> callBack) {
        HttpHelper.post(ContextUtils.getContext(), sAppSwitchUrl, null, new ApiCallback<ArrayList<HashMap<String, String>>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callBack != null) {
                    // A failure is reported to the caller as onSuccess(null), so callers do not
                    // see the error. Nothing is persisted, and any earlier sp_switch_info value
                    // stays in place.
                    callBack.onSuccess(null);
                }
            }
            @Override
            public void onSuccess(ArrayList<HashMap<String, String>> datas) {
                // Starts from a fresh SwitchInfo each time, so a switch the server does not return
                // keeps the SwitchInfo default. It is not carried over from the last saved value.
                SwitchInfo switchInfo = new SwitchInfo();
                // Each entry maps switchSort to one flag. A switchValue of exactly "1" means true;
                // any other value, including a missing one, means false. Unknown sorts are
                // ignored, and if a sort appears twice the later entry wins.
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        HashMap<String, String> item = datas.get(i);
                        if (item != null) {
                            String switchSort = item.get("switchSort");
                            String switchValue = item.get("switchValue");
                            if ("1".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.hongbaoFlag = true;
                                } else {
                                    switchInfo.hongbaoFlag = false;
                                }
                            } else if ("2".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.yaojiangFlag = true;
                                } else {
                                    switchInfo.yaojiangFlag = false;
                                }
                            } else if ("3".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.signFlag = true;
                                } else {
                                    switchInfo.signFlag = false;
                                }
                            } else if ("4".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.taskListFlag = true;
                                } else {
                                    switchInfo.taskListFlag = false;
                                }
                            } else if ("5".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.tongguanFlag = true;
                                } else {
                                    switchInfo.tongguanFlag = false;
                                }
                            } else if ("6".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.luckpanFlag = true;
                                } else {
                                    switchInfo.luckpanFlag = false;
                                }
                            } else if ("7".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.bubbleFlag = true;
                                } else {
                                    switchInfo.bubbleFlag = false;
                                }
                            } else if ("8".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.adFlag = true;
                                } else {
                                    switchInfo.adFlag = false;
                                }
                            } else if ("9".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    // Sort 9 is the only inverted switch, and it writes a global
                                    // instead of a SwitchInfo field. A value of "1" clears
                                    // GlobalInfoHelper.isReviewApk, and any other value sets it.
                                    // getCorpusMsgList reads this flag.
                                    GlobalInfoHelper.isReviewApk = false;
                                } else {
                                    GlobalInfoHelper.isReviewApk = true;
                                }

                            } else if ("10".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.animFlag = true;
                                } else {
                                    switchInfo.animFlag = false;
                                }
                            } else if ("11".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.autoFlag = true;
                                } else {
                                    switchInfo.autoFlag = false;
                                }
                            } else if ("12".equals(switchSort)) {
                                if ("1".equals(switchValue)) {
                                    switchInfo.chuoFlag = true;
                                } else {
                                    switchInfo.chuoFlag = false;
                                }
                            }

                        }
                    }
                }
                // The switches reach the rest of the app only through this saved JSON. The
                // callback below passes null, not the SwitchInfo.
                SPUtils.put("sp_switch_info", GsonUtils.toJson(switchInfo));
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * Fetches notices and caches the list in GlobalInfoHelper.notifyList before forwarding it.
     */
    public static void getNotifyInfo(final ApiCallback<List<NotifyInfo>> callback) {
        HttpHelper.get(null, sNotifyUrl, new ApiCallback<List<NotifyInfo>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(List<NotifyInfo> notifyList) {
                GlobalInfoHelper.notifyList = notifyList;
                if (callback != null) {
                    callback.onSuccess(notifyList);
                }
            }
        });
    }

    /**
     * Checks the server version and, if it differs, shows the update dialog. It records the
     * outcome in GlobalInfoHelper.hasNewVersion and reports it to updateListener.
     */
    public static void queryAppVersion(final Activity activity , final boolean isTips, final OnUpdateListener updateListener) {
        JSONObject json = new JSONObject();
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(null, sUpdateUrl, request, new ApiCallback<UpdateInfo>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                // When isTips is set, a failed check shows the same up-to-date toast as a matching
                // version, and it is also reported as no update.
                if(isTips){
                    Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
                GlobalInfoHelper.hasNewVersion = false;
                if (updateListener != null) {
                    updateListener.onResult(false);
                }
            }
            @Override
            public void onSuccess(UpdateInfo data) {
                // The test is plain string equality of version names, with no ordering. Any
                // difference shows the dialog: for example, local "1.2.0" against server "1.1.9"
                // still counts as a new version.
                if(!TextUtils.equals(AppUtils.getVersionName(), data.appVersion)){
                    // Only the literal "1" forces the update. Any other forceUpdate value,
                    // including null, gives an optional update.
                    boolean isForceUpdate = "1".equals(data.forceUpdate);
                    new UpdateAgent.Builder().with(activity)
                            .setDownloadUrl(data.updateUrl)
                            .setContent(data.updateDescription)
                            .setForceUpdate(isForceUpdate)
                            .setVersionName("V"+data.appVersion)
                            .setTitle("发现新版本")
                            .setUpdate(true)
                            .setUpdateLayoutId(R.layout.custom_update_dialog)
                            .setDownloadLayoutId(R.layout.custom_download_dialog)
                            .setNotifyIcon(R.mipmap.applogo)
                            .build().check();
                    // hasNewVersion is set after UpdateAgent.check() returns, and the listener is
                    // told true.
                    GlobalInfoHelper.hasNewVersion = true;
                    if (updateListener != null) {
                        updateListener.onResult(true);
                    }
                }else{
                    GlobalInfoHelper.hasNewVersion = false;
                    if(isTips){
                        Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    if (updateListener != null) {
                        updateListener.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Requests a withdrawal with withdrawAmountId fixed at 1. No amount can be chosen by the
     * caller.
     */
    public static void redWithdraw(final ApiCallback<Boolean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("withdrawAmountId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sWithdrawalUrl, request, callback);
    }

    /**
     * Returns the guide app list straight from the server, with no filtering here.
     */
    public static void getPkgList(final ApiCallback<List<InstallAppInfo>> callback) {
        HttpHelper.get(ContextUtils.getContext(), sGuideGetList, callback);
    }

    /**
     * Records a step of an install task for one package. state and startTraffic are sent as given,
     * and the result is treated as a reward.
     */
    public static void doInstallTask(String packageId, String packageName, int state, long startTraffic, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("packageId", packageId);
            json.put("state", state);
            json.put("startTraffic", startTraffic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sGuideRecordList, request, new RewardCallback(callback));
    }

    /**
     * Loads the install-task config, decides whether install tasks are allowed now, and then
     * either fetches the package list through InstallTaskManager or clears the cached list. The
     * outcome goes to apiCallback as a list, which may be empty.
     */
    public static void getInstallConfig(final ApiCallback<List<InstallDetailInfo>> apiCallback) {
        HttpHelper.get(ContextUtils.getContext(), sGuideConfigList, new ApiCallback<InstallConfigInfo>() {
            @Override
            public void onSuccess(InstallConfigInfo configInfo) {
                // The config object is cached in GlobalInfoHelper and then changed in place below,
                // so its isInstall and isShowText fields hold values computed on the client.
                GlobalInfoHelper.sInstallConfigInfo = configInfo;
                // The city blacklist is checked with String.contains against
                // GlobalInfoHelper.sCity, so a city that is a substring of the list text also
                // matches. An empty blacklist allows install.
                if (!TextUtils.isEmpty(GlobalInfoHelper.sInstallConfigInfo.blackCitys)) {
                    if (GlobalInfoHelper.sInstallConfigInfo.blackCitys.contains(GlobalInfoHelper.sCity)) {
                        GlobalInfoHelper.sInstallConfigInfo.isInstall = 0;
                    } else {
                        GlobalInfoHelper.sInstallConfigInfo.isInstall = 1;
                    }
                    // The wildcard marker in the blacklist disables install for every city. It is
                    // checked after the city match so it always overrides it.
                    if (GlobalInfoHelper.sInstallConfigInfo.blackCitys.contains("全部")) {
                        GlobalInfoHelper.sInstallConfigInfo.isInstall = 0;
                    }
                } else {
                    GlobalInfoHelper.sInstallConfigInfo.isInstall = 1;
                }
                // The time window is only checked when the city rules allow install, so a
                // blacklisted city stays at 0 whatever the hour.
                if (GlobalInfoHelper.sInstallConfigInfo.isInstall == 1) {
                    try {
                        String blackTimeInterval = configInfo.blackTimeInterval;
                        String currentTime = TimeUtils.getHour(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(blackTimeInterval) && !TextUtils.isEmpty(currentTime)) {
                            int ct = Integer.parseInt(currentTime);
                            // blackTimeInterval is expected in the form "start-end", in hours,
                            // with both ends inclusive. For "22-23", an hour of 22 or 23 disables
                            // install and 21 does not. A badly formed value throws, the catch
                            // prints it, and isInstall is left unchanged.
                            String timeSplit[] = blackTimeInterval.split("-");
                            int start = Integer.parseInt(timeSplit[0]);
                            int end = Integer.parseInt(timeSplit[1]);
                            if (ct >= start && ct <= end) {
                                GlobalInfoHelper.sInstallConfigInfo.isInstall = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // isShowText is taken before the daily-cap check, so it reflects only the city and
                // time rules. With userDayCurrentCount 5 and userDayMaxCount 5, isInstall becomes
                // 0 but isShowText stays 1.
                GlobalInfoHelper.sInstallConfigInfo.isShowText = GlobalInfoHelper.sInstallConfigInfo.isInstall;
                if (GlobalInfoHelper.sInstallConfigInfo.userDayCurrentCount >= GlobalInfoHelper.sInstallConfigInfo.userDayMaxCount) {
                    GlobalInfoHelper.sInstallConfigInfo.isInstall = 0;
                }
                if (GlobalInfoHelper.sInstallConfigInfo.isInstall == 1) {
                    // The package fetch is delegated to InstallTaskManager with a true flag. Only
                    // its success updates sInstallList and reaches apiCallback; its failure is
                    // dropped.
                    InstallTaskManager.getPkgList(new ApiCallback<List<InstallDetailInfo>>() {
                        @Override
                        public void onFailure(ApiException ex, String errorCode, String msg) {
                        }
                        @Override
                        public void onSuccess(List<InstallDetailInfo> datas) {
                            GlobalInfoHelper.sInstallList = datas;
                            if (apiCallback != null) {
                                apiCallback.onSuccess(datas);
                            }
                        }
                    }, true);
                } else {
                    // When install is not allowed, the shared list is cleared in place, so other
                    // holders of that same list object also see it empty. The caller receives a
                    // new empty list.
                    if (GlobalInfoHelper.sInstallList != null) {
                        GlobalInfoHelper.sInstallList.clear();
                    }
                    if (apiCallback != null) {
                        apiCallback.onSuccess(new ArrayList<InstallDetailInfo>());
                    }
                }
            }
            // A failed config request calls neither branch, so apiCallback is never invoked on
            // this path.
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {

            }
        });
    }

    /**
     * Loads the APP-CONFIG dictionary and copies the known labels into GlobalInfoHelper. The
     * response is used only to set those globals.
     */
    public static void getAppConfigDic() {
        JSONObject json = new JSONObject();
        try {
            json.put("dictType", "APP-CONFIG");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sAppDictListUrl, request, new ApiCallback<ArrayList<HashMap<String, String>>>() {
            @Override
            public void onSuccess(ArrayList<HashMap<String, String>> datas) {
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        HashMap<String, String> item = datas.get(i);
                        if (item != null) {
                            String dictLabel = item.get("dictLabel");
                            String dictValue = item.get("dictValue");
                            String dictDescription = item.get("dictDescription");
                            String curVersionName = AppUtils.getVersionName();
                            String curChannelId = ChannelUtils.getChannelId();
                            // Each numeric label is parsed separately, and a parse failure is
                            // swallowed. If a value is not numeric, the global keeps its previous
                            // value and the other labels are still applied.
                            if ("native_ad_time".equals(dictLabel)) {
                                try {
                                    GlobalInfoHelper.sNativeAdTime = Integer.parseInt(dictValue);
                                } catch (Exception e) {
                                }
                            } else if ("ad_click_record_count".equals(dictLabel)) {
                                try {
                                    GlobalInfoHelper.ad_click_record_count = Integer.parseInt(dictValue);
                                } catch (Exception e) {
                                }
                            } else if ("ad_show_record_count".equals(dictLabel)) {
                                try {
                                    GlobalInfoHelper.ad_show_record_count = Integer.parseInt(dictValue);
                                } catch (Exception e) {
                                }
                            } else if ("ad_show_max_4".equals(dictLabel)) {
                                // this key is not applied here
                            } else if ("regInvitationCount".equals(dictLabel)) {
                                try {
                                    GlobalInfoHelper.regInvitationCount = Integer.parseInt(dictValue);
                                } catch (Exception e) {
                                }
                            } else if (("ad_guide_text_" + AppConfig.sAppName).equals(dictLabel)) {
                                if(dictValue != null) {
                                    GlobalInfoHelper.sAdGuideText = dictValue.trim();
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {

            }
        });
    }

    /**
     * Fetches calendar reminders and passes them to CalendarEventUtil.addCalenderAlarm. A failure
     * is only logged.
     */
    public static void getCalendarRemindList() {
        JSONObject json = new JSONObject();
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sCalendarRemindList, request, new ApiCallback<List<CalendarRemindInfo>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                Log.i("123", " s1:" + msg);
            }
            @Override
            public void onSuccess(List<CalendarRemindInfo> datas) {
                CalendarEventUtil.addCalenderAlarm(datas);
            }
        });
    }

    /**
     * Pass-through GETs for the group list and the unread-message summary.
     */
    public static void getGroupList(final ApiCallback<List<QunItemInfo>> callback) {
        HttpHelper.get(ContextUtils.getContext(), sGroupListUrl, callback);
    }

    public static void getUnreadMsgList(final ApiCallback<NoticeListItem> callback) {
        HttpHelper.get(ContextUtils.getContext(), sUnreadMsgUrl, callback);
    }

    /**
     * Fetches canned messages for a group, timestamps them, saves them to the database, and
     * appends them to a shared pending list. The caller is handed that whole pending list.
     */
    public static void getCorpusMsgList(final int groupId, final ApiCallback<List<FamilyMsgRecord>> callBack) {
        // groupId is appended to the URL as a query parameter instead of being sent in a body,
        // because this is a GET.
        HttpHelper.get(ContextUtils.getContext(), sCorpusMsgUrl + "?groupId=" + groupId, new ApiCallback<List<FamilyMsgRecord>>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                ex.printStackTrace();
                if (callBack != null) {
                    callBack.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(List<FamilyMsgRecord> data) {
                List<FamilyMsgRecord> showList = new ArrayList<>();
                // Each record gets the current time plus its index, so records fetched together
                // get distinct, increasing timestamps in server order. With three records at time
                // T, the times are T, T+1 and T+2.
                long curtime = System.currentTimeMillis();
                for (int i = 0; i < data.size(); i++) {
                    FamilyMsgRecord record = data.get(i);
                    // hasShow is reset to 0 on every record, which marks it as not yet shown.
                    record.setHasShow(0);
                    record.setMsgTimeMillis(curtime + i);
                    // When isReviewApk is true, records with msgType 3 are left out. Otherwise
                    // every record is kept.
                    if (GlobalInfoHelper.isReviewApk && record.getMsgType() != 3) {
                        showList.add(record);
                    }else if(!GlobalInfoHelper.isReviewApk){
                        showList.add(record);
                    }
                }
                //插入到数据库
                MsgDaoManager.addFamilyMsgRecord(showList);
                // sNotShowFamilyMsgList keeps its earlier entries, so the callback receives
                // everything accumulated so far, not just this batch.
                GlobalInfoHelper.sNotShowFamilyMsgList.addAll(showList);
                if (callBack != null) {
                    callBack.onSuccess(GlobalInfoHelper.sNotShowFamilyMsgList);
                }
            }
        });
    }

    /**
     * Submits the number of correct answers. The server's integer result goes straight to the
     * caller, with no reward handling.
     */
    public static void getBreachReward(int correctNumber, final ApiCallback<Integer> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("correctNumber", correctNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sReceiveBreachUrl, request, callback);
    }


    /**
     * The server wraps the idiom list in BreachInfo. Only its idiomData field is passed on to the
     * caller.
     */
    public static void getBreachDataList(int source,final ApiCallback<List<ChengyuInfo>> callback) {
        HttpHelper.get(ContextUtils.getContext(), sBreachDataUrl+"?source="+source, new ApiCallback<BreachInfo>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(ex, errorCode, msg);
                }
            }
            @Override
            public void onSuccess(BreachInfo info) {
                if (callback != null) {
                    callback.onSuccess(info.idiomData);
                }
            }
        });
    }

    /**
     * Pass-through GET for the current energy value as an integer.
     */
    public static void getEnergyValue( final ApiCallback<Integer> callback) {
        HttpHelper.get(ContextUtils.getContext(), sEnergyValueGetUrl, callback);
    }

    /**
     * Adds energy of the given energyAddType. The server's resulting integer goes straight to the
     * caller.
     */
    public static void addEnergyValue( int energyAddType,final ApiCallback<Integer> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("energyAddType", energyAddType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sEnergyValueAddUrl, request, callback);
    }

    /**
     * Reports an ad video view, with isClick sent as given. Nothing is reported back to the
     * caller.
     */
    public static void videoReport(int isClick) {
        JSONObject json = new JSONObject();
        try {
            json.put("isClick", isClick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sVideoReportUrl, request, new ApiCallback<Integer>() {
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
            }
            @Override
            public void onSuccess(Integer data) {
                //记录数量
                SPUtils.put("sp_ad_today_show_count", TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + "_" + data);
            }
        });
    }

    /**
     * Sends the new gender. On success it saves the server's gender value locally and then posts
     * event 10017. A failure is silently dropped.
     */
    public static void updateUserInfo(int gender) {
        JSONObject json = new JSONObject();
        try {
            json.put("gender", gender);//1 男  2女
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sUpdateUserUrl, request, new ApiCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LoginHelper.saveUserSex(loginInfo.gender);
                EventBusUtils.post(new EventMessage<>(10017));
            }
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
            }
        });
    }

    /**
     * Pass-through GET whose RewardInfo goes straight to the caller without RewardCallback, so the
     * cached balances are not touched.
     */
    public static void getQianguanInfo(final ApiCallback<RewardInfo> callback) {
        HttpHelper.get(ContextUtils.getContext(), sQianguanDetailUrl, callback);
    }

    /**
     * Reports a watched duration for reportType. It is treated as a reward, so balances refresh
     * through RewardCallback.
     */
    public static void durationReport(int reportType, int duration, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reportType", reportType);
            json.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sDurationReportUrl, request, new RewardCallback(callback));
    }

    /**
     * Same as durationReport but sent to the game-duration endpoint.
     */
    public static void gameDurationReport(int reportType, int duration, final ApiCallback<RewardInfo> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reportType", reportType);
            json.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder().addBodyParams(json.toString()).build();
        HttpHelper.post(ContextUtils.getContext(), sGameDurationReportUrl, request, new RewardCallback(callback));
    }

    /**
     * Refreshes GlobalInfoHelper.ad_show_max_count from the server's maxAdCount. On failure the
     * previous cap stays.
     */
    public static void getAdRisk() {
        HttpHelper.get(ContextUtils.getContext(), sAdRiskUrl, new ApiCallback<AdRiskInfo>() {
            @Override
            public void onSuccess(AdRiskInfo info) {
                GlobalInfoHelper.ad_show_max_count = info.maxAdCount;
            }
            @Override
            public void onFailure(ApiException ex, String errorCode, String msg) {
            }
        });
    }

    /**
     * Wraps a caller's reward callback so that every reward response updates the cached gold and
     * ticket counts and posts event 10003 before the caller is told. Failures are passed through
     * unchanged.
     */
    public static class RewardCallback extends ApiCallback<RewardInfo> {
        /**
         * May be null, and then the wrapper still applies its side effects and simply skips
         * forwarding.
         */
        private ApiCallback<RewardInfo> callBack;

        public RewardCallback(final ApiCallback<RewardInfo> callback) {
            callBack = callback;
        }

        @Override
        public void onFailure(ApiException ex, String errorCode, String msg) {
            if (callBack != null) {
                callBack.onFailure(ex, errorCode, msg);
            }
        }

        @Override
        public void onSuccess(RewardInfo data) {
            // Only positive counts overwrite the globals. A null or zero couponsNum leaves
            // currentTicket as it was, so a response with 0 tickets never clears a cached count of
            // 5.
            if (data.couponsNum != null && data.couponsNum > 0) {
                GlobalInfoHelper.currentTicket = data.couponsNum;
            }
            if (data.currentGold != null && data.currentGold > 0) {
                GlobalInfoHelper.currentGold = data.currentGold;
            }
            // The event is posted even when neither count changed, so subscribers refresh after
            // every reward response.
            EventBusUtils.post(new EventMessage<>(10003));
            if (callBack != null) {
                callBack.onSuccess(data);
            }
        }
    }
}
