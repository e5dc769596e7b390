/*
 * Caches map text in the app's private files area under a name the caller gives. The save methods
 * create the directory if needed and write a file only when it is missing or empty, so a non-empty
 * cache is never overwritten. deleteMapText removes an entry so that the next save can write it
 * again. readMapText returns the whole file as a string, or an empty string when the file is
 * absent or reading fails.
 */
package net.galbemex.syy.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件工具类
 * 缓存地图OPT
 */
public class MapFilesUtils {

    public static void deleteMapText(Context mContext, String textName) {
        //包名来获取路径
        String path = "/data/data/" + mContext.getPackageName() + "/files/map";
        // The name is appended directly to the map path, so textName city gives
        // .../files/mapcity.text, and saveMapText and readMapText build the same name.
        File f1 = new File(path + textName + ".text");
        if (f1.exists()) {
            f1.delete();
        }
    }

    //向本地存入文件
    public static void saveMapText(Context mContext, String msg, String textName) {
        //包名来获取路径
        String path = "/data/data/" + mContext.getPackageName() + "/files/map";
        File f = new File(path);
        //判断如果不存在，就创建一个目录
        if (!f.exists()) {
            try {
                f.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File f1 = new File(path + textName + ".text");
        // A failure to create the file is ignored, because the FileOutputStream below still tries
        // to create it.
        if (!f1.exists()) {
            try {
                f1.createNewFile();
            } catch (Exception e) {
            }
        } else {
            // A non-empty existing file is kept as it is, and only a missing or empty file gets
            // written.
            if (f1.length() > 0) {
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path + textName + ".text");
            // The bytes use the platform default charset, which matches the plain new
            // String(buffer) used when reading.
            fos.write(msg.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 读取缓存地图
     *
     * @param mContext
     * @return
     */
    public static String readMapText(Context mContext, String textName) {
        try {
            String path = "/data/data/" + mContext.getPackageName() + "/files/map";
            File f = new File(path + textName + ".text");
            if (!f.exists()) {
                return "";
            }
            FileInputStream fin = new FileInputStream(path + textName + ".text");
            try {
                // available() is used as the full file length, and one read is expected to fill
                // the buffer, which is then decoded with the default charset.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);//读取普通字符串信息
                String res = "";
                res = new String(buffer);
                return res;
            } finally {
                fin.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //向本地存入文件
    public static void saveMap(Context mContext, String msg, String name) {
        //包名来获取路径
        String path = "/data/data/" + mContext.getPackageName() + "/files/map";
        File f = new File(path);
        //如果不存在，就创建一个目录
        if (!f.exists()) {
            try {
                f.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike saveMapText, no .text suffix is added, so the file is named map followed by name
        // in the files directory.
        File f1 = new File(path + name);
        if (!f1.exists()) {
            try {
                f1.createNewFile();
            } catch (Exception e) {

            }
        } else {
            //文件大于0跳过 不覆盖
            if (f1.length() > 0) {
                return;
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path + name);
            fos.write(msg.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
