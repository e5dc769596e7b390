/*
 * Parses JSON strings into a given class through one shared Gson instance, which is possible
 * because Gson is thread-safe.
 */
package net.galbemex.syy.utils;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /** json 字符串转成对象 */
    public static <T> T GsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
