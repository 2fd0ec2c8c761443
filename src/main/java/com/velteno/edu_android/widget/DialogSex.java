/*
 * A title-less DialogFragment with male, female and cancel options. Every click dismisses the
 * dialog; male or female first reports a fixed string to the listener.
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
 * 性别选择对话框：男回调 "male"，女回调 "female"
 */
public class DialogSex extends DialogFragment implements View.OnClickListener {

    private OnSexSelectListener listener;

    public DialogSex() {
    }

    public void setListener(OnSexSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSexSelectListener {
        void onSelected(String sex);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is attached to the window,
        // which is why this call comes before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去掉默认的dialog标题
        View view = inflater.inflate(R.layout.dialog_sex, container);
        view.findViewById(R.id.tv_male).setOnClickListener(this);
        view.findViewById(R.id.tv_female).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Any other clicked view reports, and every view that is not
        // tv_female counts as "male".
        if (listener != null && v.getId() != R.id.tv_cancel) {
            listener.onSelected(v.getId() == R.id.tv_female ? "female" : "male");
        }
        dismiss();
    }
}
