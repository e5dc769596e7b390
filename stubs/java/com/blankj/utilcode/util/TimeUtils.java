// Stand-in for blankj utilcode (the served 1.30.7 pulls in AndroidX and lacks CacheUtils): the signed span between two
// "yyyy-MM-dd HH:mm:ss" times in a unit of milliseconds.
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getTimeSpan(String time0, String time1, int unit) {
        return (string2Millis(time0) - string2Millis(time1)) / unit;
    }

    private static long string2Millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
