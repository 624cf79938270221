/*
 * Tests HongbaoMainActivity against the stub server after setUp logs in. It covers the three tabs
 * and four chat groups the screen opens with, the page a "position" extra selects, the piggy-bank
 * texts fed by LiveEventBus, the exit dialog on back, and a single re-login when the stored token
 * is stale. The helpers read the current ViewPager page and the visibility of flPig, which the
 * assertions expect visible only on page 0. tearDown clears the cached switch that one test sets.
 */
package com.quatatec.earnsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.widget.smartindicator.SmartIndicator;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.ui.dialog.ExitAdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HongbaoMainActivityTest {

    @Before
    public void setUp() {
        TestEnv.begin();
        HttpApi.login(null);
        // Waits until LoginHelper reports a login, so every test starts with a stored token.
        assertTrue(TestEnv.idleUntil(LoginHelper::isLogin));
    }

    @After
    public void tearDown() {
        TestEnv.end();
        // Clears the cached switch JSON so a value set by one test does not reach the next.
        TestEnv.setCachedSwitch(null);
    }

    private static HongbaoMainActivity open(Intent intent) {
        return Robolectric.buildActivity(HongbaoMainActivity.class, intent).setup().get();
    }

    private static LinearLayout tabs(Activity a) {
        // The indicator's first child is the row holding one view per tab, in tab order.
        return (LinearLayout) ((SmartIndicator) a.findViewById(R.id.indicator)).getChildAt(0);
    }

    private static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private static int pig(Activity a) {
        return a.findViewById(R.id.flPig).getVisibility();
    }

    @Test
    public void opensWithThreeTabsAndTheGroups() {
        HongbaoMainActivity a = open(null);
        LinearLayout tabs = tabs(a);
        assertEquals(3, tabs.getChildCount());
        assertEquals("大转盘", ((TextView) tabs.getChildAt(1)).getText().toString());
        ListView groups = a.findViewById(R.id.lvQun);
        // The group list fills from the server asynchronously, so the test idles until it has 4
        // entries.
        assertTrue(TestEnv.idleUntil(() -> groups.getAdapter().getCount() == 4));
        assertEquals("家庭群", ((TextView) groups.getAdapter().getView(0, null, groups)
                .findViewById(R.id.tvQunName)).getText().toString());
        assertEquals(View.VISIBLE, pig(a));
        // Clicking tab i selects page i, and flPig is shown on page 0 only.
        tabs.getChildAt(1).performClick();
        assertEquals(1, page(a));
        assertEquals(View.GONE, pig(a));
        tabs.getChildAt(2).performClick();
        assertEquals(2, page(a));
        assertEquals(View.GONE, pig(a));
        tabs.getChildAt(0).performClick();
        assertEquals(0, page(a));
        assertEquals(View.VISIBLE, pig(a));
    }

    @Test
    public void positionSelectsTheTab() {
        ActivityController<HongbaoMainActivity> running = Robolectric.buildActivity(HongbaoMainActivity.class).setup();
        // skipPage starts HongbaoMainActivity with position "12"; delivering that intent through
        // newIntent to the running screen selects page 2.
        HongbaoMainActivity.skipPage("12");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        running.newIntent(next);
        assertEquals(2, page(running.get()));
        assertEquals(View.GONE, pig(running.get()));

        // A cold start with "11" selects page 1, so the extra is read on creation as well as on a
        // new intent.
        HongbaoMainActivity cold = open(new Intent(RuntimeEnvironment.getApplication(), HongbaoMainActivity.class)
                .putExtra("position", "11"));
        assertEquals(1, page(cold));
        assertEquals(View.GONE, pig(cold));
    }

    @Test
    public void postedPiggyFillsTheTexts() {
        HongbaoMainActivity a = open(null);
        TextView gold = a.findViewById(R.id.tvTodayGold);
        TextView renqi = a.findViewById(R.id.tvRenqi);
        // the group page posts the server's piggy bank first
        assertTrue(TestEnv.idleUntil(() -> "已存\n0金币".contentEquals(gold.getText())));
        RewardInfo info = new RewardInfo();
        info.todayNum = 120;
        info.popularity = 35;
        // A posted RewardInfo overwrites the texts: todayNum 120 gives 已存\n120金币 and popularity 35
        // gives 人气值35.
        LiveEventBus.get("send_pig", RewardInfo.class).post(info);
        shadowOf(a.getMainLooper()).idle();
        assertEquals("已存\n120金币", gold.getText().toString());
        assertEquals("人气值35", renqi.getText().toString());
    }

    @Test
    public void backKeyShowsTheExitDialog() {
        // adFlag true is put in the cached switches before opening, so back shows ExitAdDialog.
        TestEnv.setCachedSwitch("{\"adFlag\":true}");
        HongbaoMainActivity a = open(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAdDialog && dialog.isShowing());
        // The buttons inside the ad container are found by tag: midas_ad_continue dismisses the
        // dialog and keeps the screen, while midas_ad_exit finishes the screen.
        dialog.findViewById(R.id.adContainer).findViewWithTag("midas_ad_continue").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        // A second back press shows the dialog again.
        a.dispatchKeyEvent(back);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.adContainer).findViewWithTag("midas_ad_exit").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aStaleTokenLogsInOnceAndOpensOneScreen() throws Exception {
        LoginInfo info = LoginHelper.getUserInfo();
        // The stored token is replaced by one the stub server does not accept.
        info.token = "expired";
        LoginHelper.saveUserInfo(info);
        // Registrations so far are counted first, so the check below measures only those caused by
        // opening the screen.
        int logins = Collections.frequency(StubServer.paths(), "user/login/deviceRegister");
        HongbaoMainActivity a = open(null);
        assertTrue(TestEnv.idleUntil(a::isFinishing));
        Thread.sleep(500); // every request that carried the stale token has its answer by now
        shadowOf(Looper.getMainLooper()).idle();
        // Several requests carried the stale token, yet exactly one new deviceRegister is
        // expected.
        assertEquals(logins + 1, Collections.frequency(StubServer.paths(), "user/login/deviceRegister"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WeChatActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one screen, WeChatActivity, is started; a second queued intent would fail this
        // check.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
