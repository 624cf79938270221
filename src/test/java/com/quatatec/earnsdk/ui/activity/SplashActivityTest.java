/*
 * Robolectric tests of SplashActivity's routing. On a first start it shows a protocol guide
 * dialog. Only after the user agrees does it log in, clear the sp_first_start flag, record init
 * events and open a home. On later starts it goes straight to a home chosen by AppConfig.sAppName
 * and by the switches StubServer serves. The tests read results from the shadow application's
 * queue of started activities, the latest shown dialog and the count of init events
 * XNPlusConfigApi has logged.
 */
package com.quatatec.earnsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.ui.dialog.ProtocolGuideDialog;
import com.quatatec.earnsdk.ui.dialog.ProtocolKeepDialog;
import com.quatatec.plus.statistic.plus.XNPlusConfigApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Shadow of the test application; it grants permissions and queues each activity start, and
     * the tests read those starts in order.
     */
    private ShadowApplication mApp;

    @Before
    public void setUp() {
        TestEnv.begin();
        mApp = shadowOf(RuntimeEnvironment.getApplication());
        // Granted before any SplashActivity is built, so every splash in these tests starts with
        // these permissions already held.
        mApp.grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void tearDown() {
        TestEnv.end();
        // sAppName and isReviewApk are statics that outlive a single test, so the values a test
        // sets are put back here.
        AppConfig.sAppName = 4;
        GlobalInfoHelper.isReviewApk = false;
        StubServer.reset();
    }

    /**
     * Builds a splash through create, start and resume, then waits until an activity start is
     * queued. It then takes that start off the queue and returns its class name. Because the start
     * is consumed, one test may call this several times and each call sees its own start.
     */
    private String startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestEnv.idleUntil(() -> mApp.peekNextStartedActivity() != null));
        return mApp.getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Counts the init-type events among everything XNPlusConfigApi has recorded. The total
     * includes earlier events, so the tests compare counts taken before and after rather than
     * absolute values.
     */
    private static int inits() {
        int n = 0;
        for (XNPlusConfigApi.Event e : XNPlusConfigApi.getInstance().getEvents()) {
            if (XNPlusConfigApi.TYPE_INIT.equals(e.mType)) n++;
        }
        return n;
    }

    @Test
    public void firstStartAgreeReachesTheRedPacketHomeLoggedIn() {
        int inits = inits();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof ProtocolGuideDialog);
        // No init event may be logged while the guide is still waiting for agreement.
        assertEquals(inits, inits());
        guide.findViewById(R.id.btnAgree).performClick();
        assertFalse(guide.isShowing());
        assertTrue(TestEnv.idleUntil(() -> mApp.peekNextStartedActivity() != null));
        assertEquals(HongbaoMainActivity.class.getName(), mApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginHelper.isLogin());
        assertFalse(SPUtils.get("sp_first_start", true));
        // Agreeing is what triggers the init event, so the count rises above the one taken at the
        // start.
        assertTrue(inits() > inits);
    }

    @Test
    public void refusingShowsTheKeepDialogThenGoesHome() {
        int inits = inits();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.btnRefuse).performClick();
        Dialog keep = ShadowDialog.getLatestDialog();
        assertTrue(keep instanceof ProtocolKeepDialog);
        // Agreeing on the keep dialog closes only that dialog; the guide under it stays up for a
        // new choice.
        keep.findViewById(R.id.btnAgree).performClick();
        assertFalse(keep.isShowing());
        assertTrue(guide.isShowing());

        guide.findViewById(R.id.btnRefuse).performClick();
        // Refusing a second time, on the keep dialog, gives up. The app launches the launcher's
        // home intent and keeps sp_first_start true, so the guide returns on the next start, and
        // it logs no init event.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRefuse).performClick();
        Intent home = mApp.getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(SPUtils.get("sp_first_start", true));
        assertEquals(inits, inits());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        // Marks the first start as done, so the splash must skip the guide and route at once.
        SPUtils.put("sp_first_start", false);
        assertEquals(HongbaoMainActivity.class.getName(), startSplash());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProtocolGuideDialog);
    }

    @Test
    public void variantOneOpensMainActivity() {
        SPUtils.put("sp_first_start", false);
        AppConfig.sAppName = 1;
        assertEquals(MainActivity.class.getName(), startSplash());
    }

    @Test
    public void reviewSwitchOpensTheReviewHomeOfEachVariant() {
        SPUtils.put("sp_first_start", false);
        // Edits the served switches in place: each switch whose switchSort is "9" gets switchValue
        // "0". With that change every sAppName value tried below opens a review activity.
        for (JsonElement e : StubServer.data().getAsJsonArray("switches")) {
            if ("9".equals(e.getAsJsonObject().get("switchSort").getAsString())) {
                e.getAsJsonObject().addProperty("switchValue", "0");
            }
        }
        // Each startSplash call consumes its own start, so the variants can run one after another:
        // 3 opens CaigeReviewActivity, 1 opens ChneyuReviewActivity, and both 4 and 5 open
        // HongbaoReviewActivity.
        AppConfig.sAppName = 3;
        assertEquals(CaigeReviewActivity.class.getName(), startSplash());
        AppConfig.sAppName = 1;
        assertEquals(ChneyuReviewActivity.class.getName(), startSplash());
        AppConfig.sAppName = 4;
        assertEquals(HongbaoReviewActivity.class.getName(), startSplash());
        AppConfig.sAppName = 5;
        assertEquals(HongbaoReviewActivity.class.getName(), startSplash());
    }
}
