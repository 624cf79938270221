/*
 * Sends every request through one shared OkHttpClient with 15-second connect and read timeouts,
 * adding token and uuid headers read at build time. Each response is unwrapped from a JSON
 * envelope: only code "200" counts as success, and its "data" is converted by Gson into the type
 * argument found on the callback's class. Every outcome is posted to the main thread, so callbacks
 * may touch views. Failure codes are the HTTP status for non-2xx replies, "-1" for transport
 * errors, "-2" for unreadable bodies, otherwise the envelope's code; "401" also raises one
 * re-login event per refused token.
 */
package com.quatatec.earnsdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.http.request.HttpRequest;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.statistics.ProjectXNPlusAPI;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP client: JSON bodies, token and uuid headers, the {"code","msg","data"} envelope, and
 * "data" turned into the callback's type argument, delivered on the main thread.
 */
public class HttpHelper {
    public static final String CODE_SUCCESS = "200";
    public static final String CODE_TOKEN_INVALID = "401";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /** The last token the server refused; read and written on the main thread only. */
    private static String sRefusedToken;

    /**
     * A null request or null body sends an empty body with no content type; otherwise the body
     * goes out as UTF-8 JSON.
     */
    public static <T> void post(Context ctx, String url, HttpRequest request, ApiCallback<T> callback) {
        RequestBody body = request == null || request.getBody() == null
                ? RequestBody.create(null, new byte[0]) : RequestBody.create(JSON, request.getBody());
        execute(newBuilder(url).post(body).build(), callback);
    }

    public static <T> void get(Context ctx, String url, ApiCallback<T> callback) {
        execute(newBuilder(url).get().build(), callback);
    }

    /**
     * POST with a ready body (the Kotlin view models build theirs with OkHttpUtils).
     */
    public static <T> void post(String url, RequestBody body, ApiCallback<T> callback) {
        // The given body is sent as is; the token and uuid headers are still added.
        execute(newBuilder(url).post(body).build(), callback);
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    private static Request.Builder newBuilder(String url) {
        // Read per request, so requests built after a new login carry the new token; nulls become
        // "" because OkHttp's header() rejects null values.
        String token = LoginHelper.getToken();
        String uuid = ProjectXNPlusAPI.getInstance().getUuid();
        return new Request.Builder().url(url)
                .header("token", token == null ? "" : token)
                .header("uuid", uuid == null ? "" : uuid);
    }

    private static <T> void execute(Request request, final ApiCallback<T> callback) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "-1", "network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx replies skip envelope parsing; the code is the HTTP status as
                        // text, e.g. "500", with the reason phrase as msg.
                        fail(callback, String.valueOf(response.code()), response.message());
                        return;
                    }
                    // A body that is not a JSON object throws here and ends in the "-2" failure.
                    JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // A missing code becomes "", which never equals "200", so such a reply is a
                    // failure with code "".
                    String code = envelope.has("code") ? envelope.get("code").getAsString() : "";
                    JsonElement msgEl = envelope.get("msg");
                    String msg = msgEl == null || msgEl.isJsonNull() ? "" : msgEl.getAsString();
                    if (!CODE_SUCCESS.equals(code)) {
                        if (CODE_TOKEN_INVALID.equals(code)) {
                            // The token comes from the refused request, not the current login, and
                            // is never null because newBuilder always sets the header.
                            final String token = call.request().header("token");
                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // one re-login per refused token, however many requests carried it
                                    if (!token.equals(sRefusedToken)) {
                                        sRefusedToken = token;
                                        EventBusUtils.post(new EventMessage<>(10004));
                                    }
                                }
                            });
                        }
                        // A 401 still fails its own callback after the event is scheduled.
                        fail(callback, code, msg);
                        return;
                    }
                    JsonElement data = envelope.get("data");
                    Type type = dataType(callback);
                    // E.g. an ApiCallback<Void> gets null without parsing; a missing or JSON-null
                    // data field also reaches onSuccess as null.
                    final T result = type == Void.class || data == null || data.isJsonNull()
                            ? null : sGson.<T>fromJson(data, type);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(callback, "-2", "bad response: " + e.getMessage());
                } finally {
                    // Runs on every path, including the early returns, so each response body is
                    // closed.
                    response.close();
                }
            }
        });
    }

    private static void fail(final ApiCallback<?> callback, final String code, final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a null callback the post still happens but does nothing.
                if (callback != null) {
                    callback.onFailure(new ApiException(code, msg), code, msg);
                }
            }
        });
    }

    /**
     * The type argument given to ApiCallback somewhere up the callback's class chain.
     */
    static Type dataType(ApiCallback<?> callback) {
        // Walks up the superclasses and stops at the first one that is a parameterized
        // ApiCallback, e.g. an anonymous new ApiCallback<LoginInfo>(){} yields LoginInfo.class at
        // the first step.
        Class<?> c = callback == null ? null : callback.getClass();
        while (c != null && c != Object.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiCallback.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                // A type variable or wildcard, as in a subclass declared with ApiCallback<T>,
                // falls back to Object.class, and Gson then returns its generic JSON
                // representation.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
