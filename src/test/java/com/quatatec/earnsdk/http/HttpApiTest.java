/*
 * Runs HttpApi calls against StubServer and checks both what reaches an ApiResult callback and the
 * side effects on LoginHelper, GlobalInfoHelper statics, SPUtils keys and EventBus. setUp calls
 * TestEnv.begin for fresh buses, a reset server and no login, saves isReviewApk and registers the
 * test so onReceiveEvent records each event code. tearDown waits for running calls, stops the
 * socket after a login and restores every GlobalInfoHelper static the tests touch. Several tests
 * log in first through login(), whose saved token the later calls send, as the stale-token case
 * shows.
 */
package com.quatatec.earnsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.utils.GsonUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.NotifyInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.entity.SwitchInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.socket.WebSocketUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    /**
     * Codes of every EventMessage delivered during the test, in arrival order.
     */
    private final List<Integer> mEvents = new ArrayList<>();
    /**
     * isReviewApk from before the test, since the switch test changes it.
     */
    private boolean mReview;

    @Before
    public void setUp() {
        TestEnv.begin();
        mReview = GlobalInfoHelper.isReviewApk;
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        // end runs first so calls still in flight finish while this test is still subscribed and
        // logged in.
        TestEnv.end();
        EventBusUtils.unregister(this);
        if (LoginHelper.isLogin()) {
            WebSocketUtils.stop();
        }
        LoginHelper.clearLoginInfo();
        // Statics outlive the test, so each one a test can change is put back; -1 leaves both ad
        // limits off.
        GlobalInfoHelper.isReviewApk = mReview;
        GlobalInfoHelper.currentGold = 0;
        GlobalInfoHelper.currentTicket = 0;
        GlobalInfoHelper.accountInfo = null;
        GlobalInfoHelper.ad_show_max_count = -1;
        GlobalInfoHelper.sNativeAdTime = -1;
        GlobalInfoHelper.ad_click_record_count = 0;
        GlobalInfoHelper.ad_show_record_count = 0;
        GlobalInfoHelper.sAdGuideText = null;
        GlobalInfoHelper.notifyList = new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage<?> event) {
        // ThreadMode.MAIN delivers on the main looper, so events arrive during the idle loops of
        // ApiResult.await and TestEnv.idleUntil.
        mEvents.add(event.getCode());
    }

    /**
     * Blocks until the login answer arrives; await fails the test if none comes within ten
     * seconds.
     */
    private static LoginInfo login() {
        ApiResult<LoginInfo> r = new ApiResult<>();
        HttpApi.login(r);
        return r.await().data;
    }

    @Test
    public void loginThenUserInfo() {
        // The rules are changed before login so the new account starts with 120 gold and 3
        // coupons.
        JsonObject rules = StubServer.data().getAsJsonObject("rules");
        rules.addProperty("startGold", 120);
        rules.addProperty("startCoupons", 3);
        LoginInfo info = login();
        assertTrue(LoginHelper.isLogin());
        assertEquals(info.userId, LoginHelper.getUserId());
        assertTrue(SPUtils.get("sp_login_info", "").contains(info.token));
        assertEquals(120, GlobalInfoHelper.currentGold);
        assertEquals(3, GlobalInfoHelper.currentTicket);
        assertTrue(mEvents.contains(10003));

        // Zeroing the local gold shows that getUserInfo itself reloads 120 from the server.
        GlobalInfoHelper.currentGold = 0;
        ApiResult<LoginInfo> r = new ApiResult<>();
        HttpApi.getUserInfo(r);
        assertEquals(info.userId, r.await().data.userId);
        assertSame(r.data, GlobalInfoHelper.accountInfo);
        assertEquals(120, GlobalInfoHelper.currentGold);
        // getUserInfo also stores the register-day count, 1 for an account made in this test.
        assertEquals(1, (int) SPUtils.get("sp_register_days", 0));
    }

    @Test
    public void rewardRaisesTheBalanceAndZeroLeavesIt() {
        login();
        GlobalInfoHelper.currentGold = 7;
        mEvents.clear();
        ApiResult<RewardInfo> r = new ApiResult<>();
        HttpApi.durationReport(1, 10, r); // under one step: no prize, the server's balance is still 0
        // The reply carries the server's balance 0, yet the local gold stays 7: a report without a
        // prize leaves currentGold alone while still posting 10003.
        assertEquals(0, (int) r.await().data.currentGold);
        assertEquals(7, GlobalInfoHelper.currentGold);
        assertTrue(mEvents.contains(10003));

        // A fresh ApiResult is needed because the old one is already marked done and await would
        // return at once.
        HttpApi.getVideoReward(0, r = new ApiResult<>());
        assertEquals(50, (int) r.await().data.prizeNum);
        // The 50 prize sets currentGold to the server's 50, not 7 plus 50, so the local value is
        // replaced rather than added to.
        assertEquals(50, GlobalInfoHelper.currentGold);
    }

    @Test
    public void appSwitchIsStoredAndSort9FlipsReview() {
        ApiResult<Boolean> r = new ApiResult<>();
        HttpApi.getAppSwitch(r);
        // The callback gets null data; the outcome is in sp_switch_info and isReviewApk.
        assertNull(r.await().data);
        SwitchInfo info = GsonUtils.fromJson(SPUtils.get("sp_switch_info", ""), SwitchInfo.class);
        assertTrue(info.hongbaoFlag && info.adFlag);
        assertFalse(info.animFlag);
        assertFalse(GlobalInfoHelper.isReviewApk);

        // Setting the ninth switch (index 8) to 0 turns isReviewApk on at the next fetch.
        StubServer.data().getAsJsonArray("switches").get(8).getAsJsonObject().addProperty("switchValue", "0");
        HttpApi.getAppSwitch(r = new ApiResult<>());
        r.await();
        assertTrue(GlobalInfoHelper.isReviewApk);
    }

    @Test
    public void configDictionaryNoticesAndAdRisk() {
        // These two calls take no callback, so their effects are awaited below by polling the
        // statics they set.
        HttpApi.getAppConfigDic();
        HttpApi.getAdRisk();
        ApiResult<List<NotifyInfo>> r = new ApiResult<>();
        HttpApi.getNotifyInfo(r);
        // StubServer holds three notices, and the received list object itself becomes
        // GlobalInfoHelper.notifyList.
        assertEquals(3, r.await().data.size());
        assertSame(r.data, GlobalInfoHelper.notifyList);
        // Polled because the config and ad-risk answers may land after the notice answer.
        assertTrue(TestEnv.idleUntil(() -> GlobalInfoHelper.sNativeAdTime == 30 && GlobalInfoHelper.ad_show_max_count == 30));
        assertEquals(3, GlobalInfoHelper.ad_click_record_count);
        assertEquals(10, GlobalInfoHelper.ad_show_record_count);
        assertEquals("看视频领更多红包", GlobalInfoHelper.sAdGuideText);
    }

    @Test
    public void panCountAndVideoReportFeedTheirChecks() {
        login();
        ApiResult<Integer> pan = new ApiResult<>();
        HttpApi.getPanCount(pan);
        assertEquals(5, (int) pan.await().data);

        // With a cap of 2, each videoReport raises today's stored count, which ends in _1 and then
        // _2; after the second the cap is reached.
        GlobalInfoHelper.ad_show_max_count = 2;
        HttpApi.videoReport(0);
        assertTrue(TestEnv.idleUntil(() -> SPUtils.get("sp_ad_today_show_count", "").endsWith("_1")));
        assertTrue(GlobalInfoHelper.canShowVideoAd());
        HttpApi.videoReport(0);
        assertTrue(TestEnv.idleUntil(() -> SPUtils.get("sp_ad_today_show_count", "").endsWith("_2")));
        assertFalse(GlobalInfoHelper.canShowVideoAd());
    }

    @Test
    public void failuresReachOnFailure() {
        login();
        ApiResult<RewardInfo> r = new ApiResult<>();
        HttpApi.rewardRedGold("3", r); // its countdown has not run out
        // A refusal from the server reaches onFailure with the server's code and message and posts
        // no 10004.
        assertEquals("400", r.await().code);
        assertEquals("倒计时未结束", r.msg);
        assertFalse(mEvents.contains(10004));

        // With the server stopped the request cannot connect and the code is -1.
        StubServer.stop();
        ApiResult<LoginInfo> u = new ApiResult<>();
        HttpApi.getUserInfo(u);
        assertEquals("-1", u.await().code);
        // Restarts the server, reusing the saved port when free, and points AppConfig at it again.
        TestEnv.startServer();

        StubServer.reset(); // the server forgets the user: the saved token is stale
        HttpApi.getUserInfo(u = new ApiResult<>());
        // A stale token yields CODE_TOKEN_INVALID and posts event 10004.
        assertEquals(HttpHelper.CODE_TOKEN_INVALID, u.await().code);
        assertTrue(mEvents.contains(10004));
    }
}
