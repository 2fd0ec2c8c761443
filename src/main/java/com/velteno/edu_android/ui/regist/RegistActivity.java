/*
 * Runs the registration screen. Each of the four inputs gets a clear icon, and the code button
 * requests an SMS verification code and keeps the token it returns. The register button then
 * checks every field locally before sending phone, username, password, code and that token to the
 * server. A successful code request must come first, because validation stops while the token is
 * empty. Network calls run on the io scheduler and report on the main thread. A successful
 * registration saves the nickname, token and avatar through SpUtils, sends a "registe" broadcast
 * and closes the screen, while leaving by either back path clears SpUtils storage.
 */
package com.velteno.edu_android.ui.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.c.countdown.CountDownTextTimer;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.util.StringCheckUtils;
import com.velteno.edu_android.model.bean.CodeResponse;
import com.velteno.edu_android.model.bean.RegistDataBean;
import com.velteno.edu_android.model.bean.ResponseResult;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * Handles the back, register, agreement and get-code clicks itself in onClick. The clear icons
 * instead use ClearTextClickListener.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String tag = RegistActivity.class.getSimpleName();

    @BindView(R.id.register_back)
    ImageView mLoginBackImg;//回退按钮
    @BindView(R.id.register_phone)
    EditText mEditTextPhone;//手机号码输入框
    @BindView(R.id.img_phone_x)
    ImageView mPhoneX;//点击清除手机号
    @BindView(R.id.register_username)
    EditText mEditUsername;//注册用户名
    @BindView(R.id.img_x_username)
    ImageView mUsernameX;
    @BindView(R.id.register_password)
    EditText mEditTextPassword;//注册密码
    @BindView(R.id.img_x_pass)
    ImageView mPassx;
    @BindView(R.id.register_checkcode)
    EditText mCheckcode;//验证码
    @BindView(R.id.img_x_checkcode)
    ImageView mCheckcodeX;
    @BindView(R.id.register_regist)
    Button mRegist;//注册按钮
    @BindView(R.id.checkcode_get)
    TextView mCheckcodeGet;//获取验证码
    @BindView(R.id.user_agreement)
    TextView mUserAgreement;//用户协议
    @BindView(R.id.registe_checkbox)
    CheckBox mCheckBox;//是否勾选同意用户协议

    /**
     * Holds the SMS verification token, set only by a successful code request. While it is null or
     * empty, validateAndRegister stops before reading the code, and the register call sends it as
     * its last argument.
     */
    private String token;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initListeners() {
        //返回
        mLoginBackImg.setOnClickListener(this);
        //注册
        mRegist.setOnClickListener(this);
        //用户协议
        mUserAgreement.setOnClickListener(this);
        //获取验证码
        mCheckcodeGet.setOnClickListener(this);
        //注册checkbox
        mCheckBox.setOnCheckedChangeListener(this);
        bindClearButton(mEditTextPhone, mPhoneX);
        bindClearButton(mEditUsername, mUsernameX);
        bindClearButton(mEditTextPassword, mPassx);
        bindClearButton(mCheckcode, mCheckcodeX);
    }

    /**
     * The icon appears when the text becomes non-empty or the field gains focus, and disappears
     * when the text becomes empty or focus leaves. Whichever event happened last decides, so a
     * field that loses focus hides its icon even while it still holds text.
     */
    private void bindClearButton(EditText editText, ImageView clearButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the reset to an empty string done by clearText,
                // which therefore hides the icon.
                if (editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

        });
        clearButton.setOnClickListener(ClearTextClickListener.create(editText));
    }

    /**
     * Setting empty text fires the field's TextWatcher, which hides the matching clear icon.
     */
    static void clearText(EditText editText, View v) {
        editText.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back://回退时需要清除保存的值
                // Wipes stored values before finishing, the same step onBackPressed takes.
                SpUtils.clear(RegistActivity.this);
                finish();
                break;
            case R.id.register_regist://点击之后先设置false，一秒后再置为true
                // The button is locked first, and the re-enable is posted before validation runs.
                // Every outcome, including an early return from validation, therefore unlocks it
                // after one second, and taps within that second are ignored.
                mRegist.setClickable(false);
                // A Handler built with no arguments uses the calling thread's looper, here the
                // main thread, so enableRegister runs on the UI thread.
                new Handler().postDelayed(RegistEnableRunnable.create(this), 1000);
                validateAndRegister();
                break;
            case R.id.user_agreement://点击用户协议
                TermsActivity.start(this);
                break;
            case R.id.checkcode_get://点击获取验证码
                // A blank or whitespace-only phone skips the request without any message, and the
                // number is not checked against a pattern here.
                String phone = mEditTextPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Requests a code for the "sms_register" purpose. Any resulting token is tied
                    // to the same purpose string that register sends later.
                    ApiClient.getInstance().getApiService().sendSmsCode("sms_register",phone)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<CodeResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(tag, "onError: " + e.getMessage());
                                    // Only timeouts and HTTP errors show a toast; any other
                                    // failure is only logged.
                                    if (e instanceof SocketTimeoutException) {//判定超时异常
                                        Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                                    } else if (e instanceof HttpException) {//HTTP错误
                                        Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNext(CodeResponse codeResponse) {
                                    Log.e(tag, "onNext: " + codeResponse);
                                    // Only code 200 stores the token and starts the countdown on
                                    // the code button, lasting 1000 * 90 = 90000 ms and ticking
                                    // every 1000 ms. Any other code shows the server message and
                                    // leaves the token as it was.
                                    if (codeResponse.getCode() == 200) {
                                        //返回有效，启动定时器
                                        Toast.makeText(RegistActivity.this, "成功获取验证码", Toast.LENGTH_SHORT).show();
                                        // A later successful request overwrites this, so
                                        // registration always uses the most recent token.
                                        token = codeResponse.getData().getToken();
                                        new CountDownTextTimer(mCheckcodeGet, 1000 * 90, 1 * 1000,
                                                getString(R.string.registe_checkcode),
                                                getString(R.string.registe_count_down_text)).start();
                                    } else {
                                        Toast.makeText(RegistActivity.this, codeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    //重新启用注册按钮
    void enableRegister() {
        mRegist.setClickable(true);
    }

    //点击用户注册
    private void validateAndRegister() {
        //获取手机号
        String phone = mEditTextPhone.getText().toString().trim();
        //1.判定手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            // Checks run in a fixed order (phone, username, password, code request, code,
            // agreement) and stop at the first failure with a single toast, so only the first
            // problem is reported.
            Toast.makeText(RegistActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (!phone.matches("^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$")) {
            //2.判定手机号是否合法
            Toast.makeText(RegistActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            // The pattern needs exactly 11 digits: a 1, a two-digit block from the allowed list,
            // then eight more digits. For example, 15000000000 passes as 1, then 50, then eight
            // zeros, while 12000000000 fails because 2 may not follow the leading 1.
            return;
        }
        //3.判定用户名是否合法
        String username = mEditUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(RegistActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (StringCheckUtils.getLength(username) < 4 || StringCheckUtils.getLength(username) > 18) {
            // Length is measured by StringCheckUtils.getLength and must lie within 4 to 18
            // inclusive. The message tells the user that one Chinese character counts as two.
            Toast.makeText(RegistActivity.this, "用户名应为4-18字符，1个汉字为2个字符", Toast.LENGTH_SHORT).show();
            return;
        } else if (StringCheckUtils.hasInvalidChars(username)) {
            // Runs only after the length check passes, so an over-long name that also has bad
            // characters gets the length message.
            Toast.makeText(RegistActivity.this, "用户名为中文、字母、数字或下划线组成", Toast.LENGTH_SHORT).show();
            return;
        }

        //4.判定输入的密码是否为6-20位字符
        String password = mEditTextPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegistActivity.this, "请设置密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (password.length() < 6 || password.length() > 20) {
            // Length is String.length() after trimming, so spaces inside count but leading and
            // trailing ones do not. For example, "abc12" (5) fails and "abc123" (6) passes.
            Toast.makeText(RegistActivity.this, "密码应为6-20位字符，区分大小写", Toast.LENGTH_SHORT).show();
            return;
        }
        String checkCode;
        // Without a token from a successful code request, the entered code is not read at all, and
        // the user is asked to request one first.
        if(TextUtils.isEmpty(token)){
            Toast.makeText(MyApplication.context, "请点击获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }else{
            //验证码
            checkCode = mCheckcode.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                Toast.makeText(RegistActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //5.判定用户是否同意协议
        if (!mCheckBox.isChecked()) {
            // The agreement checkbox is checked last, only after every field check has passed.
            Toast.makeText(RegistActivity.this, "请先同意用户协议", Toast.LENGTH_SHORT).show();
            return;
        }
        //请求注册
        register(phone, username, password, checkCode);
    }

    /**
     * Sends the checked values together with the "sms_register" purpose and the token field. The
     * request runs on io and the result arrives on the main thread.
     */
    private void register(String phone, String username, String password, String checkCode) {
        ApiClient.getInstance().getApiService().register(phone, username, password, checkCode,"sms_register",this.token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<RegistDataBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(tag, "onError: " + e.getMessage());
                        if (e instanceof SocketTimeoutException) {//判定超时异常
                            Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof HttpException) {//HTTP错误
                            int code = ((HttpException) e).code();
                            // An HTTP 500 from this call is shown as the username being taken, and
                            // any other HTTP code as a general network error. Failures that are
                            // neither timeouts nor HTTP errors are only logged.
                            if (code == 500) {
                                Toast.makeText(MyApplication.context, "此用户名已被占用", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onNext(ResponseResult<RegistDataBean> result) {
                        Log.e(tag, "onNext: " + result);
                        // Any code other than 200 shows the server's message and keeps the screen
                        // open for another try.
                        if (result.getCode() == 200) {
                            Toast.makeText(MyApplication.context, "注册成功", Toast.LENGTH_SHORT).show();
                            //保存user用户名
                            String nickname = result.getData().getNickname();
                            SpUtils.put(MyApplication.context, "user_nick_name", nickname);
                            // This local token comes from the register response and hides the SMS
                            // token field. It is saved only when non-empty, so an empty one leaves
                            // any stored token untouched.
                            String token = result.getData().getToken();
                            if(!TextUtils.isEmpty(token)){
                                SpUtils.put(MyApplication.context,"token",token);
                            }

                            String avatar = result.getData().getMediumAvatar();
                            SpUtils.put(MyApplication.context, "", avatar);
                            //发送广播
                            Intent intent = new Intent("registe");
                            // Broadcasts the "registe" action before finish, while the activity
                            // can still send it.
                            RegistActivity.this.sendBroadcast(intent);
                            finish();
                        } else {
                            Toast.makeText(MyApplication.context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onBackPressed() {
        // Clears SpUtils storage before the normal back handling, matching the register_back
        // button.
        SpUtils.clear(RegistActivity.this);
        super.onBackPressed();
    }


}
