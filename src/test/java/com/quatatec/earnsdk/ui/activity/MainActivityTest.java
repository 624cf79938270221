/*
 * Drives MainActivity through MainHomeEnv against the stub server, with the start rules set to
 * 12345 gold and 7 coupons before login. The assertions tie the displayed balance to
 * GlobalInfoHelper.currentGold at 10000 gold per 元 with two decimals: 12345 shows as 1.23元, 20000
 * as 2.00元. The tests follow server switches to the tabs shown, the red packet count and bubble
 * rewards. They also cover EventBus codes that redraw the balance, open dialogs or log in again,
 * the error dialog for a stale token, and the sound setting.
 */
package com.quatatec.earnsdk.ui.activity;

import static com.quatatec.earnsdk.MainHomeEnv.click;
import static com.quatatec.earnsdk.MainHomeEnv.showing;
import static com.quatatec.earnsdk.MainHomeEnv.tab;
import static com.quatatec.earnsdk.TestEnv.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.earnsdk.MainHomeEnv;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.SimpleWebDialog;
import com.quatatec.earnsdk.helper.AudioManager;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.ui.dialog.LuckPanDialog;
import com.quatatec.earnsdk.ui.dialog.NetErrorDialog;
import com.quatatec.earnsdk.ui.dialog.SettingDialog;
import com.quatatec.earnsdk.ui.hongbao.GuessHongBaoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MainHomeEnv.prepare();
        // The rules are changed before MainHomeEnv.login, so the new account starts with these
        // values.
        StubServer.data().getAsJsonObject("rules").addProperty("startGold", 12345);
        StubServer.data().getAsJsonObject("rules").addProperty("startCoupons", 7);
        MainHomeEnv.login();
    }

    @After
    public void tearDown() {
        MainHomeEnv.reset();
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBalancesTabsSignMarkerAndNotices() {
        // the server turns the task switch off
        StubServer.data().getAsJsonArray("switches").get(3).getAsJsonObject().addProperty("switchValue", "0");
        // Switches are reloaded after the change and before the screen opens, so the home builds
        // its tabs from them.
        MainHomeEnv.loadSwitches();
        MainActivity home = MainHomeEnv.open();
        assertTrue(idleUntil(() -> "1.23元".equals(text(home, R.id.tvCurrentGold))));
        assertEquals("7个", text(home, R.id.tvCurrentTicket));
        for (String name : new String[]{"签到", "幸运转盘", "幸运抽奖"}) {
            assertNotNull(name, tab(home, name));
        }
        assertNull(tab(home, "领券中心")); // their switches are off
        assertNull(tab(home, "戳戳乐"));
        // the home refreshes the marker from the sign list: today is not signed yet
        LiveEventBus.get("et_sign", Boolean.class).post(true);
        // The marker appears asynchronously after the et_sign post, so the test idles for it; the
        // turntable tab keeps its marker hidden.
        assertTrue(idleUntil(() -> tab(home, "签到").findViewById(R.id.tvTabMarker).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tab(home, "幸运转盘").findViewById(R.id.tvTabMarker).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llNotify).getVisibility());
        TextView first = (TextView) ((ViewGroup) home.findViewById(R.id.tvNotify)).getChildAt(0);
        // The first notice line is the first child of tvNotify.
        assertEquals("用户138****1234 刚刚提现 0.3元", first.getText().toString());
    }

    @Test
    public void redPacketDotCountsOpenablePacketsAndOpeningOneRaisesTheGold() {
        MainActivity home = MainHomeEnv.open();
        // packets 1 and 2 are openable, packet 3 still counts down
        assertTrue(idleUntil(() -> "2".equals(text(home, R.id.tvDot))));
        home.findViewById(R.id.ivGuessRed).performClick();
        GuessHongBaoDialog dialog = showing(GuessHongBaoDialog.class);
        View first = ((ViewGroup) dialog.findViewById(R.id.layHongbaoList)).getChildAt(0);
        first.performClick();
        // Opening the first packet adds 100 gold, from 12345 to 12445, which shows as 1.24元, and
        // the openable count drops from 2 to 1.
        assertTrue(idleUntil(() -> GlobalInfoHelper.currentGold == 12445 && "1".equals(text(home, R.id.tvDot))));
        assertEquals("1.24元", text(home, R.id.tvCurrentGold));
        // the count stops with the screen
        MainHomeEnv.sHome.pause().stop().destroy();
        ((TextView) home.findViewById(R.id.tvDot)).setText("x");
        // Three seconds of looper time pass after the overwrite; the dot staying "x" shows the
        // count no longer updates it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("x", text(home, R.id.tvDot));
    }

    @Test
    public void bubbleTapRaisesTheGoldAndHidesIt() {
        MainActivity home = MainHomeEnv.open();
        View bubble = home.findViewById(R.id.ivBubble1);
        assertTrue(idleUntil(() -> bubble.getVisibility() == View.VISIBLE));
        bubble.performClick();
        assertTrue(idleUntil(() -> bubble.getVisibility() == View.INVISIBLE));
        // The bubble is worth 20 gold: 12345 becomes 12365.
        assertEquals(12365, GlobalInfoHelper.currentGold);
    }

    @Test
    public void eventsRefreshOpenDialogsAndLogInAgain() {
        MainActivity home = MainHomeEnv.open();
        // Gold is set directly, and 10003 then redraws the balance at once: 20000 shows as 2.00元.
        GlobalInfoHelper.currentGold = 20000;
        EventBusUtils.post(new EventMessage<>(10003));
        assertEquals("2.00元", text(home, R.id.tvCurrentGold));
        EventBusUtils.post(new EventMessage<>(10006));
        assertNotNull(showing(LuckPanDialog.class));
        EventBusUtils.post(new EventMessage<>(10007));
        assertNotNull(showing(SimpleWebDialog.class));
        String userId = LoginHelper.getUserId();
        // 10004 clears the login at once and a new login follows asynchronously; the same device
        // gets back the same user id.
        EventBusUtils.post(new EventMessage<>(10004));
        assertFalse(LoginHelper.isLogin());
        assertTrue(idleUntil(LoginHelper::isLogin));
        assertEquals(userId, LoginHelper.getUserId()); // same device, same user
    }

    @Test
    public void failedUserInfoShowsTheNetErrorDialog() {
        // With a stale token the home shows NetErrorDialog, and confirming it finishes the screen.
        MainHomeEnv.setToken("stale");
        MainActivity home = MainHomeEnv.open();
        NetErrorDialog dialog = showing(NetErrorDialog.class);
        assertNotNull(dialog);
        click(dialog, R.id.btnDialogConfirm);
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsSwitchTheSoundOff() {
        MainActivity home = MainHomeEnv.open();
        home.findViewById(R.id.ivSetting).performClick();
        SettingDialog dialog = showing(SettingDialog.class);
        CheckBox sound = dialog.findViewById(R.id.cbSound);
        assertTrue(sound.isChecked());
        // Unticking the box turns AudioManager's sound off, and a newly shown settings dialog
        // reads that state back as unchecked.
        sound.performClick();
        assertFalse(AudioManager.isSoundOn());
        home.findViewById(R.id.ivSetting).performClick();
        assertFalse(((CheckBox) showing(SettingDialog.class).findViewById(R.id.cbSound)).isChecked());
    }
}
