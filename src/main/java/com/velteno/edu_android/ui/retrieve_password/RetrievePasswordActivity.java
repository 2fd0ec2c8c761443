/*
 * First step of password recovery. The user requests an SMS code for a phone number, then submits
 * that code for checking by the server. A successful sendSmsCode reply stores the token from its
 * data and starts a countdown on the get-code text, and Next refuses to proceed until that token
 * exists. When checkSmsCode returns 200, the phone and token go to ResetPasswordActivity and this
 * screen closes. Both fields use the same clear-icon wiring as the reset screen, through
 * RetrievePasswordClearListener.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.c.countdown.CountDownTextTimer;
import com.velteno.edu_android.model.bean.CodeResponse;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseActivity {

    private final String TAG = RetrievePasswordActivity.class.getSimpleName();
    @BindView(R.id.et_phone)
    EditText mEditTextPhone;
    @BindView(R.id.et_checkcode)
    EditText mEditCode;
    @BindView(R.id.retrieve_next)
    Button mBtnNext;
    @BindView(R.id.checkcode_get)
    TextView mCheckcodeGet;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.img_phone_x)//清除手机号
            ImageView mPhoneX;
    @BindView(R.id.img_x_checkcode)
    ImageView mCheckcodeX;


    /**
     * Empty until a code request succeeds. It gates Next and is sent both to checkSmsCode and on
     * to the reset screen. A later successful request replaces it.
     */
    private String token;

    public static void start(Context context) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    /**
     * Typing at least one character shows the icon and emptying the field hides it. Gaining focus
     * shows the icon and losing focus hides it, with the latest event winning. Clicking the icon
     * empties the field.
     */
    private void setupClearButton(EditText editText,ImageView clear){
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
                if(hasFocus){
                    clear.setVisibility(View.VISIBLE);
                }else {
                    clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        clear.setOnClickListener(RetrievePasswordClearListener.create(editText));
    }

    /**
     * Reached through RetrievePasswordClearListener. The empty text fires afterTextChanged, which
     * hides the icon.
     */
    static void clearText(EditText editText, View view) {
        editText.setText("");
    }

    @Override
    public void initListeners() {
        setupClearButton(mEditTextPhone,mPhoneX);
        setupClearButton(mEditCode,mCheckcodeX);
        mCheckcodeGet.setOnClickListener(v -> requestCheckCode());
        //编辑完成跳转到下一个activity
        mBtnNext.setOnClickListener(v -> {
                // The checks stop at the first failure, each with its own toast: empty phone, a
                // phone not matching the pattern, no token yet, then a code that is blank after
                // trimming.
                String phone = mEditTextPhone.getText().toString();
                if(TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if(!phone.matches("^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$")){
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(token)){
                    Toast.makeText(this,"请点击获取验证码",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mEditCode.getText().toString().trim())){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }
                else{
                    Log.e(TAG, "onClick: newToken::::::" );
                    // The purpose string "sms_change_password" matches the one requestCheckCode
                    // sends, and the token from that request travels with the phone and code.
                    ApiClient.getInstance().getApiService()
                            .checkSmsCode(mEditTextPhone.getText().toString(),mEditCode.getText().toString(),"sms_change_password",token)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ResponseResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "onError: "+e.getMessage() );
                                    if(e instanceof SocketTimeoutException){
                                        Toast.makeText(MyApplication.appContext,"网络连接超时",Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(MyApplication.appContext,"网络连接错误",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNext(ResponseResult responseResult) {
                                    Log.e(TAG, "onNext***: "+responseResult );
                                    // Only the code is tested here, whereas the reset screen also
                                    // requires the message "ok". The reset screen starts before
                                    // this one finishes, so going back from it does not return
                                    // here.
                                    if(responseResult.getCode()==200){
                                        ResetPasswordActivity.start(RetrievePasswordActivity.this,mEditTextPhone.getText().toString(),token);
                                        finish();
                                    }else{
                                        Toast.makeText(RetrievePasswordActivity.this,responseResult.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
        });

        mBack.setOnClickListener(v -> finish());
    }

    /**
     * 获取验证码
     */
    private void requestCheckCode() {
        // Only emptiness is checked here; the phone format is checked only when Next is pressed.
        String phone = mEditTextPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RetrievePasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and reports on the main thread, so the
            // callbacks may update views and the token field directly.
            ApiClient.getInstance().getApiService()
                    .sendSmsCode("sms_change_password",phone)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CodeResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: "+e.getMessage() );
                            // Timeouts and HttpException each show a toast with their own message.
                            if(e instanceof SocketTimeoutException){
                                Toast.makeText(MyApplication.appContext,"网路连接超时",Toast.LENGTH_SHORT).show();
                            }else if(e instanceof HttpException){
                                Toast.makeText(MyApplication.appContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(CodeResponse codeResponse) {
                            Log.e(TAG, "onNext: "+codeResponse );
                            if(codeResponse.getCode()==200){
                                Toast.makeText(RetrievePasswordActivity.this,"成功获取验证码",Toast.LENGTH_SHORT).show();
                                // The token is saved for the Next check and for checkSmsCode. The
                                // countdown then runs on mCheckcodeGet for 90 * 1000 = 90,000 ms,
                                // ticking every 1,000 ms, with the two string resources supplying
                                // its texts.
                                token = codeResponse.getData().getToken();
                                //开始倒计时
                                new CountDownTextTimer(mCheckcodeGet,90*1000L,1000L,getString(R.string.registe_checkcode), getString(R.string.registe_count_down_text)).start();
                            }else {
                                Toast.makeText(RetrievePasswordActivity.this,codeResponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
