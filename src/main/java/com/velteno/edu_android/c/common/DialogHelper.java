/*
 * Wraps one AlertDialog.Builder bound to a Context so callers can show a dialog with a title, a
 * message and two buttons, and later dismiss it. The builder is reused across calls, and dialog
 * holds only the most recently shown instance.
 */
package com.velteno.edu_android.c.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * description：AlertDialog帮助类
 */
public class DialogHelper {
    private AlertDialog dialog;
    private Context context;
    private AlertDialog.Builder builder;

    public DialogHelper(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public void showDialog(String title,
                           String message,
                           String negativeBtnText,
                           String positiveBtnText,
                           DialogInterface.OnClickListener negativeBtnListener,
                           DialogInterface.OnClickListener positiveBtnListener) {
        builder
                .setTitle(title)
                .setMessage(message)
                .setView(null)
                .setNegativeButton(negativeBtnText, negativeBtnListener)
                .setPositiveButton(positiveBtnText, positiveBtnListener);
        dialog = builder.show();
    }

    /**
     * Requires showDialog to have run first, because dialog is assigned only there, and it
     * dismisses only the latest dialog.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }
}
