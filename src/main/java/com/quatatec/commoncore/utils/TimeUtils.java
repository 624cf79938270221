/*
 * Formats epoch milliseconds in the default time zone and locale; getHour uses pattern HH, e.g.
 * 14:05 local time gives "14". A new SimpleDateFormat per call, since that class is not
 * thread-safe.
 */
package com.quatatec.commoncore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The hour of day (00-23) of the given time. */
    public static String getHour(long millis) {
        return formatDate(millis, "HH");
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
