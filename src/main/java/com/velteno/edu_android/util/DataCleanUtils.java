/*
 * Measures and clears the app's internal and external cache directories. Both operations walk each
 * tree recursively. Sizes are summed as raw bytes and then formatted, and clearing deletes the
 * contents but keeps the two root folders.
 */
package com.velteno.edu_android.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * description：缓存清理工具类（内部缓存目录和外部缓存目录）
 */
public class DataCleanUtils {

    /**
     * 缓存总大小，如 "0B"、"1.5KB"、"2.34MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除全部缓存，全部删除成功返回 true
     */
    public static boolean clearAllCache(Context context) {
        boolean success = deleteDir(context.getCacheDir());
        // Uses &= instead of && so the external cache is still cleared when clearing the internal
        // one fails.
        success &= deleteDir(context.getExternalCacheDir());
        return success;
    }

    // Deletes what the directory holds; the directory itself is kept. A missing directory counts
    // as cleared.
    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A subdirectory is emptied first because File.delete removes only empty
                    // directories.
                    success &= deleteDir(child);
                }
                success &= child.delete();
            }
        }
        return success;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Example: 1572864 bytes is 1536.0 KB, and one more division gives 1.5, printed "1.5MB";
        // above 1024 GB the value stays in GB.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // stripTrailingZeros drops the zeros left by rounding, so 2.00 prints as "2" and 1.50 as
        // "1.5".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
