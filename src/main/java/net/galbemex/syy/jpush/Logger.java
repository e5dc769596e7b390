/*
 * Thin wrapper over android.util.Log: since LOG_ENABLE is the constant true, each method passes
 * tag and message straight to the Log call of the same level.
 */
package net.galbemex.syy.jpush;

import android.util.Log;

public class Logger {
    /**
     * Setting this to false turns every method into a no-op.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String message) {
        if (LOG_ENABLE) {
            Log.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (LOG_ENABLE) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (LOG_ENABLE) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (LOG_ENABLE) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (LOG_ENABLE) {
            Log.e(tag, message);
        }
    }
}
