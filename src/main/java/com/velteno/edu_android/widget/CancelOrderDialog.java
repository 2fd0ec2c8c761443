/*
 * A themed confirm dialog that shows a caller-given icon and message with cancel and confirm
 * buttons, and forwards the pressed button to one listener. The constructor only stores the icon
 * and message; onCreate applies them when the layout is inflated.
 */
package com.velteno.edu_android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.edu_android.R;

/**
 * 确认对话框：图标、提示文字、取消和确定两个按钮（取消订单、取消收藏共用）。
 * 点击按钮只回调监听，是否关闭由使用者决定：0 为取消按钮，1 为确定按钮。
 */
public class CancelOrderDialog extends Dialog implements View.OnClickListener {
    private int icon;
    private String message;
    private OnConfirmOrCancelListener listener;

    public CancelOrderDialog(Activity activity, @DrawableRes int icon, String message) {
        super(activity, R.style.CancelOrderDialog);
        this.icon = icon;
        this.message = message;
    }

    /**
     * The listener may be set before or after show(). With no listener a click does nothing, and
     * in both cases the dialog stays open.
     */
    public void setListener(OnConfirmOrCancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        ((ImageView) findViewById(R.id.cancel_order_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.cancel_order_message)).setText(message);
        findViewById(R.id.cancel_order_cancel).setOnClickListener(this);
        findViewById(R.id.cancel_order_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any clicked view other than the confirm button reports 0, so the cancel button and
            // every other view give the same value.
            listener.onConfirmOrCancelListener(v.getId() == R.id.cancel_order_confirm ? 1 : 0);
        }
    }

    public interface OnConfirmOrCancelListener {
        void onConfirmOrCancelListener(int button);
    }
}
