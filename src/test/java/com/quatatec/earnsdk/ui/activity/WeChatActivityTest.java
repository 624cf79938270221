/*
 * Tests WeChatActivity and AdvertisingIncentiveActivity under Robolectric. setUp logs in through
 * HttpApi, waits for the session, and installs a login listener that stores the reported user in
 * mTold. The WeChat test checks the agreement gate, that the bound profile matches what the server
 * returns, and the two-second hand-off to HongbaoMainActivity. The incentive test posts a pushed
 * red packet on the event bus before the activity is built. It then checks the claimed amount, the
 * gold balance and the two-row list.
 */
package com.quatatec.earnsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.SendRedInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.ApiResult;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnLoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class WeChatActivityTest {
    /**
     * Holds the user passed to the last onSuccess; it stays null until a login succeeds, which the
     * first test relies on.
     */
    private final LoginInfo[] mTold = new LoginInfo[1];

    @Before
    public void setUp() {
        TestEnv.begin();
        HttpApi.login(null);
        // A logged-in session must exist before each test; the assertion fails if it never
        // appears.
        assertTrue(TestEnv.idleUntil(LoginHelper::isLogin));
        GlobalInfoHelper.sLoginListener = new OnLoginListener() {
            @Override
            public void onSuccess(LoginInfo user, String loginType) {
                mTold[0] = user;
            }

            @Override
            public void onFailed(String msg) {
            }
        };
        // the page's 2 s timer runs on the main looper's clock
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
    }

    @After
    public void tearDown() {
        TestEnv.end();
        GlobalInfoHelper.sLoginListener = null;
        // Removes the scheduler handler so that later tests get the real computation scheduler
        // again.
        RxJavaPlugins.reset();
    }

    @Test
    public void loginNeedsTheAgreementThenBindsAndOpensHome() {
        WeChatActivity a = Robolectric.buildActivity(WeChatActivity.class).setup().get();
        a.findViewById(R.id.ivLoginWechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the agreement ticked, a tap only shows a toast: no WeChat login happens and the
        // listener is not called.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.isWXLogin());
        assertNull(mTold[0]);

        a.findViewById(R.id.ivSelectAgreement).performClick();
        a.findViewById(R.id.ivLoginWechat).performClick();
        // With the agreement ticked, the login completes and reaches the listener, and the
        // reported nickname carries the wx_ prefix.
        assertTrue(TestEnv.idleUntil(() -> mTold[0] != null));
        assertTrue(mTold[0].nickname.startsWith("wx_"));
        ApiResult<LoginInfo> server = new ApiResult<>();
        HttpApi.getUserInfo(server);
        // await blocks until the server answers. Its profile must match the listener's user field
        // by field, which shows the WeChat account was bound on the server side.
        LoginInfo bound = server.await().data;
        assertEquals(mTold[0].nickname, bound.nickname);
        assertEquals(mTold[0].openId, bound.openId);
        assertEquals(mTold[0].userAvatar, bound.userAvatar);

        // Drops the starts queued so far, so the start read below is the one the timer makes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Worked timing: 1900 ms is short of the page's 2 s timer, so the page is still open. 100
        // ms more makes 2000 ms, the timer fires, and the page finishes and opens
        // HongbaoMainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HongbaoMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void incentiveClaimsThePushedRedPacket() {
        SendRedInfo info = new SendRedInfo();
        info.redPushId = "rp1";
        info.userNick = "财神";
        info.userHead = "";
        // Posted before the activity exists, so the activity has to pick up the pushed info when
        // it is created.
        LiveEventBus.get("redPushId", SendRedInfo.class).post(info);
        AdvertisingIncentiveActivity a = Robolectric.buildActivity(AdvertisingIncentiveActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleViewIncentive);
        // Two rows are expected once the claim has loaded: one other claimer and the current user.
        assertTrue(TestEnv.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("财神", text(a.findViewById(R.id.tvName)));
        assertEquals("188", text(a.findViewById(R.id.tvRedCount)));
        // The claimed 188 lands in the global gold, and the value line shows that balance next to
        // getAllMoney().
        assertEquals(188, GlobalInfoHelper.currentGold);
        assertEquals("当前余额188金币=" + GlobalInfoHelper.getAllMoney(), text(a.findViewById(R.id.tvValue)));
        // RecyclerView adds its child views only during layout, so the list is measured and laid
        // out in a 1000 by 2000 box before any rows are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 0 holds another claimer with 120; row 1 holds the logged-in user with the 188 just
        // claimed.
        assertEquals("小美", text(list.getChildAt(0).findViewById(R.id.tvName)));
        assertEquals("120", text(list.getChildAt(0).findViewById(R.id.tvCount)));
        assertEquals(LoginHelper.getUserInfo().nickname, text(list.getChildAt(1).findViewById(R.id.tvName)));
        assertEquals("188", text(list.getChildAt(1).findViewById(R.id.tvCount)));
    }

    private static String text(android.view.View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
