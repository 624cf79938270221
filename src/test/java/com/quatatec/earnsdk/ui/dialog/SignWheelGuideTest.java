/*
 * Drives MainActivity through MainHomeEnv after a login. The sign tab opens SignDialog, the
 * lucky-wheel tab opens LuckPanDialog, and the new-guide icon starts a chain of guide dialogs.
 * Lists, counters and dialogs update after server replies, so the checks wait with idleUntil. Each
 * test checks both the visible text and the stored state, such as gold and SPUtils keys.
 */
package com.quatatec.earnsdk.ui.dialog;

import static com.quatatec.earnsdk.MainHomeEnv.click;
import static com.quatatec.earnsdk.MainHomeEnv.showing;
import static com.quatatec.earnsdk.MainHomeEnv.tab;
import static com.quatatec.earnsdk.MainHomeEnv.text;
import static com.quatatec.earnsdk.TestEnv.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.MainHomeEnv;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.SimpleWebDialog;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.ui.activity.MainActivity;
import com.quatatec.earnsdk.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignWheelGuideTest {
    private MainActivity mHome;

    @Before
    public void setUp() {
        MainHomeEnv.prepare();
        MainHomeEnv.login();
        mHome = MainHomeEnv.open();
    }

    @After
    public void tearDown() {
        MainHomeEnv.reset();
    }

    /**
     * Scans the sign list for the row that starts with today's date and returns it. While no row
     * matches it returns an empty string, so the endsWith checks fail and idleUntil keeps polling
     * instead of hitting a null.
     */
    private static String todayEntry(SignDialog dialog) {
        ViewGroup list = dialog.findViewById(R.id.laySignList);
        for (int i = 0; i < list.getChildCount(); i++) {
            String line = ((TextView) list.getChildAt(i)).getText().toString();
            if (line.startsWith(DateUtils.getCurrentDate())) {
                return line;
            }
        }
        return "";
    }

    @Test
    public void signTabSignsTodayOnce() {
        tab(mHome, "签到").performClick();
        SignDialog dialog = showing(SignDialog.class);
        assertTrue(idleUntil(() -> todayEntry(dialog).endsWith("未签到")));
        click(dialog, R.id.btnSign);
        assertTrue(idleUntil(() -> todayEntry(dialog).endsWith("已签到")));
        // One sign credits 100 gold, and the day is stored as signed under current_day_sign.
        assertEquals(100, GlobalInfoHelper.currentGold);
        assertEquals(true, SPUtils.get("current_day_sign", false));
        assertEquals("签到成功，获得100金币", text(dialog, R.id.tvSignResult));
        // the home hears et_sign and drops the marker of the sign tab
        assertTrue(idleUntil(() -> tab(mHome, "签到").findViewById(R.id.tvTabMarker).getVisibility() == View.GONE));
        // A second tap on the same day is refused with a toast, and the balance stays at 100.
        click(dialog, R.id.btnSign);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(100, GlobalInfoHelper.currentGold);
    }

    @Test
    public void wheelSpinsDownToZeroAndStops() {
        tab(mHome, "幸运转盘").performClick();
        LuckPanDialog dialog = showing(LuckPanDialog.class);
        // Five spins are allowed. Worked case: with left = 5 the counter must read 5 before the
        // tap and 4 after, and so on down to 1 then 0. Each spin must show a prize line.
        for (int left = 5; left > 0; left--) {
            final String before = "剩余抽奖次数：" + left, after = "剩余抽奖次数：" + (left - 1);
            assertTrue(idleUntil(() -> before.equals(text(dialog, R.id.tvPanCount))));
            click(dialog, R.id.btnSpin);
            assertTrue(idleUntil(() -> after.equals(text(dialog, R.id.tvPanCount))));
            assertTrue(text(dialog, R.id.tvPanResult).startsWith("恭喜抽中："));
        }
        // The sixth spin, with zero left, is refused with a toast.
        click(dialog, R.id.btnSpin);
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideGoesOneTwoVideoThreeThenWalletAndFour() {
        View icon = mHome.findViewById(R.id.ivNewGuide);
        // The guide icon appears only after the home has loaded, so the test waits for it before
        // tapping.
        assertTrue(idleUntil(() -> icon.getVisibility() == View.VISIBLE));
        icon.performClick();
        GuideDialogOne one = showing(GuideDialogOne.class);
        click(one, R.id.btnGuideNext);
        GuideDislogTwo two = showing(GuideDislogTwo.class);
        assertNotNull(two);
        click(two, R.id.btnGuideNext);
        // Dialog three appears only after a wait. By then sp_newguidecount is stored as 1 and
        // dialog two has closed.
        assertTrue(idleUntil(() -> showing(GuideDialogThree.class) != null));
        assertEquals(1, (int) SPUtils.get("sp_newguidecount", 0));
        assertNull(showing(GuideDislogTwo.class));
        // The last next opens both a SimpleWebDialog and GuideDialogFour, and closes dialog three.
        click(showing(GuideDialogThree.class), R.id.btnGuideNext);
        assertNotNull(showing(SimpleWebDialog.class));
        assertNotNull(showing(GuideDialogFour.class));
        assertNull(showing(GuideDialogThree.class));
    }
}
