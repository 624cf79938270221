/*
 * Exercises CommonJsInterface, the object a SimpleWebActivity page exposes to JavaScript under the
 * name "android", by calling its methods straight from Java. Each test then checks what the call
 * produced: dialogs, started activities, stored preferences, statistics events, or the script the
 * bridge evaluates back into the WebView. setUp logs in against the stub server, opens the WeChat
 * sign-in screen and taps its user-agreement link, then builds the web page from the intent that
 * tap started. Every test therefore begins on that agreement page with a logged-in user. Replies
 * to the page are seen only as the last evaluated script, so each check must directly follow the
 * call that produced it.
 */
package com.quatatec.earnsdk.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.MainHomeEnv;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.base.SimpleWebActivity;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.ui.activity.HongbaoMainActivity;
import com.quatatec.earnsdk.ui.activity.WeChatActivity;
import com.quatatec.plus.statistic.plus.XNPlusConfigApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The page's part: each test calls the bridge the web page gets, on a page the WeChat sign-in page opened. */
@RunWith(RobolectricTestRunner.class)
public class CommonJsInterfaceTest {
    /**
     * setUp rebuilds mPage, mWeb and mBridge for each test; mBridge is the instance registered on
     * mWeb, so scripts it evaluates show up in mWeb's shadow.
     */
    private SimpleWebActivity mPage;
    private WebView mWeb;
    private CommonJsInterface mBridge;

    @Before
    public void setUp() throws Exception {
        TestEnv.begin();
        AppConfig.sAppName = 4;
        GlobalInfoHelper.sLoginListener = null;
        MainHomeEnv.loadSwitches();
        HttpApi.login(null);
        // The sign-in screen is built only once both the login and the ad switch are in place; the
        // result of idleUntil is asserted so setUp fails if either never becomes true.
        assertTrue(TestEnv.idleUntil(() -> LoginHelper.isLogin() && GlobalInfoHelper.getAdSwitch()));
        WeChatActivity signIn = Robolectric.buildActivity(WeChatActivity.class).setup().get();
        // Tapping the agreement link starts SimpleWebActivity, and the page is built from that
        // queued intent so it gets the extras the app put in it.
        signIn.findViewById(R.id.tvUserAgree).performClick();
        mPage = Robolectric.buildActivity(SimpleWebActivity.class, started(SimpleWebActivity.class)).setup().get();
        mWeb = mPage.findViewById(R.id.wvSimpleWeb);
        // Fetches the very object registered as the JavaScript interface named "android", so calls
        // here reach the same instance the page would use.
        mBridge = (CommonJsInterface) shadowOf(mWeb).getJavascriptInterface("android");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops started-activity intents off the application's queue until one targets cls, and returns
     * null once the queue runs out. Intents for other classes are consumed on the way, so a second
     * call for the same class only finds a second start.
     */
    private static Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Compares against the most recent script only, so a reply followed by any other evaluation no
     * longer matches.
     */
    private boolean pageGot(String js) {
        return js.equals(shadowOf(mWeb).getLastEvaluatedJavascript());
    }

    @After
    public void tearDown() {
        TestEnv.end();
    }

    @Test
    public void appInfoGivesTokenAndVersion() throws Exception {
        // The agreement link loads CommConstants.PROTOCOL_URL3, which confirms setUp built the
        // page the tap opened.
        assertEquals(CommConstants.PROTOCOL_URL3, shadowOf(mWeb).getLastLoadedUrl());
        JSONObject info = new JSONObject(mBridge.getAppInfo());
        assertFalse(info.getString("token").isEmpty());
        assertEquals(LoginHelper.getToken(), info.getString("token"));
        assertEquals("1.0.0", info.getString("version"));
    }

    @Test
    public void doubledRewardRaisesTheBalance() {
        // Read before the dialog, so the expected total is the starting balance plus the 50 passed
        // as the first argument, e.g. 1000 becomes 1050.
        final int gold = GlobalInfoHelper.currentGold;
        mBridge.showRewardDialog(50, 1, gold, "task", "t1", true);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogConfirm).performClick();
        // The balance changes only after confirm, so the test idles until it lands, then reads
        // that same dialog's message, which must show both +50 and the new total.
        assertTrue(TestEnv.idleUntil(() -> GlobalInfoHelper.currentGold == gold + 50));
        String text = ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString();
        assertTrue(text, text.contains("+50") && text.contains(String.valueOf(gold + 50)));
    }

    @Test
    public void taskRedTellsThePageHowTheVideoEnded() {
        mBridge.showTaskRedDialog("7");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogConfirm).performClick();
        // Confirming reports "1" to the page's onVideoClose and dismisses the dialog; closing the
        // second dialog with its close button reports "0" instead.
        assertTrue(TestEnv.idleUntil(() -> pageGot("onVideoClose(\"1\")")));
        assertFalse(dialog.isShowing());

