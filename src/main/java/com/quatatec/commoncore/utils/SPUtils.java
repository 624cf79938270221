/*
 * Stores values in one private preferences file, choosing the typed putter by the value's runtime
 * class; any other value is Java-serialized, Base64-encoded and prefixed with the marker. get
 * reads the raw map entry, turns marked strings back into objects and casts everything else
 * unchecked to the caller's type, so the default must have the same type as what was stored.
 */
package com.quatatec.commoncore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences wrapper. int, long, boolean, float and String are stored natively; any other
 * (Serializable) object, e.g. a List of entities, is stored as Base64 of its Java serialization
 * behind a marker, so that get gives it back with its type.
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_common";
    /**
     * Any stored String that starts with this marker is read back as a serialized object.
     */
    private static final String OBJECT_MARK = "#obj#";

    private static SharedPreferences sp() {
        return ContextUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // getAll returns the stored boxed value as it is, so e.g. an Integer 5 read with a Long
        // default fails with ClassCastException where the caller uses the result.
        Object value = sp().getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof String && ((String) value).startsWith(OBJECT_MARK)) {
            byte[] bytes = Base64.decode(((String) value).substring(OBJECT_MARK.length()), Base64.NO_WRAP);
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                return defaultValue;
            }
        }
        return (T) value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value removes the key, so a later get returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                // A value whose object graph is not Serializable throws at once, before anything
                // is written.
                throw new IllegalArgumentException("not serializable: " + key, e);
            }
            editor.putString(key, OBJECT_MARK + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
        // apply writes to disk asynchronously but updates the in-memory map at once, so an
        // immediate get already sees the value.
        editor.apply();
    }
}
