/*
 * Thin wrappers over android.util.Log, each gated by one static switch that is set to true and
 * never changed here, so every call logs.
 */
package net.galbemex.syy.utils;

import android.util.Log;

public class LogUtils {
    public static String TAG = "global";
    private static boolean LogSwitch = true;//debug和release模式下都打印

    /**
     * Writes at warning level through Log.w, the same as warn without a throwable.
     */
    public static void verbose(String tag, String msg) {
        if (LogSwitch)
            Log.w(tag, msg);
    }

    /**
     * Uses the object's simple class name as the tag, and a null object logs nothing.
     */
    public static void debug(Object obj, String msg) {
        if (LogSwitch && obj != null)
            debug(obj.getClass().getSimpleName(), msg);
    }

    public static void debug(String tag, String msg) {
        if (LogSwitch)
            Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (LogSwitch)
            Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (LogSwitch)
            Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (LogSwitch)
            Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        if (LogSwitch)
            Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (LogSwitch)
            Log.e(tag, msg, t);
    }
}
