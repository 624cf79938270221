/*
 * One shared Gson for the whole app; the Type overload serves generic targets such as a List of
 * entities, which a plain Class cannot describe.
 */
package com.quatatec.commoncore.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}
