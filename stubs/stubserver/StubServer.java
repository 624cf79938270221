// Stand-in for the app's backend server: the HTTP API of HttpApi (plus the two red-push calls, the city lookup,
// placeholder H5 pages and the update file) and the group-message WebSocket. State is kept per user in memory,
// seeded from /stubserver/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StubServer {
    private static final Gson sGson = new Gson();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Map<String, Route> sRoutes = new HashMap<>();
    private static final Map<String, User> sUsers = new HashMap<>();
    private static final Map<String, List<JsonObject>> sPushClaims = new HashMap<>();
    private static final List<String> sPaths = new ArrayList<>();
    private static final Random sRandom = new Random();
    private static HttpServer sHttp;
    private static WsServer sWs;
    private static final String OWNER = "stubserver-owner";
    private static volatile Thread sOwner;
    private static int sHttpPort = 18080;
    private static int sNextUserId;
    private static JsonObject sData;

    interface Handler {
        Object handle(Req r);
    }

    static class Route {
        final boolean mNeedUser;
        final Handler mHandler;

        Route(boolean needUser, Handler handler) {
            mNeedUser = needUser;
            mHandler = handler;
        }
    }

    static class Fail extends RuntimeException {
        final int mCode;

        Fail(int code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    static class Req {
        final Map<String, String> mParams;
        final String mUuid;
        User u;

        Req(Map<String, String> params, String uuid) {
            mParams = params;
            mUuid = uuid == null ? "" : uuid;
        }

        String s(String key) {
            String v = mParams.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static class User {
        String id, token, uuid, day, registered, lastSign = "", openId = "", unionId = "", nickname, avatar = "", lastMsg = "";
        int gender, gold, coupons, popularity, spins, signDays, energy, idiomIndex, correctNum, breachLevel;
        int videoToday, clickToday, installToday, withdrawCount, withdrawn, totalPay, unread;
        boolean newRed;
        final Map<String, long[]> red = new HashMap<>();
        final Set<Integer> bubbles = new HashSet<>();
        final Set<String> doubled = new HashSet<>();
        final Map<String, Integer> installs = new HashMap<>();
        final Map<String, Integer> earned = new HashMap<>();
        final Map<String, Integer> duration = new HashMap<>();
        final Map<String, Integer> pushPrizes = new HashMap<>();
    }

    // ---------------------------------------------------------------- lifecycle

    public static void start() {
        start(18080, 18081);
    }

    public static void start(int httpPort) {
        start(httpPort, httpPort + 1);
    }

    public static synchronized void start(int httpPort, int wsPort) {
        if (sHttp != null) {
            return;
        }
        // Seed links embed the HTTP port through {host}, so starting on another port reloads the
        // data, and that reload also drops every user and claim.
        if (sData == null || httpPort != sHttpPort) {
            sHttpPort = httpPort;
            reset();
        }
        try {
            // Another Robolectric sandbox (class loader) of this JVM may hold the ports: stop its copy and take over,
            // so that this copy's reset(), data() and pushes act on the server the tests reach.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (OWNER.equals(t.getName())) {
                    t.interrupt();
                    t.join(5000);
                }
            }
            sHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            sHttp.createContext("/", StubServer::handle);
            sHttp.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            sHttp.start();
            sWs = new WsServer(new InetSocketAddress("127.0.0.1", wsPort));
            sWs.setReuseAddr(true);
            sWs.start();
            sWs.mStarted.await(5, TimeUnit.SECONDS);
            sOwner = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    stop();
                }
            }, OWNER);
            sOwner.setDaemon(true);
            sOwner.start();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public static void stop() {
        if (OWNER.equals(Thread.currentThread().getName()) && sOwner != Thread.currentThread()) {
            return; // an owner that an earlier stop() retired: the servers running now belong to a later start()
        }
        HttpServer http;
        WsServer ws;
        synchronized (StubServer.class) {
            if (sOwner != null && sOwner != Thread.currentThread()) {
                sOwner.interrupt();
            }
            sOwner = null;
            http = sHttp;
            ws = sWs;
            sHttp = null;
            sWs = null;
        }
        if (http != null) {
            http.stop(0);
        }
        if (ws != null) {
            try {
                ws.stop(1000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Reloads the seed data and forgets every user and every claim. */
    public static synchronized void reset() {
        String text;
        try {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/stubserver/data.json"));
            }
            text = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("no /stubserver/data.json", e);
        }
        // {host} becomes this server's own address, so every link the seed data hands out is
        // served by this process and not by the real backend.
        sData = JsonParser.parseString(text.replace("{host}", "http://127.0.0.1:" + sHttpPort + "/")).getAsJsonObject();
        sUsers.clear();
        sPushClaims.clear();
        sPaths.clear();
        sNextUserId = 10001;
    }

    /** The live seed data (tabs, switches, version …); changes take effect on the next request. */
    public static synchronized JsonObject data() {
        return sData;
    }

    /** The API paths requested since the last reset, in order. */
    public static synchronized List<String> paths() {
        return new ArrayList<>(sPaths);
    }

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int ws = args.length > 1 ? Integer.parseInt(args[1]) : http + 1;
        start(http, ws);
        System.out.println("stand-in server on http://127.0.0.1:" + http + "/ and ws://127.0.0.1:" + ws
                + "/ws/<userId>; type \"push\" or \"push <n>\" to push the group messages of the data file");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            try {
                if (line.equals("push")) {
                    System.out.println("delivered " + pushAll());
                } else if (line.startsWith("push ")) {
                    System.out.println("delivered " + pushGroupMessage(Integer.parseInt(line.substring(5).trim())));
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- WebSocket

    static class WsServer extends WebSocketServer {
        final CountDownLatch mStarted = new CountDownLatch(1);

        WsServer(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            conn.setAttachment(path.substring(path.lastIndexOf('/') + 1));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(message).getAsJsonObject();
                msg.addProperty("groupId", msg.get("groupId").getAsInt());
            } catch (RuntimeException e) {
                return;
            }
            if (!msg.has("userId")) {
                msg.addProperty("userId", (String) conn.getAttachment());
            }
            deliver(msg, conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                mStarted.countDown();
            }
        }

        @Override
        public void onStart() {
            mStarted.countDown();
        }
    }

    /** Pushes the index-th group message of the data file to every connected user; returns how many got it. */
    public static synchronized int pushGroupMessage(int index) {
        JsonObject msg = arr("messages").get(index).getAsJsonObject().deepCopy();
        return deliver(msg, null);
    }

    /** Pushes every group message of the data file; returns the number of deliveries. */
    public static synchronized int pushAll() {
        int n = 0;
        for (int i = 0; i < arr("messages").size(); i++) {
            n += pushGroupMessage(i);
        }
        return n;
    }

    /** Every user is a member of every group of the data file, so a group message goes to everyone but the sender. */
    private static int deliver(JsonObject msg, WebSocket from) {
        WsServer ws = sWs;
        if (ws == null) {
            return 0;
        }
        msg.addProperty("msgTimeMillis", System.currentTimeMillis());
        String text = msg.toString();
        int n = 0;
        for (WebSocket c : ws.getConnections()) {
            if (c != from && c.isOpen()) {
                c.send(text);
                n++;
                synchronized (StubServer.class) {
                    for (User u : sUsers.values()) {
                        if (u.id.equals(c.getAttachment())) {
                            u.unread++;
                            u.lastMsg = str(msg, "msgContent");
                        }
                    }
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("h5/")) {
                String name = path.substring(3);
                // Every .png name gets the same fixed image bytes, and every other name gets a
                // generated page showing only that name, not the real page's content.
                if (name.endsWith(".png")) {
                    send(ex, "image/png", PNG);
                } else {
                    send(ex, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
                            + "</title></head><body><h1>" + name + "</h1><p>placeholder page</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("apk/")) {
                byte[] file;
                synchronized (StubServer.class) {
                    // The update file is all zero bytes, as long as the apkSize rule says, so it
                    // matches a real package in length but not in content and cannot be installed.
                    file = new byte[rule("apkSize")];
                }
                send(ex, "application/vnd.android.package-archive", file);
                return;
            }
            Req r = new Req(params(ex), ex.getRequestHeaders().getFirst("uuid"));
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject env = new JsonObject();
            synchronized (StubServer.class) {
                sPaths.add(path);
                Route route = sRoutes.get(path);
                try {
                    if (route == null) {
                        throw new Fail(404, "not found: " + path);
                    }
                    r.u = token == null ? null : sUsers.get(token);
                    if (r.u == null && route.mNeedUser) {
                        throw new Fail(401, "token invalid");
                    }
                    if (r.u != null) {
                        roll(r.u);
                    }
                    Object data = route.mHandler.handle(r);
                    env.addProperty("code", 200);
                    env.addProperty("msg", "ok");
                    if (data != null) {
                        env.add("data", data instanceof JsonElement ? (JsonElement) data : sGson.toJsonTree(data));
                    }
                } catch (Fail f) {
                    env.addProperty("code", f.mCode);
                    env.addProperty("msg", f.getMessage());
                }
            }
            send(ex, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, "application/json; charset=utf-8", obj("code", 500, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string and body (JSON object or form) merged into one map of strings. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : sGson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(String key) {
        return sData.getAsJsonArray(key);
    }

    private static JsonObject find(String key, String field, String value) {
        for (JsonElement e : arr(key)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "no " + field + " " + value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int rule(String key) {
        return num(sData.getAsJsonObject("rules"), key);
    }

    private static JsonArray filter(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(key)) {
            if (value.isEmpty() || str(e.getAsJsonObject(), field).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Starts a new day for the user: daily limits, countdowns and spins come back; a broken sign streak restarts. */
    private static void roll(User u) {
        String t = today();
        if (t.equals(u.day)) {
            return;
        }
        u.day = t;
        u.spins = rule("spinsPerDay");
        u.videoToday = 0;
        u.clickToday = 0;
        u.installToday = 0;
        u.red.clear();
        u.bubbles.clear();
        if (u.lastSign.isEmpty() || ChronoUnit.DAYS.between(LocalDate.parse(u.lastSign), LocalDate.now()) > 1 || u.signDays >= 7) {
            u.signDays = 0;
        }
    }

    /** Applies a prize (1 gold, 2 tickets, 3 cash in cents = 100 gold each) and answers a RewardInfo. */
    private static JsonObject reward(User u, int type, int num) {
        if (type == 2) {
            u.coupons += num;
        } else if (num > 0) {
            int gold = type == 3 ? num * 100 : num;
            u.gold += gold;
            u.earned.merge(today(), gold, Integer::sum);
        }
        return obj("prizeType", type, "prizeNum", num, "currentGold", u.gold, "couponsNum", u.coupons);
    }

    private static JsonObject loginInfo(User u) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(u.registered), LocalDate.now()) + 1;
        return obj("openId", u.openId, "token", u.token, "userId", u.id, "nickname", u.nickname, "userAvatar", u.avatar,
                "gender", u.gender, "currentGold", u.gold, "registerDays", days, "totalPayGold", u.totalPay,
                "withdrawAmount", u.withdrawn, "couponsNum", u.coupons);
    }

    private static long[] redState(User u, JsonObject packet) {
        return u.red.computeIfAbsent(str(packet, "redEnvelopesId"), k -> new long[]{0, now() + num(packet, "waitSeconds") * 1000L});
    }

    private static void on(String path, boolean needUser, Handler h) {
        sRoutes.put(path, new Route(needUser, h));
    }

    // ---------------------------------------------------------------- endpoints

    static {
        // login and profile
        on("user/login/deviceRegister", false, r -> {
            User u = r.u;
            if (u == null && !r.mUuid.isEmpty()) {
                for (User x : sUsers.values()) {
                    if (x.uuid.equals(r.mUuid)) {
                        u = x;
                    }
                }
            }
            if (u == null) {
                u = new User();
                u.id = String.valueOf(sNextUserId++);
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.uuid = r.mUuid;
                u.registered = today();
                u.nickname = "用户" + u.id;
                u.gold = rule("startGold");
                u.coupons = rule("startCoupons");
                u.popularity = rule("startPopularity");
                u.energy = rule("energyInit");
                sUsers.put(u.token, u);
                roll(u);
            }
            return loginInfo(u);
        });
        on("user/login/bindWechat", true, r -> {
            r.u.unionId = r.s("unionId");
            r.u.openId = r.s("openId");
            r.u.nickname = r.s("nickname");
            r.u.avatar = r.s("userAvatar");
            if (r.mParams.containsKey("gender")) {
                r.u.gender = r.i("gender");
            }
            return loginInfo(r.u);
        });
        on("user/user/getUserInfo", true, r -> loginInfo(r.u));
        on("user/user/update", true, r -> {
            r.u.gender = r.i("gender");
            return loginInfo(r.u);
        });
        on("user/user/isReceiveNewRed", true, r -> r.u.newRed ? 1 : 0);
        // The same seeded city goes to every caller, while a real city lookup depends on where the
        // caller is.
        on("stub/city", false, r -> sData.get("city"));

        // configuration
        on("system/appSwitch/selectAppSwitchList", false, r -> arr("switches"));
        on("system/appDict/selectAppDictList", false, r -> filter("dict", "dictType", r.s("dictType")));
        on("system/appAd/selectAppAdList", false, r -> arr("adSlots"));
        on("system/appBottomIcon/selectAppBottomIconList", false, r -> arr("tabs"));
        on("system/appVersion/selectAppVersion", false, r -> sData.get("version"));
        on("system/notice/getByPosition", false, r -> filter("notices", "position", r.s("position")));
        on("system/appBanner/selectAppBannerList", false, r -> filter("banners", "bannerPosition", r.s("bannerPosition")));
        on("system/adRisk/getAdRisk", false, r -> sData.get("adRisk"));

        // rewards
        on("task/task/videoReport", true, r -> {
            if (r.i("source") == 1 && !r.u.newRed) {
                r.u.newRed = true;
                return reward(r.u, 1, rule("newRedGold"));
            }
            return reward(r.u, 1, rule("videoReward"));
        });
        on("account/account/incomeDouble", true, r -> {
            String key = r.s("source") + ":" + r.s("sourceId");
            if (!r.s("sourceId").isEmpty() && !r.u.doubled.add(key)) {
                throw new Fail(400, "已翻倍");
            }
            JsonObject o = reward(r.u, r.i("prizeType"), r.i("incomeNum"));
            o.addProperty("incomeNum", r.i("incomeNum"));
            o.addProperty("isDouble", true);
            o.addProperty("source", r.s("source"));
            o.addProperty("sourceId", r.s("sourceId"));
            return o;
        });
        on("activity/redEnvelopes/getList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("redPackets")) {
                JsonObject p = e.getAsJsonObject();
                long[] st = redState(r.u, p);
                out.add(obj("redEnvelopesId", str(p, "redEnvelopesId"), "timeRemaining", Math.max(0, (st[1] - now() + 999) / 1000),
                        "currentTimes", st[0], "dayLimitTimes", num(p, "dayLimitTimes"), "prizeType", num(p, "prizeType"),
                        "prizeNum", num(p, "prizeNum")));
            }
            return out;
        });
        on("activity/redEnvelopes/receive", true, r -> {
            JsonObject p = find("redPackets", "redEnvelopesId", r.s("redEnvelopesId"));
            long[] st = redState(r.u, p);
            if (st[0] >= num(p, "dayLimitTimes")) {
                throw new Fail(400, "今日次数已用完");
            }
            if (st[1] > now()) {
                throw new Fail(400, "倒计时未结束");
            }
            st[0]++;
            st[1] = now() + num(p, "intervalSeconds") * 1000L;
            return reward(r.u, num(p, "prizeType"), num(p, "prizeNum"));
        });
        on("activity/bubble/selectBubbleList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("bubbles")) {
                if (!r.u.bubbles.contains(num(e.getAsJsonObject(), "bubbleConfigId"))) {
                    out.add(e);
                }
            }
            return out;
        });
        on("activity/bubble/saveBubble", true, r -> {
            JsonObject b = find("bubbles", "bubbleConfigId", r.s("bubbleConfigId"));
            if (!r.u.bubbles.add(num(b, "bubbleConfigId"))) {
                throw new Fail(400, "已领取");
            }
            return reward(r.u, num(b, "prizeType"), num(b, "prizeNum"));
        });
        on("activity/bigTurntable/selectBigturntableList", true, r -> arr("wheel"));
        on("activity/bigTurntable/getBigturntableTimes", true, r -> obj("remainingTimes", String.valueOf(r.u.spins)));
        on("activity/bigTurntable/saveBigTurntable", true, r -> {
            if (r.u.spins <= 0) {
                throw new Fail(400, "今日次数已用完");
            }
            r.u.spins--;
            JsonArray wheel = arr("wheel");
            int total = 0;
            for (JsonElement e : wheel) {
                total += num(e.getAsJsonObject(), "weight");
            }
            int pick = sRandom.nextInt(Math.max(1, total)), pos = 0;
            while (pos < wheel.size() - 1 && (pick -= num(wheel.get(pos).getAsJsonObject(), "weight")) >= 0) {
                pos++;
            }
            JsonObject prize = wheel.get(pos).getAsJsonObject();
            JsonObject o = reward(r.u, num(prize, "prizeType"), num(prize, "prizeNum"));
            o.addProperty("prizePosition", pos);
            o.addProperty("turntableId", num(prize, "turntableId"));
            return o;
        });
        on("task/sign/getSign", true, r -> {
            boolean signed = today().equals(r.u.lastSign);
            int todayIndex = signed ? r.u.signDays - 1 : r.u.signDays;
            JsonArray sign = arr("sign"), out = new JsonArray();
            for (int i = 0; i < sign.size(); i++) {
                JsonObject d = sign.get(i).getAsJsonObject();
                out.add(obj("taskId", num(d, "taskId"), "lastSign", LocalDate.now().plusDays(i - todayIndex).toString(),
                        "state", i < r.u.signDays ? 1 : 0, "is7Days", i == sign.size() - 1 ? 1 : 0,
                        "prizeType", num(d, "prizeType"), "prizeNum", num(d, "prizeNum")));
            }
            return out;
        });
        on("task/sign/sign", true, r -> {
            if (today().equals(r.u.lastSign)) {
                throw new Fail(400, "今日已签到");
            }
            JsonObject d = arr("sign").get(r.u.signDays).getAsJsonObject();
            if (r.i("taskId") != 0 && r.i("taskId") != num(d, "taskId")) {
                throw new Fail(400, "不是今天的签到");
            }
            r.u.signDays++;
            r.u.lastSign = today();
            return reward(r.u, num(d, "prizeType"), num(d, "prizeNum"));
        });
        on("task/task/getList", true, r -> {
            List<Map<String, String>> list = new ArrayList<>();
            int finished = 0;
            for (JsonElement e : arr("tasks")) {
                JsonObject t = e.getAsJsonObject();
                String kind = str(t, "kind");
                int progress = 0;
                if (kind.equals("video")) {
                    progress = r.u.videoToday;
                } else if (kind.equals("sign")) {
                    progress = today().equals(r.u.lastSign) ? 1 : 0;
                } else if (kind.equals("bubble")) {
                    progress = r.u.bubbles.size();
                } else if (kind.equals("red")) {
                    for (long[] st : r.u.red.values()) {
                        progress += st[0];
                    }
                }
                boolean done = progress >= num(t, "target");
                finished += done ? 1 : 0;
                Map<String, String> m = new HashMap<>();
                for (Map.Entry<String, JsonElement> f : t.entrySet()) {
                    m.put(f.getKey(), f.getValue().getAsString());
                }
                m.put("progress", String.valueOf(Math.min(progress, num(t, "target"))));
                m.put("state", done ? "1" : "0");
                list.add(m);
            }
            return obj("finishNum", finished, "taskList", list);
        });

        // withdrawals
        on("account/withdrawal/accountWithdrawal", true, r -> {
            JsonObject w = find("withdrawals", "withdrawAmountId", r.s("withdrawAmountId"));
            if (r.u.gold < num(w, "gold")) {
                throw new Fail(400, "金币不足");
            }
            // Only counters move here: the slot's gold leaves the balance and its amount is added
            // to withdrawn, but no money is paid out as a real withdrawal would pay it.
            r.u.gold -= num(w, "gold");
            r.u.totalPay += num(w, "gold");
            r.u.withdrawn += num(w, "amount");
            r.u.withdrawCount++;
            return true;
        });
        on("account/withdrawal/newWithdrawIsOpen", false, r -> r.u != null && r.u.withdrawCount > 0 ? 0 : rule("newWithdrawOpen"));

        // install tasks and reminders
        on("activity/guide/getConfig", true, r -> {
            JsonObject c = sData.getAsJsonObject("install").deepCopy();
            c.addProperty("userDayCurrentCount", r.u.installToday);
            c.addProperty("isInstall", 1);
            c.addProperty("isShowText", 1);
            return c;
        });
        on("activity/guide/getList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("installApps")) {
                if (r.u.installs.getOrDefault(str(e.getAsJsonObject(), "packageId"), 0) < 3) {
                    out.add(e);
                }
            }
            return out;
        });
        // state: 1 download started, 2 downloaded, 3 installed (install prize)
        on("activity/guide/record", true, r -> {
            JsonObject app = r.s("packageId").isEmpty() ? find("installApps", "packageName", r.s("packageName"))
                    : find("installApps", "packageId", r.s("packageId"));
            String id = str(app, "packageId");
            int state = r.i("state"), prev = r.u.installs.getOrDefault(id, 0);
            if (state <= prev || state < 1 || state > 3) {
                return reward(r.u, 1, 0);
            }
            if (state == 3 && r.u.installToday >= num(sData.getAsJsonObject("install"), "userDayMaxCount")) {
                throw new Fail(400, "今日安装次数已满");
            }
            r.u.installs.put(id, state);
            int type = 1, prize = 0;
            if (state == 3) {
                r.u.installToday++;
                type = num(app, "installPrizeType");
                prize = num(app, "installPrizeNum");
                reward(r.u, type, prize);
            }
            JsonObject o = reward(r.u, type, 0);
            o.addProperty("prizeNum", prize);
            o.addProperty("source", "install");
            o.addProperty("sourceId", id);
            return o;
        });
        on("activity/calendarRemind/getList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("calendar")) {
                JsonObject c = e.getAsJsonObject();
                LocalDateTime at = LocalDate.now().plusDays(num(c, "dayOffset")).atTime(LocalTime.parse(str(c, "time")));
                out.add(obj("title", str(c, "title"), "content", str(c, "content"),
                        "remindTime", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), "aheadMinutes", num(c, "aheadMinutes")));
            }
            return out;
        });

        // groups, messages and the pushed red packets
        on("business/regGroup/getGroupList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("groups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("memberNum", num(g, "memberNum") + sUsers.size());
                out.add(g);
            }
            return out;
        });
        on("business/regGroup/getUnreadMsg", true, r -> {
            JsonObject o = obj("unreadNum", r.u.unread, "lastMsg", r.u.lastMsg);
            r.u.unread = 0;
            return o;
        });
        on("business/regGroup/getCorpus", true, r -> filter("corpus", "groupId", r.s("groupId")));
        on("activity/redPush/receive", true, r -> {
            JsonObject push = find("redPushes", "redPushId", r.s("redPushId"));
            String id = str(push, "redPushId");
            Integer had = r.u.pushPrizes.get(id);
            if (had != null) {
                JsonObject o = reward(r.u, num(push, "prizeType"), 0);
                o.addProperty("prizeNum", had);
                return o;
            }
            List<JsonObject> claims = sPushClaims.computeIfAbsent(id, k -> new ArrayList<>());
            JsonArray prizes = push.getAsJsonArray("prizes");
            int prize = claims.size() < prizes.size() ? prizes.get(claims.size()).getAsInt() : 0;
            if (prize > 0) {
                r.u.popularity++;
                r.u.pushPrizes.put(id, prize);
                claims.add(obj("userName", r.u.nickname, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                        "prizeNum", prize, "userHead", r.u.avatar));
            }
            JsonObject o = reward(r.u, num(push, "prizeType"), prize);
            o.addProperty("source", "redPush");
            o.addProperty("sourceId", id);
            return o;
        });
        on("activity/redPush/getRedManList", true, r -> {
            JsonObject push = find("redPushes", "redPushId", r.s("redPushId"));
            JsonArray out = push.getAsJsonArray("claimed").deepCopy();
            for (JsonObject c : sPushClaims.getOrDefault(str(push, "redPushId"), new ArrayList<>())) {
                out.add(c);
            }
            return out;
        });
        on("business/regGroup/videoReport", true, r -> {
            if (r.i("isClick") == 1) {
                r.u.clickToday++;
            } else {
                r.u.videoToday++;
            }
            return r.u.videoToday;
        });
        on("business/piggyBank/getDetail", true, r -> {
            int today = r.u.earned.getOrDefault(today(), 0);
            int yesterday = r.u.earned.getOrDefault(LocalDate.now().minusDays(1).toString(), 0);
            int total = 0;
            for (int v : r.u.earned.values()) {
                total += v;
            }
            return obj("prizeType", 1, "prizeNum", total, "todayNum", today, "yesterdayNum", yesterday,
                    "currentGold", r.u.gold, "couponsNum", r.u.coupons, "popularity", r.u.popularity);
        });
        Handler duration = r -> {
            String key = r.s("reportType") + (r.mParams.containsKey("game") ? "g" : "v");
            int step = Math.max(1, rule("durationStep")), old = r.u.duration.getOrDefault(key, 0);
            int total = old + Math.max(0, r.i("duration"));
            r.u.duration.put(key, total);
            return reward(r.u, 1, (total / step - old / step) * rule("durationReward"));
        };
        on("business/regGroup/videoDurationReport", true, duration);
        on("business/regGroup/gameDurationReport", true, r -> {
            r.mParams.put("game", "1");
            return duration.handle(r);
        });

        // idioms and levels
        on("business/idiomBasics/selectIdiomBsaics", true, r -> {
            JsonArray idioms = arr("idioms");
            return idioms.get(r.u.idiomIndex % idioms.size());
        });
        on("business/idiomBasics/saveIdiomBasics", true, r -> {
            JsonObject idiom = find("idioms", "idiomId", r.s("idiomId"));
            boolean correct = str(idiom, "correctIdiomName").equals(r.s("correctIdiomName"));
            if (correct) {
                r.u.correctNum++;
            }
            if (correct || r.i("isOver") == 1) {
                r.u.idiomIndex++;
            }
            JsonObject o = reward(r.u, 1, correct ? rule("idiomReward") : 0);
            o.addProperty("isCorrect", correct ? 1 : 0);
            o.addProperty("correctNum", r.u.correctNum);
            return o;
        });
        on("business/regBreach/getBreachData", true, r -> {
            JsonArray idioms = arr("idioms"), out = new JsonArray();
            for (int i = 0; i < rule("breachCount"); i++) {
                out.add(idioms.get((r.u.breachLevel + i) % idioms.size()));
            }
            return obj("idiomData", out, "energyValue", r.u.energy);
        });
        on("business/regBreach/receive", true, r -> {
            int correct = Math.max(0, r.i("correctNumber"));
            r.u.breachLevel += correct;
            int gold = correct * rule("breachReward");
            reward(r.u, 1, gold);
            return gold;
        });
        on("business/regBreach/getEnergyValue", true, r -> r.u.energy);
        on("business/regBreach/energyValueAdd", true, r -> {
            r.u.energy += num(sData.getAsJsonObject("rules").getAsJsonObject("energyAdd"), r.s("energyAddType"));
            return r.u.energy;
        });
    }
}
