// Stand-in for blankj utilcode (the served 1.30.7 pulls in AndroidX and lacks CacheUtils): Serializable values kept in
// files under the app's cache dir/<name>, one file per key.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CacheUtils {
    private static final Map<String, CacheUtils> sInstances = new HashMap<>();
    private final File mDir;

    private CacheUtils(File dir) {
        mDir = dir;
    }

    public static CacheUtils getInstance(String cacheName) {
        CacheUtils cache = sInstances.get(cacheName);
        if (cache == null) {
            cache = new CacheUtils(new File(Utils.getApp().getCacheDir(), cacheName));
            sInstances.put(cacheName, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        return new File(mDir, "cu_" + Integer.toHexString(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        mDir.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            fileOf(key).delete();
        }
    }

    public Object getSerializable(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // This stub returns true even when a delete fails, while utilcode's disk cache reports
        // false if any cache file could not be deleted.
        return true;
    }
}
