/*
 * Fetches the city name with a synchronous GET to AppConfig.sBaseApiHost plus sCityPath on
 * HttpHelper's shared client. The request is built here directly, so it carries none of the token
 * or uuid headers that HttpHelper adds. Every failure path yields an empty string instead of
 * throwing.
 */
package com.quatatec.earnsdk.install;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.http.HttpHelper;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The current city, from the server's city lookup. Blocking: call it off the main thread.
 */
public class AddressUtils {
    /** The lookup path under AppConfig.sBaseApiHost. */
    public static String sCityPath = "stub/city";

    public static String getCity() {
        Request request = new Request.Builder().url(AppConfig.sBaseApiHost + sCityPath).build();
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = HttpHelper.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonElement data = envelope.get("data");
            // E.g. {"data":{"city":"X"}} and {"data":"X"} both give "X", while {"data":{}} finds
            // no city and gives "".
            if (data != null && data.isJsonObject()) {
                data = data.getAsJsonObject().get("city");
            }
            return data == null || data.isJsonNull() ? "" : data.getAsString();
        } catch (Exception e) {
            // Network errors, non-JSON bodies and non-string values all end here as "".
            return "";
        }
    }
}
