/*
 * Lets the user set a new login password through a single field with a clear icon, plus back and
 * confirm buttons. A confirm tap disables the button for one second, rejects empty input with a
 * toast, and then reads the stored token. If a token is present, it sends the password with
 * ApiService.setPassword on an IO thread and handles the reply on the main thread. Code 200 blanks
 * the stored plain password, marks the password as set and closes the screen; any other code shows
 * the server's message.
 */
package com.velteno.edu_android.ui.my.account_security;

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
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PwdSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_setting;
    }

    /**
     * Uses a plain start with no request code, so a caller learns of success only from the
     * user_pwd_set preference written on success.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PwdSettingActivity.class));
    }

    /**
     * These fields are assigned by PwdSettingActivity_ViewBinding and are null again after its
     * unbind().
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_pwd_new)
    EditText pwdNew;

    /*控制按钮使用*/
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.img_pwd_new_x)
    ImageView mNewX;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initListeners() {
        // Only the new-password field has a clear icon on this screen.
        bindClearButton(pwdNew, mNewX);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.confirm)
    public void changeConfirm() {
        /*点击之后暂时失效，一秒后恢复*/
        mConfirm.setClickable(false);
        // Re-enabling is driven by time, not by the request finishing: 1000 ms later the button
        // accepts taps even if the call is still pending.
        new Handler().postDelayed(this::enableConfirm, 1000);

        // Validation runs after the button is disabled, so even an empty input blocks the button
        // for the full second.
        checkInput();
    }

    final void enableConfirm() {
        mConfirm.setClickable(true);
    }

    /*检查输入*/
    private void checkInput() {
        String pwdNewStr = pwdNew.getText().toString();

        // Only emptiness is checked; any other string, including one of spaces, is sent as typed.
        if (TextUtils.isEmpty(pwdNewStr)) {
            Toast.makeText(PwdSettingActivity.this, "请输入新登录密码", Toast.LENGTH_SHORT).show();
            return;
        }

        changePassword(pwdNewStr);
    }


    private void changePassword(final String pwdNewStr) {
        // The token defaults to an empty string; an empty value stops here with a toast and sends
        // no request.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        // subscribeOn runs the call on the IO scheduler, and observeOn delivers callbacks on the
        // main thread, which the toasts and finish() require.
        apiService.setPassword(pwdNewStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, shows the same connection-error toast
                        // and leaves the screen open for another try.
                        Toast.makeText(PwdSettingActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives Object, so the payload is cast; any other
                        // payload type would throw ClassCastException here.
                        handleResult((ResponseResult) o);
                    }

                    public void handleResult(ResponseResult responseResult) {
                        if (responseResult.getCode() == 200) {
                            SpUtils.put(MyApplication.context, "user_password", "");//不在本地保存明文密码
                            // The flag is stored as the string "1", not a boolean, so readers must
                            // compare against that string.
                            SpUtils.put(MyApplication.context, "user_pwd_set", "1");
                            finish();
                        } else {
                            // A non-200 code keeps the screen open and shows the server's own
                            // message.
                            Toast.makeText(PwdSettingActivity.this, responseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows the clear icon while the field has text or focus and empties the field when the icon
     * is tapped; whichever event comes last decides. Example: focusing an empty field shows the
     * icon, typing "a" keeps it, deleting back to "" hides it while focus remains, and leaving the
     * field hides it even when it holds text.
     */
    private void bindClearButton(EditText editText, ImageView clearButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

        clearButton.setOnClickListener(v -> {
            // setText("") fires afterTextChanged with length 0, which hides the icon.
            editText.setText("");
        });
    }
}
