/*
 * Edits the user's real name. initData fills the field from the "user_real_name" cache, and
 * bindClearButton shows a clear icon while the field has text or focus. On confirm the trimmed
 * name must be non-empty, 2 to 6 characters long and pass StringCheckUtils.isChinese. Only then is
 * it sent through MyInfoActivity.updateInfo as "truename", cached, and the screen closed. Each
 * failed check shows a message and keeps the screen open.
 */
package com.velteno.edu_android.ui.my.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.util.StringCheckUtils;
import com.velteno.edu_android.widget.LimitEditText;

/**
 * 设置真实姓名
 */
public class EditRealnameActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.et_usersname)
    LimitEditText etUsersname;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.img_x)
    ImageView mImageX;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditRealnameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_realname;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        bindClearButton(etUsersname, mImageX);
    }

    /**
     * 绑定文本框清除按钮
     *
     * @param editText    文本框
     * @param clearButton x按钮
     */
    private void bindClearButton(final EditText editText, final ImageView clearButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text and focus events both drive the icon, and whichever fires last decides.
                // Leaving the field therefore hides the icon even when it still holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The clear icon's click handling is built around the edit text by
        // EditRealnameClickListener.create.
        clearButton.setOnClickListener(EditRealnameClickListener.create(editText));
    }

    /*package*/ static void clearText(EditText editText, View v) {
        // v is not used. Setting empty text triggers the afterTextChanged above, which sees length
        // 0 and hides the clear icon.
        editText.setText("");
    }

    @Override
    public void initData() {
        etUsersname.setText((String) SpUtils.get(MyApplication.context, "user_real_name", ""));
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.confirm)
    public void onConfirm() {
        // The button is disabled and the delayed task posted before validation, so the task is
        // queued even when a check below returns early.
        confirm.setClickable(false);
        new Handler().postDelayed(EditRealnameRefresher.create(this), 1000);
        final String text = etUsersname.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            com.velteno.edu_android.c.countdown.ToastUtils.showToast(this, "姓名不能为空");
            return;
        }
        // Length counts UTF-16 chars after trimming. A two-character name passes, while a single
        // character or a seven-character name is rejected.
        if (text.length() < 2 || text.length() > 6) {
            com.velteno.edu_android.c.countdown.ToastUtils.showToast(this, "姓名的长度必须为2到6位");
            return;
        }
        // Non-Chinese text only shows a long Toast, whereas the earlier checks use ToastUtils; in
        // either case nothing is saved.
        if (!StringCheckUtils.isChinese(text)) {
            Toast.makeText(this, "姓名必须是中文", Toast.LENGTH_LONG).show();
        } else {
            MyInfoActivity.updateInfo("truename", text, new MyInfoActivity.InfoChangedListener() {
                @Override
                public void onInfoChanged() {
                    // The cache is written only after updateInfo reports the change through this
                    // callback.
                    SpUtils.put(MyApplication.context, "user_real_name", text);
                    finish();
                }
            });
        }
    }

    /*package*/ final void enableConfirm() {
        confirm.setClickable(true);
    }
}
