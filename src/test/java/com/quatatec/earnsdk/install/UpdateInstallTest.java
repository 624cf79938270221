/*
 * Checks the version-update, install-task and calendar-reminder flows against StubServer, with
 * MainHomeEnv preparing and logging in before each test and resetting afterwards. Tests edit
 * StubServer.data() before the call that reads it, then idle the main looper until the callback,
 * dialog, started intent or static field shows up. started polls the application's queue of
 * started activities for an APK hand-off or a given activity class. FakeCalendar is registered as
 * the calendar provider so the rows the reminder code inserts can be read back.
 */
package com.quatatec.earnsdk.install;

import static com.quatatec.earnsdk.MainHomeEnv.click;
import static com.quatatec.earnsdk.MainHomeEnv.showing;
import static com.quatatec.earnsdk.MainHomeEnv.text;
import static com.quatatec.earnsdk.TestEnv.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quatatec.earnsdk.MainHomeEnv;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.ApiResult;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    /**
     * MIME type of an APK; an intent carrying it is the hand-off to the package installer.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Before
    public void setUp() {
        MainHomeEnv.prepare();
        MainHomeEnv.login();
    }

    @After
    public void tearDown() {
        MainHomeEnv.reset();
    }

    /** Runs until an activity matching the type (a MIME type or a class name) has been started. */
    private static boolean started(String type) {
        // getNextStartedActivity removes each intent it returns, so intents that do not match are
        // dropped and a later call will not see them.
        return idleUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent != null && (type.equals(intent.getType())
                    || intent.getComponent() != null && type.equals(intent.getComponent().getClassName()));
        });
    }

    @Test
    public void olderVersionOpensTheUpdateDialogAndSameVersionSaysLatest() {
        // 1.1.0 is treated as newer by the home, while 1.0.0 later is treated as the current
        // version.
        StubServer.data().getAsJsonObject("version").addProperty("appVersion", "1.1.0");
        MainActivity home = MainHomeEnv.open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the home checks 2 s after loading
        // Once hasNewVersion is set, the update dialog is looked up by its content view.
        assertTrue(idleUntil(() -> GlobalInfoHelper.hasNewVersion));
        Dialog dialog = MainHomeEnv.withView(R.id.update_content);
        assertEquals("1. 修复已知问题\n2. 优化体验", text(dialog, R.id.update_content));
        assertEquals("V1.1.0", text(dialog, R.id.update_version));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_cancel).getVisibility());
        click(dialog, R.id.update_confirm);
        // Confirming starts an intent with the APK MIME type.
        assertTrue(started(APK));

        StubServer.data().getAsJsonObject("version").addProperty("appVersion", "1.0.0");
        // result starts true so the final assertion only passes if the callback set it to false.
        boolean[] result = {true};
        HttpApi.queryAppVersion(home, true, needUpdate -> result[0] = needUpdate);
        // With true as the second argument, the no-update answer is shown as this toast.
        assertTrue(idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(result[0] || GlobalInfoHelper.hasNewVersion);
    }

    /**
     * Rewrites the install rules on StubServer, fetches the config and returns the tasks that pass
     * them; the same outcome lands in GlobalInfoHelper's install statics.
     */
    private static List<InstallDetailInfo> config(String blackCitys, String hours, int dayMax) {
        JsonObject install = StubServer.data().getAsJsonObject("install");
        install.addProperty("blackCitys", blackCitys);
        install.addProperty("blackTimeInterval", hours);
        install.addProperty("userDayMaxCount", dayMax);
        ApiResult<List<InstallDetailInfo>> out = new ApiResult<>();
        HttpApi.getInstallConfig(out);
        return out.await().data;
    }

    @Test
    public void installConfigRules() {
        // The device city stays 深圳 for every rule below.
        GlobalInfoHelper.sCity = "深圳";
        // A block list that does not name the city lets both server tasks through.
        assertEquals(2, config("拉萨", "", 3).size());
        assertTrue(GlobalInfoHelper.isOpenInstall());
        // Naming the city, or 全部, empties the list and also hides the text with isShowText 0.
        assertEquals(0, config("北京,深圳", "", 3).size());
        assertEquals(0, GlobalInfoHelper.sInstallConfigInfo.isShowText);
        assertTrue(GlobalInfoHelper.sInstallList.isEmpty());
        assertEquals(0, config("全部", "", 3).size());
        assertEquals(0, config("", "0-23", 3).size()); // every hour is blocked
        assertEquals(0, GlobalInfoHelper.sInstallConfigInfo.isShowText);
        // the daily cap blocks installs but keeps the text
        assertEquals(0, config("", "", 0).size());
        // A daily max of 0 turns isInstall off while isShowText stays 1, and isOpenInstall follows
        // isInstall.
        assertEquals(0, GlobalInfoHelper.sInstallConfigInfo.isInstall);
        assertEquals(1, GlobalInfoHelper.sInstallConfigInfo.isShowText);
        assertFalse(GlobalInfoHelper.isOpenInstall());
        // an app already on the device is left out
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stubapp.one";
        // Robolectric's package manager now reports the first task's package, so only the second
        // task remains.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        List<InstallDetailInfo> tasks = config("", "", 3);
        assertEquals(1, tasks.size());
        assertEquals("示例应用二", tasks.get(0).appName);
    }

    @Test
    public void mainHomeShowsTheEntranceDialogThatOpensTheTaskList() {
        MainActivity home = MainHomeEnv.open();
        // The entrance dialog appears on its own once the home loads, showing the first entry of
        // sInstallList.
        assertTrue(idleUntil(() -> showing(InstallEntranceDialog.class) != null));
        InstallEntranceDialog dialog = showing(InstallEntranceDialog.class);
        assertEquals("示例应用一", text(dialog, R.id.tvInstallAppName));
        assertEquals(GlobalInfoHelper.getInstallRewardDesc(0, GlobalInfoHelper.sInstallList.get(0)),
                text(dialog, R.id.tvInstallRewardDesc));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivInstallTask).getVisibility());
        click(dialog, R.id.tvInstallGo);
        // Tapping go starts InstallTaskListActivity and dismisses the dialog.
        assertTrue(started(InstallTaskListActivity.class.getName()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startingATaskReportsItsStateAndRaisesTheGold() {
        ApiResult<List<InstallDetailInfo>> loaded = new ApiResult<>();
        // Loaded first so the activity built next has both rows.
        InstallTaskManager.getPkgList(loaded, true);
        loaded.await();
        InstallTaskListActivity list = Robolectric.buildActivity(InstallTaskListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lvInstallTask);
        assertEquals(2, rows.getCount());
        InstallDetailInfo task = (InstallDetailInfo) rows.getItemAtPosition(0);
        // setup ran a layout pass, so the first row's view already exists.
        rows.getChildAt(0).findViewById(R.id.tvTaskStart).performClick();
        // After the download the task is STATE_DOWNLOADED with no gold paid yet, then the
        // installer intent is started.
        assertTrue(idleUntil(() -> task.state == InstallTaskManager.STATE_DOWNLOADED && GlobalInfoHelper.currentGold == 0));
        assertTrue(started(APK));
        // the installer finishes: the install is reported and paid
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + task.packageName)));
        // ACTION_PACKAGE_ADDED for the task's package moves it to STATE_INSTALLED and the gold to
        // 500.
        assertTrue(idleUntil(() -> task.state == InstallTaskManager.STATE_INSTALLED && GlobalInfoHelper.currentGold == 500));
    }

    /** The device's calendar store, as far as the reminders need it. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Inserted rows keyed by the first path segment of the insert URI, such as events or
         * reminders; static so the test can read them, and cleared when the provider is created.
         */
        static final Map<String, List<ContentValues>> sRows = new HashMap<>();

        @Override
        public boolean onCreate() {
            sRows.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns an empty cursor with the asked columns, so any lookup of
            // existing calendars or events finds none.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = sRows.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
            rows.add(values);
            // The new id is the row's 1-based position in its table, so the first event gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void remindersLandInTheCalendar() {
        // Registers FakeCalendar under the calendar authority so the reminder code's
        // ContentResolver calls reach it.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        HttpApi.getCalendarRemindList();
        // Waits for both reminders, which are written after their events.
        assertTrue(idleUntil(() -> FakeCalendar.sRows.containsKey("reminders") && FakeCalendar.sRows.get("reminders").size() == 2));
        List<ContentValues> events = FakeCalendar.sRows.get("events");
        assertEquals("领红包啦", events.get(0).getAsString(CalendarContract.Events.TITLE));
        // The first event starts at 9:00 tomorrow in the device's zone, so a run on a Monday
        // expects Tuesday at 9:00 local time.
        long nineTomorrow = LocalDate.now().plusDays(1).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(nineTomorrow, (long) events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("签到提醒", events.get(1).getAsString(CalendarContract.Events.TITLE));
        List<ContentValues> reminders = FakeCalendar.sRows.get("reminders");
        // The reminders lead by 5 and 10 minutes, and the first points at event 1, the id
        // FakeCalendar.insert gave the first event.
        assertEquals(5, (int) reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(10, (int) reminders.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(1, (long) reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
    }
}
