/*
 * Lets a signed-in user change the login password by entering the old one and then the new one
 * twice. A confirm tap blocks further taps for one second. validateAndSubmit then checks the
 * fields in a fixed order and stops at the first failure with a toast. Only when every check
 * passes does changePassword send the new and old passwords with the saved login token, on an io
 * thread, with the reply handled on the main thread. On a 200 reply it writes an empty
 * "user_password" value and closes the screen; other replies show the server's message.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

public class PwdChangedActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_pwd_old)
    EditText pwdOld;//旧密码
    @BindView(R.id.et_pwd_new)
    EditText pwdNew;//新密码
    @BindView(R.id.et_pwd_confirm)
    EditText pwdConfirm;//确定新密码
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.img_pwd_old_x)
    ImageView mOldX;
    @BindView(R.id.img_pwd_new_x)
    ImageView mNewX;
    @BindView(R.id.img_pwd_confirm_x)
    ImageView mConfirmX;

    final String tag= PwdChangedActivity.class.getSimpleName();

    public static void start(Activity activity){
        Intent intent=new Intent(activity,PwdChangedActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_changed;
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.confirm)
    public void changeConfirm(){
        // Blocked at once and re-enabled 1000 ms later by a Handler on the main looper, whatever
        // happens next.
        mConfirm.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(() -> enableConfirm(), 1000);
        // Validation runs after the block is set, so even a failed check keeps the button disabled
        // for the full second.
        validateAndSubmit();
    }

    final void enableConfirm() {
        mConfirm.setClickable(true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each of the three password fields gets its own clear icon.
        setupClearable(pwdOld,mOldX);
        setupClearable(pwdNew,mNewX);
        setupClearable(pwdConfirm,mConfirmX);
    }

    /**
     * The icon shows while the field has text or focus and hides when it is emptied or loses
     * focus, whichever event comes last. Tapping the icon empties the field.
     */
    private void setupClearable(final EditText text, final ImageView clearIcon) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearIcon.setOnClickListener(view -> clearText(text, view));
    }
    /**
     * Emptying the field fires the watcher with length 0, which hides the icon.
     */
    static void clearText(EditText editText,View view){
        editText.setText("");
    }

    /**
     * Checks run in this order: old password not empty, new password not empty, confirmation
     * length 6 to 20, then new equals confirmation. Equality is checked last, so the length rule
     * applies to the new password too. "abc"/"abc" fails on length 3, "abc123"/"abc124" passes at
     * length 6 but fails as a mismatch, and "abc123"/"abc123" is submitted.
     */
    private void validateAndSubmit(){
        String oldPassword=pwdOld.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, "请输入原登录密码", Toast.LENGTH_SHORT).show();
        }else {
            String newPassword=pwdNew.getText().toString();
            String confirmPassword=pwdConfirm.getText().toString();
            if (TextUtils.isEmpty(newPassword)){
                Toast.makeText(this,"请输入确认新密码",Toast.LENGTH_SHORT).show();
            }else if (confirmPassword.length() < 6 || confirmPassword.length() > 20 ) {
                Toast.makeText(this, "密码应为6-20位字符，区分大小写", Toast.LENGTH_SHORT).show();
            }else {
                if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(this, "请再次输入新登录密码", Toast.LENGTH_SHORT).show();
                }else {
                    // String.equals is case-sensitive, matching the toast's rule that case
                    // matters: "Abc123" and "abc123" do not match.
                    if (!newPassword.equals(confirmPassword)){
                        Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
                    }else {
                        //可以提交修改密码
                        changePassword(newPassword,oldPassword);
                    }
                }
            }
        }
    }

    /**
     * Parameters come new first and old second, the same order updatePassword takes. Swapping them
     * at either call would send the two passwords reversed.
     */
    private void changePassword(final String newPassword,String oldPassword) {
        // An empty login token stops here with a toast, and no request is made.
        String token= (String) SpUtils.get(MyApplication.context,"token","");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        }else {
            ApiClient.createService(ApiService.class,token).updatePassword(newPassword, oldPassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Log.e(tag, "onCompleted: ");
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; no toast is shown.
                            Log.e(tag, "onError: " + e.getMessage());
                        }
                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber delivers Object, so the item is cast to
                            // ResponseResult.
                            handleResult((ResponseResult) o);
                        }

                        public void handleResult(ResponseResult result) {
                            Log.e(tag, "onNext: " + result);
                            if (result.getCode() == 200) {
                                Toast.makeText(PwdChangedActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                SpUtils.put(PwdChangedActivity.this, "user_password", "");//不在本地保存明文密码
                                finish();
                            } else {
                                // The server's message is shown, and all three fields keep their
                                // contents so the user can retry.
                                Toast.makeText(PwdChangedActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
