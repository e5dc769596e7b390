// Stand-in for blankj utilcode (the served 1.30.7 pulls in AndroidX and lacks CacheUtils): files and folders by path.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return StringUtils.isTrimEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    /**
     * This overload is private in this stub, while utilcode exposes createOrExistsDir(File) as a
     * public method.
     */
    private static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
