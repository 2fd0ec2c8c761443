/*
 * A title-less DialogFragment offering camera, gallery and cancel. Any click dismisses it; then
 * camera reports 1 and gallery reports 2 to the listener, and cancel reports nothing.
 */
package com.velteno.edu_android.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velteno.edu_android.R;

/**
 * 修改头像对话框：拍照回调 1，从相册选择回调 2
 */
public class DialogUserIcon extends DialogFragment implements View.OnClickListener {

    private OnActionListener listener;

    public DialogUserIcon() {
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void actionListener(int action);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去掉默认的dialog标题
        View view = inflater.inflate(R.layout.dialog_user_icon, container);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so it happens even with no listener set. The listener's action
        // therefore runs only after the dialog has been asked to close.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only the two option ids map to actions; tv_cancel falls through both branches and
        // reports nothing.
        if (v.getId() == R.id.tv_camera) {
            listener.actionListener(1);
        } else if (v.getId() == R.id.tv_gallery) {
            listener.actionListener(2);
        }
    }
}
