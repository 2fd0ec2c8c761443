/*
 * Final step of password recovery: it takes the phone number and token passed through start and
 * checks the two password fields on the device. Only when both pass does it send the phone and new
 * password through ApiClient's resetPassword call on an IO thread. The reply is handled on the
 * main thread: success closes the screen, and any other reply is shown as a toast. Each field has
 * a clear icon whose visibility follows its text and focus, and clicking the icon empties the
 * field through ResetPasswordClearListener and clearText.
 */
package com.velteno.edu_android.ui.retrieve_password;

import android.content.Context;
import android.content.Intent;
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

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;

import rx.Subscriber;

public class ResetPasswordActivity extends BaseActivity {

    private final String TAG = ResetPasswordActivity.class.getSimpleName();

    @BindView(R.id.reset_new_password)
    EditText mEditNewPass;
    @BindView(R.id.reset_confirm_password)
    EditText mEditConfirmPass;
    @BindView(R.id.reset_confirm)
    Button mBtnPass;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.img_pwd_new_x)
    ImageView mNewX;
    @BindView(R.id.img_pwd_confirm_x)
    ImageView mConfirmX;

    /**
     * Phone number from the launching screen, stored in initData and sent by resetPassword.
     */
    String mobile;
    String newToken;

    /**
     * Called by RetrievePasswordActivity once the SMS code is accepted. The extra keys "mobile"
     * and "new_token" must match the ones initData reads back.
     */
    public static void start(Context context,String phone,String newToken){
        Intent intent = new Intent(context,ResetPasswordActivity.class);
        intent.putExtra("mobile",phone);
        intent.putExtra("new_token",newToken);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on launch through start, so the extras bundle carries both keys.
        mobile = getIntent().getExtras().getString("mobile");
        newToken = getIntent().getExtras().getString("new_token");
    }

    @Override
    public void initListeners() {
        setupClearButton(mEditNewPass,mNewX);
        setupClearButton(mEditConfirmPass,mConfirmX);
        mBtnPass.setOnClickListener(v -> {
            submitNewPassword();
        });
        mBack.setOnClickListener(v -> finish());
    }

    /**
     * A field with at least one character shows the icon, and emptying the field hides it. Gaining
     * focus shows the icon and losing focus hides it. The latest event wins, so a focused empty
     * field shows the icon until text is typed and removed.
     */
    private void setupClearButton(EditText editText,ImageView clear) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    clear.setVisibility(View.VISIBLE);
                }else {
                    clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    clear.setVisibility(View.VISIBLE);
                }else {
                    clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        clear.setOnClickListener(ResetPasswordClearListener.create(editText));
    }

    /**
     * Called by ResetPasswordClearListener. Setting empty text fires afterTextChanged, which hides
     * the icon again.
     */
    static void clearText(EditText editText, View view) {
        editText.setText("");
    }

    /**
     * 提交密码
     */
    private void submitNewPassword() {
        String newPass = mEditNewPass.getText().toString();
        String confirmPass = mEditConfirmPass.getText().toString();
        // The checks stop at the first failure, each with its own toast: empty new password,
        // length out of range, empty confirmation, then a mismatch. For example, "abc12" fails on
        // length before the confirmation is read.
        if (TextUtils.isEmpty(newPass)) {
            Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
        } else if(newPass.length()<6||newPass.length()>20){
            Toast.makeText(this,"登录密码为6-20位字符,区分大小写",Toast.LENGTH_SHORT).show();
        } else {
            if(TextUtils.isEmpty(confirmPass)){
                Toast.makeText(this,"请再次输入新密码",Toast.LENGTH_SHORT).show();
            }else{
                // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as
                // different.
                if(!newPass.equals(confirmPass)){
                    Toast.makeText(this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
                }else{
                    resetPassword(mobile,newPass);
                }
            }
        }
    }

    /**
     * The call runs on the RxJava IO scheduler and delivers callbacks on the Android main thread,
     * so the subscriber can show toasts and call finish directly.
     */
    private void resetPassword(String mobile, String newPass) {
        ApiClient.getInstance().getApiService()
                .resetPassword(mobile,newPass)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: "+e.getMessage() );
                        Toast.makeText(ResetPasswordActivity.this,"网络连接错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResponseResult responseResult) {
                        Log.e(TAG, "onNext: "+responseResult );
                        // Success needs both code 200 and the exact message "ok". A 200 with any
                        // other message goes to the else branch, where that message is shown.
                        if(responseResult.getCode()==200&& TextUtils.equals("ok",responseResult.getMessage())){
                            Toast.makeText(ResetPasswordActivity.this,"重置密码成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(ResetPasswordActivity.this,responseResult.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
