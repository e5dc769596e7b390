// Stand-in for blankj utilcode (the served 1.30.7 pulls in AndroidX and lacks CacheUtils): the top activity.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }
}
