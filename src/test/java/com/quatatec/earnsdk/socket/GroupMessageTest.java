/*
 * Checks the group chat path that starts when login connects the WebSocket. Messages pushed by the
 * stub server become EventBus events on the main thread, per-group unread counts in SPUtils, rows
 * in the message database and, for some messages, a started MediaPlayer. setUp logs in and waits
 * for JWebSocketClient to be open before registering for events. tearDown stops the socket and
 * clears the login, so the next test connects afresh. Other tests load the family corpus over HTTP
 * and check how WebSocketUtils starts, stops and reconnects the client.
 */
package com.quatatec.earnsdk.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.TestEnv;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.entity.CommonMsgRecord;
import com.quatatec.earnsdk.entity.FamilyMsgRecord;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.greendao.MsgDaoManager;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.ApiResult;
import com.quatatec.earnsdk.http.HttpApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GroupMessageTest {
    /**
     * Filled only by onReceiveEvent on the main thread, in arrival order, so codes() lists event
     * codes in the order they were posted.
     */
    private final List<EventMessage<?>> mEvents = new ArrayList<>();
    /**
     * The create listener adds here the shadow of each MediaPlayer the app creates.
     */
    private final List<ShadowMediaPlayer> mPlayers = new CopyOnWriteArrayList<>();
    /**
     * Holds GlobalInfoHelper.isReviewApk as it was before the test, so tearDown can restore it
     * after a test changes it.
     */
    private boolean mReview;

    @Before
    public void setUp() {
        TestEnv.begin();
        mReview = GlobalInfoHelper.isReviewApk;
        GlobalInfoHelper.sNotShowFamilyMsgList.clear();
        // Every data source gets an empty MediaInfo, so players the app creates can be prepared
        // and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
        ApiResult<LoginInfo> r = new ApiResult<>();
        HttpApi.login(r); // also connects the socket
        // await waits only for the login answer; the socket may still be opening, hence the wait
        // below.
        r.await();
        assertTrue(TestEnv.idleUntil(() -> JWebSocketClient.getInstance().isOpen()));
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        TestEnv.end();
        EventBusUtils.unregister(this);
        WebSocketUtils.stop();
        LoginHelper.clearLoginInfo();
        GlobalInfoHelper.isReviewApk = mReview;
        GlobalInfoHelper.sNotShowFamilyMsgList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage<?> event) {
        mEvents.add(event);
    }

    private List<Integer> codes() {
        List<Integer> out = new ArrayList<>();
        for (EventMessage<?> e : mEvents) {
            out.add(e.getCode());
        }
        return out;
    }

    /**
     * Repeats the stub server push, idling between tries, until it returns a positive value, so a
     * push made before it can be delivered is tried again instead of failing.
     */
    private static void push(int index) {
        assertTrue(TestEnv.idleUntil(() -> StubServer.pushGroupMessage(index) > 0));
    }

    /**
     * Reads the app's database file by MsgDaoManager.DB_NAME with plain SQL, ordered by id, so the
     * check sees what was actually written. Table and column come only from the constants the
     * tests pass.
     */
    private static List<String> column(String table, String column) {
        List<String> out = new ArrayList<>();
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(MsgDaoManager.DB_NAME, 0, null);
             Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " ORDER BY id", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    @Test
    public void commonMessageIsStoredCountedAndAnnounced() {
        push(0);
        push(0);
        // Each pushed common message posts two events, 10015 then 10016, so two pushes give four.
        assertTrue(TestEnv.idleUntil(() -> mEvents.size() >= 4));
        assertEquals(Arrays.asList(10015, 10016, 10015, 10016), codes());
        assertEquals("大家好，今天的红包领了吗？", ((CommonMsgRecord) mEvents.get(0).getData()).msgContent);
        // The second event carries 5, which also suffixes the unread-count key and fills group_id
        // in both stored rows.
        assertEquals(5, mEvents.get(1).getData());
        assertEquals(2, (int) SPUtils.get("sp_unread_msg_count5", 0));
        assertEquals(Arrays.asList("5", "5"), column(MsgDaoManager.TABLE_COMMON, "group_id"));
        // Message 0 has no sound, so no player is created.
        assertTrue(mPlayers.isEmpty());
    }

    @Test
    public void sameCityMessageGoesToItsTable() {
        push(1);
        assertTrue(TestEnv.idleUntil(() -> mEvents.size() >= 2));
        // A same-city message posts 10010 and 10011 instead, counts under the key with no suffix,
        // and leaves the count for key suffix 2 at 0.
        assertEquals(Arrays.asList(10010, 10011), codes());
        assertEquals(1, (int) SPUtils.get("sp_unread_msg_count", 0));
        assertEquals(0, (int) SPUtils.get("sp_unread_msg_count2", 0));
        assertEquals(Arrays.asList("同城的朋友们好"), column(MsgDaoManager.TABLE_SAME_CITY, "msg_content"));
        assertTrue(column(MsgDaoManager.TABLE_COMMON, "id").isEmpty());
    }

    @Test
    public void redPacketWithSoundPlaysIt() {
        push(2);
        assertTrue(TestEnv.idleUntil(() -> mEvents.size() >= 2));
        assertEquals(Arrays.asList(10015, 10016), codes());
        // Message 2 creates exactly one player and starts it.
        assertEquals(1, mPlayers.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, mPlayers.get(0).getState());
    }

    @Test
    public void corpusIsStoredInOrderAndReviewDropsRedPackets() {
        // With isReviewApk true the corpus comes back as two records, both of msg_type 1, with
        // times one millisecond apart in list order.
        GlobalInfoHelper.isReviewApk = true;
        ApiResult<List<FamilyMsgRecord>> r = new ApiResult<>();
        HttpApi.getCorpusMsgList(1, r);
        List<FamilyMsgRecord> list = r.await().data;
        assertEquals(2, list.size());
        assertEquals(list.get(0).msgTimeMillis + 1, list.get(1).msgTimeMillis);
        assertEquals(Arrays.asList("1", "1"), column(MsgDaoManager.TABLE_FAMILY, "msg_type"));

        GlobalInfoHelper.isReviewApk = false;
        HttpApi.getCorpusMsgList(1, r = new ApiResult<>());
        // With the flag false the same request yields five records, and the table then holds
        // exactly those five rather than seven, so a load replaces the rows of the previous one.
        assertEquals(5, r.await().data.size());
        assertEquals(Arrays.asList("1", "1", "1", "1", "3"), column(MsgDaoManager.TABLE_FAMILY, "msg_type"));
        List<String> times = new ArrayList<>();
        for (FamilyMsgRecord record : r.data) {
            times.add(String.valueOf(record.msgTimeMillis));
        }
        // The stored times match the returned list in order.
        assertEquals(times, column(MsgDaoManager.TABLE_FAMILY, "msg_time_millis"));
    }

    @Test
    public void stopClosesAndHeartbeatReconnectsAfterServerRestart() {
        JWebSocketClient first = JWebSocketClient.getInstance();
        assertTrue(first.isOpen());
        // stop closes the current client, and the 30 seconds advanced below show that no heartbeat
        // reopens it.
        WebSocketUtils.stop();
        assertFalse(first.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // no heartbeat reopens it
        assertFalse(JWebSocketClient.getInstance().isOpen());

        WebSocketUtils.start();
        // start makes a new client, which is why getInstance is read only after it.
        JWebSocketClient second = JWebSocketClient.getInstance();
        assertTrue(TestEnv.idleUntil(second::isOpen));
        StubServer.stop();
        assertTrue(TestEnv.idleUntil(second::isClosed));
        // After the stub server restarts, looper time is advanced ten seconds per try until the
        // heartbeat has reconnected with a new client instance.
        TestEnv.startServer();
        assertTrue(TestEnv.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return JWebSocketClient.getInstance().isOpen();
        }));
        assertNotSame(second, JWebSocketClient.getInstance());
        push(0);
        assertTrue(TestEnv.idleUntil(() -> codes().contains(10015)));
    }

    @Test
    public void stopWhileDisconnectedEndsTheHeartbeat() {
        JWebSocketClient first = JWebSocketClient.getInstance();
        StubServer.stop();
        assertTrue(TestEnv.idleUntil(first::isClosed));
        // stop is called while the server has already closed the client; even so, no heartbeat may
        // reconnect once the server is back.
        WebSocketUtils.stop();
        TestEnv.startServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        long end = System.currentTimeMillis() + 1000; // time for a heartbeat's connection to open, if one was made
        TestEnv.idleUntil(() -> System.currentTimeMillis() > end);
        assertFalse(JWebSocketClient.getInstance().isOpen());
    }

    @Test
    public void connectDoesNotWaitForASlowServer() throws Exception {
        WebSocketUtils.stop();
        String host = AppConfig.sSocketHost;
        // Port 0 picks a free port. The thread accepts the connection but never answers the
        // handshake, and hangs up after two seconds.
        try (ServerSocket slow = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = slow.accept()) {
                    Thread.sleep(2000); // holds the handshake, then hangs up
                } catch (Exception ignored) {
                }
            }).start();
            AppConfig.sSocketHost = "ws://127.0.0.1:" + slow.getLocalPort() + "/ws/";
            long start = System.currentTimeMillis();
            WebSocketUtils.connect();
            // connect must return in under a second even though the handshake is held for two, so
            // it does not block the caller.
            assertTrue(System.currentTimeMillis() - start < 1000);
            assertTrue(TestEnv.idleUntil(JWebSocketClient.getInstance()::isClosed));
        } finally {
            // Restored even when an assertion fails, since AppConfig.sSocketHost is static and
            // later connections read it.
            AppConfig.sSocketHost = host;
        }
    }
}
