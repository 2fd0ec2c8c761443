/*
 * A full-screen dialog telling the user that a joined or purchased course has expired. expiredType
 * picks the wording: 0 for a joined course, 1 for a bought one, and any other value keeps the
 * layout's own text. Callers must call setListeners before the buttons are pressed, since each
 * button calls its listener directly. The confirm listener receives expiredType back, so it can
 * tell the two cases apart.
 */
package com.velteno.edu_android.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velteno.edu_android.R;

public class ExpiredDialog2 extends Dialog{
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_title_second_r)
    TextView titleSecond;
    ExpiredConfirmListener confirmListener;
    ExpiredCancelListener cancelListener;
    private int expiredType;
    /**
     * The activity is used only to read the display size.
     */
    private Activity activity;

    public ExpiredDialog2(Activity activity, int expiredType) {
        super(activity, R.style.CancelOrderDialog);
        this.activity = activity;
        this.expiredType = expiredType;
    }

    public void setListeners(ExpiredConfirmListener confirmListener,ExpiredCancelListener cancelListener){
        setConfirmListener(confirmListener);
        setCancelListener(cancelListener);
    }

    private void setConfirmListener(ExpiredConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void setCancelListener(ExpiredCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expired_tips);
        ButterKnife.bind(this);
        // Touching outside the dialog does not close it, so the user has to use a button or the
        // back key.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Using the display's full width and height in pixels makes the dialog cover the whole
        // screen.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        window.setAttributes(layoutParams);
        switch (expiredType){
            case 0:
                title.setText("您加入的课程已到期,无法再继续学习");
                titleSecond.setText("重新加入");
                mConfirm.setText("立即加入");
                break;
            case 1:
                title.setText("您购买的课程已到期,无法再继续学习");
                titleSecond.setText("重新购买");
                mConfirm.setText("立即购买");
                break;
            // For any other type, the title and button texts stay as the layout defines them.
            default:

                break;
        }
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is passed back so one listener can handle both the rejoin case and the
                // rebuy case.
                confirmListener.onConfirm(expiredType);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });
    }

    /**
     * These interfaces are package-private, so implementers must live in this package.
     */
    interface ExpiredConfirmListener{
        void onConfirm(int expiredType);
    }

    interface ExpiredCancelListener{
        void onCancel();
    }
}
