/*
 * Maps "label|code" strings to labels or codes, and stores ints, strings and Gson-serialized
 * objects in one private SharedPreferences file. The split helpers read entries shaped like
 * "label|code". getSplit turns one code, or a comma-separated list of codes, into the matching
 * labels. Every storage method opens the same file through the Context from getContext and writes
 * with commit, so a saved value can be read back as soon as the call returns.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.galbemex.syy.App;

public class MenuUtil {

    public static final String sp_menu = "MenuUtil";

    private static final String PREFERENCE_FILE_NAME = "syy_menu_preferences";

    /**
     * Each keys entry is "label|code", and entries without "|" are ignored; strkey must not be
     * null. With a comma, labels are collected in keys order, not strkey order: keys
     * {"Cash|1","Card|2","Wire|3"} with "3,1" give "Cash,Wire". Without a comma the first matching
     * label is returned, so "2" gives "Card". No match gives "".
     */
    public static String getSplit(String[] keys, String strkey) {
        String enumMode = "";
        if (strkey.contains(",")) {
            String[] modes = strkey.split(",");
            StringBuffer modeStr = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                String[] strs = keys[i].split("\\|");
                if (strs.length > 1) {
                    for (String mode : modes) {
                        if (strs[1].equals(mode)) {
                            modeStr.append("," + strs[0]);
                            // The break keeps a key from being appended twice when strkey repeats
                            // a code.
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(modeStr)) {
                // Drops the leading comma that every append adds.
                enumMode = modeStr.substring(1);
            } else
                enumMode = modeStr.toString();
        } else {
            for (int i = 0; i < keys.length; i++) {
                String[] keys2 = keys[i].split("\\|");
                if (keys2.length > 1 && keys2[1].equals(strkey)) {
                    enumMode = keys2[0];
                    break;
                }
            }
        }
        return enumMode;
    }

    /**
     * "Cash|1" gives "Cash"; a string with no "|" comes back whole.
     */
    public static String getArraysKey(String str) {
        String str_key = "";
        String[] arrKey = str.split("\\|");
        if (arrKey.length > 0) {
            str_key = arrKey[0];
        }
        return str_key;
    }

    /**
     * "Cash|1" gives "1"; with no "|" the result is "".
     */
    public static String getArraysValue(String str) {
        String str_key = "";
        String[] arrKey = str.split("\\|");
        if (arrKey.length > 1) {
            str_key = arrKey[1];
        }
        return str_key;
    }

    private static Context getContext() {
        return App.getInstance();
    }

    public static void saveInt(String Key, int Value) {
        SharedPreferences pres = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor = pres.edit();
        editor.putInt(Key, Value);
        editor.commit();
    }

    public static void saveString(String Key, String Value) {
        SharedPreferences pres = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor = pres.edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public static int getIntValue(String Key, int Default) {
        SharedPreferences pres = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return pres.getInt(Key, Default);
    }

    public static String getStringValue(String Key) {
        SharedPreferences pres = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // Returns null when the key has never been saved.
        return pres.getString(Key, null);
    }

    public static String getStringValue(String Key, String Default) {
        SharedPreferences pres = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return pres.getString(Key, Default);
    }

    /**
     * A null object is stored as an empty string rather than removing the key; any other object is
     * saved as its Gson JSON.
     */
    public static <T> void setObject(String Key, Object object) {
        SharedPreferences.Editor edit = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        if (object == null) {
            edit.putString(Key, "");
            edit.commit();
        } else {
            edit.putString(Key, gson.toJson(object));
            edit.commit();
        }

    }

    public static <T> void deleteObject(String Key) {
        SharedPreferences.Editor edit = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(Key, null);
        edit.commit();
    }

    /**
     * Reads with "" as the default, so the null check only catches a stored null; the JSON is then
     * parsed into Clazz by Gson.
     */
    public static <T> T getObject(String Key, Class<T> Clazz) {
        String json = getContext().getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).getString(Key, "");
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, Clazz);

    }


}
