/*
 * Shows a short toast centered on screen instead of at its default position.
 */
package com.velteno.edu_android.c.countdown;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * description：Toast工具类
 */
public class ToastUtils {
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
