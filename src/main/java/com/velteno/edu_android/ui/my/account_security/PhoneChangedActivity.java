/*
 * Second step of changing the bound mobile number: the user types a new number, asks for an SMS
 * code for it, then submits that code to rebind the account. getCheck sends the number with the
 * "sms_bind" scene. On a 200 reply it keeps the returned token in verifyToken and starts a timer
 * on the get-code view. changeConfirm will not submit until verifyToken is set, then sends the
 * code, the number, that token and the same scene. Both requests read the saved login token, run
 * on an io thread and deliver results on the main thread. A successful rebind stores the new
 * number under "user_mobile" and closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.CodeResponse;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.c.countdown.CountDownTextTimer;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PhoneChangedActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_phone)
    EditText phoneNumber;//新手机号
    @BindView(R.id.et_checkcode)
    EditText checkCode;//新手机号验证码
    @BindView(R.id.checkcode_get)
    TextView mCheckcodeGet;
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.img_phone_x)
    ImageView mPhoneX;
    @BindView(R.id.img_x_checkcode)
    ImageView mCheckcodeX;

    final String tag= PhoneChangedActivity.class.getSimpleName();
    private String title;
    /**
     * Token from the latest successful code request. While it is empty, changeConfirm stops with a
     * prompt. Each later successful request replaces it, so only the newest code's token is ever
     * sent.
     */
    private String verifyToken;

    /**
     * Carries the heading in the "title" extra, which initViews reads back;
     * PhoneChangedCheckActivty passes "修改手机号".
     */
    public static void start(Activity activity,String title){
        Intent intent=new Intent(activity,PhoneChangedActivity.class);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_changed;
    }

    @Override
    public void initViews() {
        // A missing or empty extra leaves the layout's own title text in place.
        title=getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }
    @OnClick(R.id.back)
    public void back(){
        finish();
    }
    @Override
    public void initListeners() {
        super.initListeners();
        // Each field gets its own clear icon, wired the same way.
        setupClearable(phoneNumber,mPhoneX);
        setupClearable(checkCode,mCheckcodeX);
    }

    /**
     * Ties a clear icon to a field: the icon shows while the field has text or focus, hides when
     * the field is emptied or loses focus, and empties the field when tapped. The two listeners
     * overwrite each other, so the last event wins. Focusing an empty field shows the icon, but
     * typing "a" and then deleting it hides the icon even though focus stays.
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
                // Focus alone decides here, so leaving a field that still holds text hides its
                // icon as well.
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
     * Setting empty text fires the watcher above with length 0, which hides the icon again.
     */
    static void clearText(EditText editText,View view){
        editText.setText("");
    }

    @OnClick(R.id.checkcode_get)
    public void getCheck() {
        // Only emptiness is checked; the number is sent as typed, with no length or format check
        // here.
        String mobile = phoneNumber.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The login token is read from SpUtils with "" as the default. An empty value stops
            // here with a toast, and no request is made.
            String token= (String) SpUtils.get(MyApplication.context,"token","");
            if (token.equals("")) {
                Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
            }else {
                Log.e(tag, "getCheck: 修改绑定手机*******************************");
                // The call is subscribed on an io thread and observed on the main thread, so the
                // callbacks below can show toasts and touch views.
                ApiClient.createService(ApiService.class,token).sendSmsCode("sms_bind", mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.e(tag, "onCompleted: ");
                            }
                            @Override
                            public void onError(Throwable e) {
                                Log.e(tag, "onError: " + e.getMessage());
                                // Only timeouts and HTTP errors get a toast; any other failure is
                                // just logged.
                                if (e instanceof SocketTimeoutException)
                                    Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                                else if (e instanceof HttpException)
                                    Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onNext(Object o) {
                                // The raw Subscriber hands each item over as Object, so it is cast
                                // to CodeResponse here.
                                handleResponse((CodeResponse) o);
                            }

                            public void handleResponse(CodeResponse response) {
                                Log.e(tag, "onNext:绑定手机 " + response);
                                // Any code other than 200 shows the server's message and leaves
                                // verifyToken and the get-code view as they were.
                                if (response.getCode() == 200) {
                                    Toast.makeText(PhoneChangedActivity.this, "成功获取验证码", Toast.LENGTH_SHORT).show();
                                    // Saved for changeConfirm, which must send it back together
                                    // with the code.
                                    verifyToken = response.getData().getToken();
                                    //开始计时
                                    CountDownTextTimer countDownTextTimer = new CountDownTextTimer(mCheckcodeGet, 90 * 1000, 1000, getString(R.string.registe_checkcode), getString(R.string.registe_count_down_text));
                                    // The timer is given the get-code view, 90 * 1000 = 90000,
                                    // 1000 and two label strings. It starts only after a 200
                                    // reply, so a failed request never starts it.
                                    countDownTextTimer.start();
                                } else {
                                    Toast.makeText(PhoneChangedActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }
    @OnClick(R.id.confirm)
    public void changeConfirm(){
        // Taps are blocked at once and re-enabled 1000 ms later by a Handler on the main looper,
        // whatever the outcome. A fast double tap therefore sends at most one update within that
        // second.
        mConfirm.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(() -> enableConfirm(), 1000);

        final String newPhone = phoneNumber.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else {
            // Enforces the order of steps: a code must have been requested successfully before the
            // rebind can be sent.
            if (TextUtils.isEmpty(verifyToken)) {
                Toast.makeText(MyApplication.context, "请点击获取验证码", Toast.LENGTH_SHORT).show();
            }else {
                final String code = checkCode.getText().toString();
                // Exactly six characters are required. "12345" and "1234567" are rejected, while
                // any six characters pass, digits or not.
                if (code.length() != 6) {
                    Toast.makeText(MyApplication.context, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                } else {
                    String token= (String) SpUtils.get(MyApplication.context,"token","");
                    if (token.equals("")) {
                        Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
                    }else {
                        // Arguments go in this order: code, new number, verifyToken, then the same
                        // "sms_bind" scene used when the code was requested.
                        ApiClient.createService(ApiService.class,token).updateMobile(code, newPhone, verifyToken, "sms_bind")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                        Log.e(tag, "onCompleted: ");
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(tag, "onError: " + e.getMessage());
                                        // Every failure here, timeouts included, shows the same
                                        // generic error toast.
                                        Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onNext(Object o) {
                                        handleResponse((CodeResponse) o);
                                    }

                                    public void handleResponse(CodeResponse response) {
                                        Log.e(tag, "onNext: " + response);
                                        if (response.getCode() == 200) {
                                            Toast.makeText(PhoneChangedActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                            // Stores the new number locally before the screen
                                            // closes, so it matches what the server now holds.
                                            SpUtils.put(PhoneChangedActivity.this, "user_mobile", newPhone);
                                            finish();
                                        } else {
                                            Toast.makeText(PhoneChangedActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }
    /**
     * Posted by changeConfirm to run one second after each tap.
     */
    final void enableConfirm() {
        mConfirm.setClickable(true);
    }
}
