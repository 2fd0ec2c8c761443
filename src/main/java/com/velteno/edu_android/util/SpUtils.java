/*
 * Stores and reads simple values in SharedPreferences, typed by the default given or by the value
 * itself. The methods for the named file go through store(), which fixes the file name on first
 * use. All writes use apply(), so they return before the data reaches disk, while reads in this
 * process already see the new values.
 */
package com.velteno.edu_android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * description：SharedPreferences工具类
 * get/put/clear 读写名为 spName 的文件，getDefault/putDefault 读写应用的默认文件。
 */
public class SpUtils {

    /**
     * 存储文件名。文件在本进程第一次打开时按它命名，之后再改 spName 不会换文件。
     */
    public static String spName = "config";
    /**
     * Set from spName on the first store() call and never changed afterwards, which is why later
     * edits to spName are ignored.
     */
    private static String openedName;

    /**
     * 读取数据，返回值的类型与默认值相同（String、Boolean、Integer、Long、Float）
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // Example: get(ctx, "token", "") returns a String; if the key holds a value of another
        // type, the typed getter throws ClassCastException.
        return getValue(store(context), key, defaultObject);
    }

    /**
     * 保存数据；null 会删除该键，之后 get 得到默认值
     */
    public static void put(Context context, String key, Object object) {
        putValue(store(context), key, object);
    }

    /**
     * 从默认的 SharedPreferences 读取数据
     */
    public static Object getDefault(Context context, String key, Object defaultObject) {
        return getValue(PreferenceManager.getDefaultSharedPreferences(context), key, defaultObject);
    }

    /**
     * 向默认的 SharedPreferences 保存数据
     */
    public static void putDefault(Context context, String key, Object object) {
        putValue(PreferenceManager.getDefaultSharedPreferences(context), key, object);
    }

    /**
     * 清除 spName 文件中的所有数据（默认文件不受影响）
     */
    public static void clear(Context context) {
        store(context).edit().clear().apply();
    }

    private static SharedPreferences store(Context context) {
        if (openedName == null) {
            openedName = spName;
        }
        // MODE_PRIVATE makes the file readable only by this app.
        return context.getSharedPreferences(openedName, Context.MODE_PRIVATE);
    }

    private static Object getValue(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default (including null) gets the stored value as it is, or null.
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    private static void putValue(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // CharSequence (e.g. a TextView's text) and anything else is stored as its string.
            editor.putString(key, object.toString());
        }
        // apply writes asynchronously, so the value can be lost if the process is killed right
        // after.
        editor.apply();
    }
}
