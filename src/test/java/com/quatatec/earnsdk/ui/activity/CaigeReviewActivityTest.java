/*
 * Opens CaigeReviewActivity after loading the app config and checks its home screen. With
 * GlobalInfoHelper.isReviewApk set, it checks the four fixed tabs, the guess-red-packet dialog,
 * and that no user-info request is sent. Without the flag, it checks the red packet count shown on
 * tvDot. open keeps the activity controller in mHome so a test can run the screen to destroy.
 * tearDown resets the flag and the stub server for the next test.
 */
package com.quatatec.earnsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.ApiResult;
import com.quatatec.earnsdk.ui.hongbao.GuessHongBaoDialog;
import com.quatatec.earnsdk.utils.ConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaigeReviewActivityTest {

    @Before
    public void setUp() {
        TestEnv.begin();
    }

    @After
    public void tearDown() {
        TestEnv.end();
        GlobalInfoHelper.isReviewApk = false;
        StubServer.reset();
    }

    /**
     * Set by open so a test can drive the lifecycle of the screen it opened.
     */
    private ActivityController<CaigeReviewActivity> mHome;

    /** Loads the app config as the splash does, then opens the home, as a review build's when review is set. */
    private CaigeReviewActivity open(boolean review) {
        ApiResult<Void> config = new ApiResult<>();
        ConfigUtils.requestAppConfig(config);
        // The config is loaded before the flag is set and before the activity is built.
        config.await();
        GlobalInfoHelper.isReviewApk = review;
        mHome = Robolectric.buildActivity(CaigeReviewActivity.class).setup();
        CaigeReviewActivity a = mHome.get();
        // Waits until the container holds a WhiteWrapFragment, taken as the point where the home
        // has finished opening.
        assertTrue(TestEnv.idleUntil(() -> a.getSupportFragmentManager()
                .findFragmentById(R.id.layHomeContainer) instanceof WhiteWrapFragment));
        return a;
    }

    /**
     * Walks the view tree depth first and collects the text of every tvTabName view, so names come
     * out in layout order.
     */
    private static void tabNames(View v, List<String> out) {
        if (v.getId() == R.id.tvTabName) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tabNames(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void showsTheFixedTabsWithoutBalancesRequest() {
        CaigeReviewActivity a = open(true);
        List<String> names = new ArrayList<>();
        tabNames(a.findViewById(R.id.tabIndicator), names);
        assertEquals(Arrays.asList("任务", "签到", "转盘", "摇奖"), names);
        long end = System.currentTimeMillis() + 1000; // time for a balances request to arrive, if one was sent
        TestEnv.idleUntil(() -> System.currentTimeMillis() > end);
        List<String> paths = StubServer.paths();
        assertTrue(paths.contains("user/login/deviceRegister"));
        // The deviceRegister entry shows requests did reach the server, so the absent getUserInfo
        // is meaningful.
        assertFalse(paths.contains("user/user/getUserInfo"));
    }

    @Test
    public void redPacketButtonOpensTheDialog() {
        CaigeReviewActivity a = open(true);
        a.findViewById(R.id.ivGuessRed).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GuessHongBaoDialog && d.isShowing());
        // A second click on the same button dismisses the open dialog.
        a.findViewById(R.id.ivGuessRed).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void redPacketCountStopsWithTheScreen() {
        // With isReviewApk false the count reaches 2.
        TextView dot = open(false).findViewById(R.id.tvDot);
        assertTrue(TestEnv.idleUntil(() -> "2".equals(dot.getText().toString())));
        // After destroy, the text is overwritten and three seconds of looper time pass; the text
        // staying "x" shows no update runs once the screen is gone.
        mHome.pause().stop().destroy();
        dot.setText("x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("x", dot.getText().toString());
    }
}
