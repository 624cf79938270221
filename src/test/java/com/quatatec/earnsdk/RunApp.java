/*
 * Drives the app through its launch flow under Robolectric and prints what each screen shows,
 * without asserting anything. It starts StubServer through TestEnv, grants phone-state and
 * calendar permissions, builds SplashActivity and clicks the agree button of the latest dialog. It
 * then follows up to three started activities, building each from its intent and idling it about
 * three seconds before printing. print walks each window's view tree with texts, which gathers the
 * non-empty text of shown TextViews, and also prints every dialog still showing.
 */
package com.quatatec.earnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's run command (not a test: surefire's default names skip it): runs the app from its launcher screen
 * under Robolectric against the stand-in server, agrees to the privacy dialog and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        TestEnv.startServer();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted before the splash is built, so checks for these three permissions pass without a
        // system prompt that nothing here could answer.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        System.out.println("-> tap agree");
        // If the latest dialog has no btnAgree view, findViewById returns null and the click
        // throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        // The walk ends after three screens, when no activity is started within idleUntil's ten
        // seconds, or at an intent without a component; i < 3 is tested first, so no fourth start
        // is waited for.
        for (int i = 0; i < 3 && TestEnv.idleUntil(() -> app.peekNextStartedActivity() != null); i++) {
            Intent intent = app.getNextStartedActivity();
            // An intent with no component names no class to build, so it is printed as is and the
            // walk stops.
            if (intent.getComponent() == null) {
                System.out.println("-> " + intent);
                break;
            }
            // asSubclass throws ClassCastException if the named component is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, intent).setup().get();
            // The condition only turns true after three seconds, so this idles the main looper in
            // 20 ms steps for about that long, letting work the screen posts run before it is
            // printed.
            long end = System.currentTimeMillis() + 3000;
            TestEnv.idleUntil(() -> System.currentTimeMillis() > end);
            print(screen);
        }
        // getAllMoney formats currentGold as money, e.g. 12345 gives 1.23元 as GlobalInfoHelperTest
        // checks.
        System.out.println("balance from the stand-in server: gold " + GlobalInfoHelper.currentGold + " (" + GlobalInfoHelper.getAllMoney()
                + "), tickets " + GlobalInfoHelper.currentTicket);
    }

    private static void print(Activity activity) {
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + sb);
        // getShownDialogs also holds dismissed dialogs, hence the isShowing check; a showing
        // dialog with no window is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                // The builder is shared with the activity's text, so it is emptied before each
                // dialog.
                sb.setLength(0);
                texts(d.getWindow().getDecorView(), sb);
                System.out.println("   dialog " + d.getClass().getSimpleName() + ":" + sb);
            }
        }
    }

    private static void texts(View v, StringBuilder sb) {
        // isShown is false when this view or any ancestor is not visible, so a hidden view ends
        // the walk for its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines become spaces so each screen prints on one line, with every text wrapped in
            // brackets.
            sb.append(" [").append(((TextView) v).getText().toString().replace('\n', ' ')).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
