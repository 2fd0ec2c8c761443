/*
 * Shows a title-less dialog with a course title and a confirm button. It is a DialogFragment so
 * the system can restore it. The title is stored in the arguments bundle under "course_title", and
 * onCreateView reads it back from there, so the title survives even when only the no-argument
 * constructor runs. A caller sets a CourseTipsConfirmListener with setListener before showing the
 * dialog, and confirm forwards to that listener.
 */
package com.velteno.edu_android.ui.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteno.edu_android.R;

/**
 *
 * 课程提示对话框
 */

public class CourseTipsDialog extends DialogFragment{
    private TextView titleView;
    private String courseTitle;
    /**
     * This field is not saved in the arguments, so it is null after the system recreates the
     * fragment, and confirm then falls back to dismissing.
     */
    CourseTipsConfirmListener listener;

    public void setListener(CourseTipsConfirmListener listener) {
        this.listener = listener;
    }


    /**
     * Called when confirm is pressed and a listener is set. In that case the dialog does not
     * dismiss itself, so the implementer must close it if needed.
     */
    public interface CourseTipsConfirmListener {
        void onConfirm();
    }

    /**
     * The system recreates fragments through this constructor; the title comes back from the
     * arguments.
     */
    public CourseTipsDialog(){};

    /**
     * Android recreates fragments with the no-argument constructor, so the title is also copied
     * into the arguments rather than kept only in the field.
     */
    @SuppressLint("ValidFragment")
    public CourseTipsDialog(String courseTitle){
        this.courseTitle = courseTitle;
        Bundle args = new Bundle();
        args.putString("course_title", courseTitle);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the content is attached, because a window feature requested after
        // that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去掉默认的dialog标题
        ButterKnife.bind(getActivity());
        View view = inflater.inflate(R.layout.dialog_course_tips, container);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        // The arguments take precedence over the field, because after recreation the field is null
        // and only the arguments still hold the title.
        if (getArguments() != null) {
            courseTitle = getArguments().getString("course_title");
        }
        titleView.setText(courseTitle);
        Button button = (Button)view.findViewById(R.id.confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, as after the system recreated the dialog, confirm only
                // dismisses it.
                if (listener != null){
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
