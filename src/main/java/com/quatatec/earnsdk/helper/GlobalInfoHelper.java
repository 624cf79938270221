/*
 * Holds process-wide state in static fields (balances, account info, notices, install-reward
 * config, ad counters and feature switches) and helpers that turn that state into display text,
 * icons and ad-display decisions. Switch flags come from a SwitchInfo parsed from JSON cached
 * under sp_switch_info, loaded on first need and then kept in memory. Ad gating combines persisted
 * counters for insert-ad attempts and daily video views with in-memory per-tag timestamps for
 * bottom ads. Nothing here synchronizes access, so callers share and mutate the fields directly.
 */
package com.quatatec.earnsdk.helper;

import com.quatatec.commoncore.utils.GsonUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.TimeUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppFragment;
import com.quatatec.earnsdk.entity.FamilyMsgRecord;
import com.quatatec.earnsdk.entity.InstallConfigInfo;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.NotifyInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.entity.SwitchInfo;
import com.quatatec.earnsdk.listener.OnLoginListener;
import com.quatatec.earnsdk.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GlobalInfoHelper {
    public static int currentGold;//金币

    public static int currentTicket;//券
    public static boolean hasNewVersion;
    /**
     * Evaluated once, when the class loads, from ChannelUtils.isAppStore().
     */
    public static boolean isReviewApk = ChannelUtils.isAppStore();
    public static List<NotifyInfo> notifyList = new ArrayList<>();
    public static String sAdGuideText;
    public static Class<? extends BaseAppFragment> sHomeFragment;
    public static List<InstallDetailInfo> sInstallList;
    /**
     * Starts non-null so getClickRate and isOpenInstall can dereference it before any assignment.
     */
    public static InstallConfigInfo sInstallConfigInfo = new InstallConfigInfo();
    public static int sHasReceiveRed;
    /**
     * Minimum seconds between bottom native ads per tag; at the default -1 the threshold is -1000
     * ms, so canShowBottomAd always passes.
     */
    public static int sNativeAdTime = -1;
    public static String sCity = "";// 当前位置所在城市
    public static int newGuideCount = 0;
    public static int ad_click_record_count = 0;
    public static int ad_show_record_count = 0;
    /**
     * Daily video-ad limit read by canShowVideoAd: -1 means unlimited, 0 disables video ads, a
     * positive value caps the day's count.
     */
    public static int ad_show_max_count = -1;
    public static RewardInfo sQianguanInfo;
    public static boolean sRedFlag = false;
    public static LoginInfo accountInfo;
    public static long timestamp;
    public static int regInvitationCount = 100;
    public static String sYuyueUrl;
    public static List<FamilyMsgRecord> sHasShowFamilyMsgList = new ArrayList<>();
    public static List<FamilyMsgRecord> sNotShowFamilyMsgList = new ArrayList<>();
    public static OnLoginListener sLoginListener;

    /**
     * Set only by getSwitchInfo; every flag getter reads it after calling that method.
     */
    private static SwitchInfo switchInfo;
    /**
     * Last time, in epoch milliseconds, a bottom ad was allowed for each tag; updated only when
     * canShowBottomAd returns true.
     */
    private static HashMap<String, Long> sNativeAdShowTimeMap = new HashMap<>();

    /**
     * 获取红包标记
     */
    public static boolean getRedSwitch() {
        return sRedFlag;
    }

    /**
     * 获取开关信息，内存中没有时从本地缓存读取
     */
    public static SwitchInfo getSwitchInfo() {
        // The cache is read only while nothing is in memory, so once a SwitchInfo has been parsed,
        // later cache changes are not picked up here.
        if (switchInfo == null) {
            Object json = SPUtils.get("sp_switch_info", null);
            if (json != null) {
                switchInfo = GsonUtils.fromJson((String) json, SwitchInfo.class);
            }
        }
        return switchInfo;
    }

    public static boolean getAdSwitch() {
        // Called for its side effect of filling switchInfo; each flag getter below repeats this
        // pattern and returns false when no cached switch info exists.
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.adFlag;
        }
        return false;
    }

    public static boolean getAutoSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.autoFlag;
        }
        return false;
    }

    public static boolean getTaskSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.taskListFlag;
        }
        return false;
    }

    public static boolean getSignSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.signFlag;
        }
        return false;
    }

    public static boolean getPanSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.luckpanFlag;
        }
        return false;
    }

    public static boolean getChuoSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.chuoFlag;
        }
        return false;
    }

    public static boolean getJiangSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.yaojiangFlag;
        }
        return false;
    }
    public static boolean getBubbleSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.bubbleFlag;
        }
        return false;
    }
    public static boolean getHongbaoSwitch() {
        getSwitchInfo();
        if (switchInfo != null) {
            return switchInfo.hongbaoFlag;
        }
        return false;
    }
    /**
     * 获取总金币
     */
    public static String getAllMoney() {
        // Gold below 100 shows as 0元 rather than a fraction such as 0.01元 for 99 gold.
        if (currentGold<100){
            return "0元";
        }
        // 10000 gold make one yuan: 12345 gold gives 1.2345, formatted as 1.23元.
        return String.format("%.2f",currentGold/10000.0)+"元";
    }


    /**
     * 获取主页顶部滚动信息
     */
    public static String getMainNotice() {
        if (notifyList != null) {
            for (int i = 0; i < notifyList.size(); i++) {
                NotifyInfo notifyInfo = notifyList.get(i);
                if (notifyInfo == null) {
                    continue;
                }
                // Returns the first non-null notice with position 1; falls through to an empty
                // string when none matches or the list is null.
                if (notifyInfo.position == 1) {//说明是滚动的
                    return notifyInfo.content;
                }
            }
            return "";
        }
        return "";
    }

    public static List getMainNoticeNew() {
        List<String> list = new ArrayList<>();
        if (notifyList != null) {
            for (int i = 0; i < notifyList.size(); i++) {
                // Collects every notice's content in list order, regardless of position.
                list.add(notifyList.get(i).content);
            }

            // A single notice is padded with an empty entry so the result has two items; an empty
            // list stays empty.
            if (list.size()==1){
                list.add("");
            }
        }

        return list;
    }

    /**
     * 是否展示插屏广告
     */
    public static boolean canShowInsertAd() {
        //统计插屏广告判断次数，用来随机
        int insertCount = SPUtils.get("sp_insert_ad_count", 0);
        // The count read before this write picks the tier, so the very first call uses 0.
        SPUtils.put("sp_insert_ad_count", insertCount + 1);
        int randomNum = 20;
        // The chance grows with the persisted attempt count; for example, count 120 falls in the
        // second tier and gives 30.
        if (insertCount < 50) {
            //0-50随机20%
            randomNum = 20;
        } else if (insertCount < 200) {
            //50-200随机30%
            randomNum = 30;
        } else if (insertCount < 500) {
            //200-500随机40%
            randomNum = 40;
        } else {
            randomNum = 60;
        }

        // nextInt(100)+1 spans 1..100, so exactly randomNum of the 100 values pass: 30 means a 30
        // in 100 chance.
        return new Random().nextInt(100) + 1 <= randomNum;
    }

    /**
     * 是否可以展示底部广告
     */
    public static boolean canShowBottomAd(String tag) {
        Long lastShowTime = sNativeAdShowTimeMap.get(tag);
        if (lastShowTime == null) {
            // An unseen tag counts as last shown at epoch 0, so its first call passes.
            lastShowTime = 0L;
        }
        long now = System.currentTimeMillis();
        // sNativeAdTime is in seconds: with 30, a tag allowed at t ms is refused until more than
        // t+30000 ms. The timestamp is stored only on success, so refusals do not extend the wait.
        if ((now - lastShowTime) > sNativeAdTime * 1000) {
            sNativeAdShowTimeMap.put(tag, now);
            return true;
        }
        return false;
    }

    /**
     * 获取安装点击率
     */
    public static int getClickRate() {
        // Any isInstall value other than 1 makes the rate 0.
        if (sInstallConfigInfo.isInstall != 1) {
            return 0;
        }
        int installChance = 0;

        try {
            // installChance is a decimal fraction string scaled to percent and truncated: 0.5
            // gives 50, and 0.355 gives 35. An unparsable value leaves 0.
            installChance = (int) (Double.parseDouble(sInstallConfigInfo.installChance) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installChance;
    }

    /**
     * 是否开启安装
     */
    public static boolean isOpenInstall() {
        // Requires a non-empty install list and isInstall equal to 1; a null list yields false
        // rather than an exception.
        return GlobalInfoHelper.sInstallList != null && GlobalInfoHelper.sInstallList.size() > 0 && sInstallConfigInfo.isInstall == 1;
    }

    /**
     * 获取安装奖励图片
     *
     * @param type 0为安装奖励，其他为激活奖励
     * @param isBig 是否使用大图
     */
    public static int getInstallRewardImg(int type, InstallDetailInfo detailInfo, boolean isBig) {
        // Type 0 reads installPrizeType and any other type reads activationPrizeType; prize type 2
        // maps to the ticket icon, while 1 and 3 map to the money icon.
        if (type == 0) {
            if (detailInfo.installPrizeType == 2) {
                if (isBig) {
                    return R.drawable.icon_install_ticket_big;
                } else {
                    return R.drawable.icon_install_ticket;
                }
            } else if (detailInfo.installPrizeType == 3 || detailInfo.installPrizeType == 1) {
                if (isBig) {
                    return R.drawable.icon_install_money_big;
                } else {
                    return R.drawable.icon_install_money;
                }
            }
        } else {
            if (detailInfo.activationPrizeType == 2) {
                if (isBig) {
                    return R.drawable.icon_install_ticket_big;
                } else {
                    return R.drawable.icon_install_ticket;
                }
            } else if (detailInfo.activationPrizeType == 3 || detailInfo.activationPrizeType == 1) {
                if (isBig) {
                    return R.drawable.icon_install_money_big;
                } else {
                    return R.drawable.icon_install_money;
                }
            }
        }
        // Unrecognised prize types fall back to the small ticket icon, even when isBig is true.
        return R.drawable.icon_install_ticket;
    }

    public static String getInstallRewardDesc(int type, InstallDetailInfo detailInfo) {
        String desc;
        if (type == 0) {
            // Types 1 and 2 show the raw count, for example x50.
            if (detailInfo.installPrizeType == 2 || detailInfo.installPrizeType == 1) {
                desc = "x" + detailInfo.installPrizeNum;
            } else if (detailInfo.installPrizeType == 3) {
                // Type 3 amounts are stored in hundredths of a yuan: 250 becomes x2.5元, with one
                // decimal.
                desc = "x" + String.format("%.1f", detailInfo.installPrizeNum / 100.0) + "元";
            } else {
                // Unknown prize types show a bare 0 without the x prefix.
                desc = "0";
            }
        } else {
            if (detailInfo.activationPrizeType == 2 || detailInfo.activationPrizeType == 1) {
                desc = "x" + detailInfo.activationPrizeNum;
            } else if (detailInfo.activationPrizeType == 3) {
                desc = "x" + String.format("%.1f", detailInfo.activationPrizeNum / 100.0) + "元";
            } else {
                desc = "0";
            }
        }
        return desc;
    }

    /**
     * The unit a prize is counted in: 奖券 for a ticket prize (2), 金币 for any other.
     */
    public static String getPrizeUnit(int prizeType) {
        return prizeType == 2 ? "奖券" : "金币";
    }

    /**
     * 是否可以展示视频广告
     */
    public static boolean canShowVideoAd() {
        // The -1 and 0 limits are decided before any storage is read.
        if (ad_show_max_count == -1) {
            return true;
        }

        if (ad_show_max_count == 0) {
            return false;
        }

        String today = TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        // The stored value has the form yyyyMMdd_count, with today's stamp plus _0 passed as the
        // fallback.
        String flagText = SPUtils.get("sp_ad_today_show_count", today + "_" + 0);
        // The day match uses contains on the whole stored string, not equality.
        boolean isSameDay = flagText.contains(today);
        if (isSameDay) {
            String[] temp = flagText.split("_");
            try {
                // On the same day, the ad is allowed while the count is below the cap: stamp_3
                // with cap 5 passes, stamp_5 does not. An unreadable count allows the ad.
                int count = Integer.parseInt(temp[1]);
                return count < ad_show_max_count;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else {
            // A stamp from another day means nothing has been counted today, so any positive cap
            // allows the ad; the final false is reached only for caps below -1.
            if (ad_show_max_count > 0) {
                return true;
            }
        }

        return false;
    }
}
