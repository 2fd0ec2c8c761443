/*
 * Switches status bar icons between dark and light by setting window flags through reflection,
 * then colors the status bar with StatusBarUtil. setMiuiStatusBarDarkMode falls back to
 * setMeizuStatusBarDarkMode when its reflection fails. That method in turn falls back to a black
 * status bar color if its own fields are absent. Every exception along either path is swallowed.
 */
package com.velteno.edu_android.c.statusbar;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.velteno.edu_android.R;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * description：状态栏工具类,支持MIUI以及Flyme
 */
public class StatusBarUtils {

    /**
     * 设置MIUI状态栏深色模式
     *
     * @param activity
     * @param dark     状态栏字体是否为黑色
     */
    public static void setMiuiStatusBarDarkMode(@NonNull Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static field, so the object argument passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; with the flag as the mask, passing the flag
            // sets that bit and passing 0 clears it.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.action_bar_bg), 0);
        } catch (Exception e) {
            // 非MIUI时尝试Flyme的方式
            setMeizuStatusBarDarkMode(activity, dark);
        }
    }

    /**
     * 设置Flyme状态栏深色模式
     *
     * @param activity
     * @param dark     状态栏字体是否为黑色
     */
    public static void setMeizuStatusBarDarkMode(@NonNull Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                // Only the dark-icon bit changes: with value 0b0100 and bit 0b0001, dark gives
                // 0b0101 and not dark gives 0b0100.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The modified params must be written back for the window to apply them.
            activity.getWindow().setAttributes(lp);
            StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.action_bar_bg), 0);
        } catch (Exception e) {
            StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.md_black_1000), 0);
        }
    }
}
