/*
 * Reads and writes int flags in a private SharedPreferences file reached through the App instance.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.galbemex.syy.App;

/**
 * 新手引导的显示标记，单独存在 syy_guide 文件里。
 */
public class GuideUtil {

    private static final String PREFERENCE_FILE_NAME = "syy_guide";

    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(String key, int value) {
        // commit() writes to disk synchronously before it returns.
        getPreferences().edit().putInt(key, value).commit();
    }

    public static int getIntValue(String key, int defaultValue) {
        // defaultValue comes back for any key that was never saved.
        return getPreferences().getInt(key, defaultValue);
    }
}
