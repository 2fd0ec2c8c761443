/*
 * Two static helpers for files: one returns a directory as a File, creating it and any missing
 * parents first, and one turns a Uri into a filesystem path. The path helper reads file and
 * scheme-less Uris directly and asks the ContentResolver for the media DATA column of content
 * Uris; any other scheme gives null.
 */
package com.velteno.edu_android.util.countdown;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * description：文件工具类
 */
public class FileUtils {

    /**
     * 获取目录，不存在时创建
     */
    public static File getOrCreateDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 根据Uri获取文件的绝对路径：file:// 直接取路径，content:// 从媒体库查询；取不到时返回 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
