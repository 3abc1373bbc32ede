/*
 * Measures and empties the app's cache folders: the internal cache directory always, and the
 * external one only while external storage reports MEDIA_MOUNTED. getTotalCacheSize sums file
 * lengths through getFolderSize and turns the byte count into text with getFormatSize, while
 * clearAllCache walks the same two folders with deleteDir. Nothing is kept between calls.
 */
package com.valmetor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理：应用内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    /**
     * 缓存大小，如 "0KB"、"12.50KB"、"3.20MB". Anything under 1KB shows as "0KB", which the
     * settings screens read as "no cache".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除内部和外部缓存目录下的所有文件（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory has to be emptied first, because File.delete fails on a non-empty
                // directory; failed deletes are not reported.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        // listFiles gives null for a plain file, a missing folder or an unreadable one, which then
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                size += getFolderSize(child);
            } else {
                size += child.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Example: 1536 bytes is 1.5 KB, giving "1.50KB"; 5242880 bytes is 5120 KB, so it
            // falls through to "5.00MB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
