/*
 * Checks the rules GlobalInfoHelper computes locally: the daily video-ad cap, the per-tag
 * bottom-ad interval, the install click rate and reward images and texts, the money string, the
 * notice list and the switches read from stored JSON. Each test sets GlobalInfoHelper statics and
 * SPUtils keys directly and calls the helper, with no server involved. tearDown puts both ad
 * limits back to -1, the value under which these tests see ads allowed.
 */
package com.quatatec.earnsdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.TimeUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.entity.InstallConfigInfo;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.entity.NotifyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GlobalInfoHelperTest {

    @After
    public void tearDown() {
        // With -1 every video ad and every repeated bottom ad is allowed, as the first video
        // assertion and the last bottom assertion show.
        GlobalInfoHelper.ad_show_max_count = -1;
        GlobalInfoHelper.sNativeAdTime = -1;
    }

    @Test
    public void videoAdFollowsTheDailyCount() {
        // The stored count has the form yyyyMMdd_N and only a count dated today is weighed against
        // the cap.
        String today = TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        assertTrue(GlobalInfoHelper.canShowVideoAd());
        // A cap of 0 blocks ads even when no count is stored.
        GlobalInfoHelper.ad_show_max_count = 0;
        assertFalse(GlobalInfoHelper.canShowVideoAd());
        GlobalInfoHelper.ad_show_max_count = 2;
        assertTrue(GlobalInfoHelper.canShowVideoAd());
        // One shown out of a cap of 2 still allows another; two out of two blocks.
        SPUtils.put("sp_ad_today_show_count", today + "_1");
        assertTrue(GlobalInfoHelper.canShowVideoAd());
        SPUtils.put("sp_ad_today_show_count", today + "_2");
        assertFalse(GlobalInfoHelper.canShowVideoAd());
        // A count from another day is ignored, so 9 shown on that day does not block.
        SPUtils.put("sp_ad_today_show_count", "20000101_9");
        assertTrue(GlobalInfoHelper.canShowVideoAd());
        // A count that cannot be read as a number is treated as not reaching the cap.
        SPUtils.put("sp_ad_today_show_count", today + "_x");
        assertTrue(GlobalInfoHelper.canShowVideoAd());
    }

    @Test
    public void bottomAdKeepsAnIntervalPerTag() {
        // With an interval of 60, asking for tagA again at once is refused, but each tag keeps its
        // own time, so tagB still passes.
        GlobalInfoHelper.sNativeAdTime = 60;
        assertTrue(GlobalInfoHelper.canShowBottomAd("tagA"));
        assertFalse(GlobalInfoHelper.canShowBottomAd("tagA"));
        assertTrue(GlobalInfoHelper.canShowBottomAd("tagB"));
        // -1 removes the interval, so tagA passes again right away.
        GlobalInfoHelper.sNativeAdTime = -1;
        assertTrue(GlobalInfoHelper.canShowBottomAd("tagA"));
    }

    @Test
    public void installRewardRules() {
        InstallConfigInfo config = new InstallConfigInfo();
        GlobalInfoHelper.sInstallConfigInfo = config;
        // getClickRate gives 0 while isInstall is off, whatever the chance.
        config.installChance = "0.355";
        assertEquals(0, GlobalInfoHelper.getClickRate());
        config.isInstall = 1;
        // With isInstall 1 the chance string is read as a fraction and reported as a whole
        // percent: 0.355 gives 35.
        assertEquals(35, GlobalInfoHelper.getClickRate());
        // An unreadable chance falls back to 0.
        config.installChance = "bad";
        assertEquals(0, GlobalInfoHelper.getClickRate());

        InstallDetailInfo info = new InstallDetailInfo();
        // Index 0 reads the install prize and index 1 the activation prize; type 2 shows a ticket
        // and type 3 money.
        info.installPrizeType = 2;
        info.installPrizeNum = 150;
        info.activationPrizeType = 3;
        info.activationPrizeNum = 150;
        assertEquals(R.drawable.icon_install_ticket_big, GlobalInfoHelper.getInstallRewardImg(0, info, true));
        assertEquals(R.drawable.icon_install_money, GlobalInfoHelper.getInstallRewardImg(1, info, false));
        assertEquals("x150", GlobalInfoHelper.getInstallRewardDesc(0, info));
        // A money prize is shown in yuan, so 150 becomes x1.5元, while the ticket prize stays x150.
        assertEquals("x1.5元", GlobalInfoHelper.getInstallRewardDesc(1, info));
        // An unknown type 7 falls back to the small ticket icon even when the big one is asked
        // for, and its description is 0.
        info.installPrizeType = 7;
        assertEquals(R.drawable.icon_install_ticket, GlobalInfoHelper.getInstallRewardImg(0, info, true));
        assertEquals("0", GlobalInfoHelper.getInstallRewardDesc(0, info));
    }

    @Test
    public void moneyAndNotices() {
        GlobalInfoHelper.currentGold = 99;
        // 99 gives 0元 rather than a rounded 0.01元, and 12345 gives 1.23元.
        assertEquals("0元", GlobalInfoHelper.getAllMoney());
        GlobalInfoHelper.currentGold = 12345;
        assertEquals("1.23元", GlobalInfoHelper.getAllMoney());

        NotifyInfo notice = new NotifyInfo();
        notice.content = "hello";
        GlobalInfoHelper.notifyList = Collections.singletonList(notice);
        // One notice yields its content followed by an empty string; no notices yield an empty
        // list.
        assertEquals(Arrays.asList("hello", ""), GlobalInfoHelper.getMainNoticeNew());
        GlobalInfoHelper.notifyList = Collections.emptyList();
        assertTrue(GlobalInfoHelper.getMainNoticeNew().isEmpty());
    }

    @Test
    public void switchesReadTheStoredInfo() {
        // setCachedSwitch also drops the in-memory copy, so each getter re-reads the stored JSON;
        // with nothing stored getAdSwitch is false.
        TestEnv.setCachedSwitch(null);
        assertFalse(GlobalInfoHelper.getAdSwitch());
        TestEnv.setCachedSwitch("{\"adFlag\":true,\"signFlag\":false,\"bubbleFlag\":true}");
        assertTrue(GlobalInfoHelper.getAdSwitch());
        assertFalse(GlobalInfoHelper.getSignSwitch());
        assertTrue(GlobalInfoHelper.getBubbleSwitch());
        // Cleared again so no stored switches remain for later tests.
        TestEnv.setCachedSwitch(null);
    }
}