        mBridge.showTaskRedDialog("8");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogClose).performClick();
        idle();
        assertTrue(pageGot("onVideoClose(\"0\")"));
    }

    @Test
    public void loginDialogSignsInThenAnswersAtOnce() {
        mBridge.showLoginDialog();
        idle();
        // showLoginDialog starts WeChatActivity, and the sign-in screen is built from that intent.
        WeChatActivity signIn = Robolectric.buildActivity(WeChatActivity.class, started(WeChatActivity.class)).setup().get();
        // The agreement box is ticked before the WeChat login button is tapped.
        signIn.findViewById(R.id.ivSelectAgreement).performClick();
        signIn.findViewById(R.id.ivLoginWechat).performClick();
        assertTrue(TestEnv.idleUntil(() -> pageGot("onLoginFinished(\"1\")")));
        assertTrue(LoginHelper.isWXLogin());
        assertTrue(TestEnv.idleUntil(signIn::isFinishing));

        // Evaluating another script replaces the last evaluated one, so the check that follows can
        // only pass on a fresh onLoginFinished reply.
        mBridge.quickCallJs("reset");
        mBridge.showLoginDialog();
        idle();
        assertTrue(pageGot("onLoginFinished(\"1\")"));
        // With a WeChat login already stored, the bridge answers at once and starts no sign-in
        // screen.
        assertNull(started(WeChatActivity.class));
    }

    @Test
    public void skipNativeOpensTheHomeTab() {
        // A running home is needed so the started intent can be delivered through newIntent.
        ActivityController<HongbaoMainActivity> home = Robolectric.buildActivity(HongbaoMainActivity.class).setup();
        mBridge.skipNative(11);
        idle();
        assertTrue(mPage.isFinishing());
        Intent intent = started(HongbaoMainActivity.class);
        // Position 11 arrives as the string "11" and, once delivered, selects page 1 of the home's
        // ViewPager.
        assertEquals("11", intent.getStringExtra("position"));
        home.newIntent(intent);
        idle();
        assertEquals(1, ((ViewPager) home.get().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void thirdWithdrawOfTheDayShowsTheNotice() {
        final List<Boolean> notices = new ArrayList<>();
        Observer<Boolean> observer = notices::add;
        // observeForever has no lifecycle owner, so the observer is removed in the finally block;
        // otherwise it would stay on the bus.
        LiveEventBus.get("isShowNotice", boolean.class).observeForever(observer);
        try {
            // The first two successful withdrawals of a day post nothing; the third posts true
            // once.
            mBridge.isSuccessWithDraw();
            mBridge.isSuccessWithDraw();
            idle();
            assertTrue(notices.isEmpty());
            mBridge.isSuccessWithDraw();
            idle();
            assertEquals(Collections.singletonList(true), notices);
            // a new day starts the count again
            SPUtils.put("sp_day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 28 + 1);
            // sp_day was set to today's day of month mod 28 plus 1, which always differs from
            // today: day 5 gives 6, day 28 gives 1, day 31 gives 4. This withdrawal therefore sees
            // another day and restarts the count at 1.
            mBridge.isSuccessWithDraw();
            assertEquals(1, (int) SPUtils.get("sp_withdrawcount", 0));
        } finally {
            LiveEventBus.get("isShowNotice", boolean.class).removeObserver(observer);
        }
    }

    @Test
    public void eachReportSendsOnlyItsOwnExtension() {
        // Both reports land in the same XNPlusConfigApi event list, and the last two entries are
        // these calls in order.
        mBridge.clickEventReport("h5_a", "A", "{\"k\":\"1\"}");
        mBridge.clickEventReport("h5_b", "B", "");
        List<XNPlusConfigApi.Event> events = XNPlusConfigApi.getInstance().getEvents();
        assertEquals("1", events.get(events.size() - 2).mExtension.optString("k"));
        assertEquals("h5_b", events.get(events.size() - 1).mCode);
        // An empty extension string leaves the second event with no extension instead of reusing
        // the first call's JSON.
        assertNull(events.get(events.size() - 1).mExtension);
    }

    @Test
    public void shareWithoutWeChatGivesAHint() {
        // No WeChat app is installed in the test environment, so share shows this toast instead of
        // sharing.
        mBridge.share(1, "title", "sub", "http://127.0.0.1/");
        idle();
        assertEquals("微信未安装，请先安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomAdShowsInTheContainerAndCloses() {
        FrameLayout ad = mPage.findViewById(R.id.layWebAd);
        // With an empty second ad id nothing is added to the container.
        mBridge.showBottomAd("android_dbtab_xxlclick", "");
        idle();
        assertEquals(0, ad.getChildCount());
        // With both ids given, one ad view is added and the container is made visible;
        // closeNativeAd removes it again.
        mBridge.showBottomAd("android_dbtab_xxlclick", "android_jzqhblq_xxlclick");
        idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        mBridge.closeNativeAd();
        idle();
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void closeClosesThePage() {
        mBridge.close();
        idle();
        assertTrue(mPage.isFinishing());
    }
}
