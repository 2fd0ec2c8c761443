/*
 * Builds a share sheet that slides up from the bottom of the screen at full width and wraps its
 * content's height. It forwards taps on its five buttons (four share targets and cancel) to one
 * listener supplied from outside. onCreateDialog sets the content and window attributes, then
 * wires the buttons to this fragment. onClick relays each tap to whatever listener is stored at
 * that moment.
 */
package com.velteno.edu_android.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velteno.edu_android.R;

public class DetailShareDialog extends DialogFragment implements View.OnClickListener {

    private final String tag="DetailShareView";
    /**
     * Null until setClickListener is called; taps made while it is null are dropped. It is read at
     * click time, so it may be set before or after the dialog is shown.
     */
    private View.OnClickListener clickListener;

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DetailShareStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DetailShareAnimation);
        // The gravity and size edits only take effect once the modified attributes are passed back
        // through setAttributes below.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        //绑定点击事件
        bindShareButtons(dialog);
        return dialog;
    }

    /**
     * Must run after setContentView, because findViewById looks inside the inflated layout. Each
     * of the five ids must exist in that layout, or setOnClickListener hits a null view.
     */
    private void bindShareButtons(Dialog dialog) {
        View weixin=dialog.findViewById(R.id.share_weixin);
        weixin.setOnClickListener(this);
        View qq=dialog.findViewById(R.id.share_qq);
        qq.setOnClickListener(this);
        View qqZone=dialog.findViewById(R.id.share_qqzone);
        qqZone.setOnClickListener(this);
        View sina=dialog.findViewById(R.id.share_sina);
        sina.setOnClickListener(this);
        View cancel=dialog.findViewById(R.id.share_cancel);
        cancel.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if(clickListener!=null){
            clickListener.onClick(v);
        }
    }
}
