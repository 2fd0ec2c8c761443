/*
 * Links a third-party login to an existing platform account: the caller passes the third-party
 * type and open id, and the user enters the account phone and password. On a login tap the input
 * is validated, then sent with the type and open id to the login endpoint on an IO thread, and the
 * reply is handled on the main thread. A successful reply stores the token, nickname and account
 * name in SpUtils, posts BindEvent("login_bind") on the default EventBus, and closes the activity.
 * Failures show as toasts.
 */
package com.velteno.edu_android.ui.thirdBind;

import android.content.Context;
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

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.LoginData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.retrieve_password.RetrievePasswordActivity;
import com.velteno.edu_android.util.SpUtils;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 授权第三方登录账号 首先绑定教育平台账号
 */

public class ThirdLoginBindActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView mImageBack;
    @BindView(R.id.img_x_username)
    ImageView mUsernameX;
    @BindView(R.id.img_x_pass)
    ImageView mPassX;
    @BindView(R.id.bind_login_phone)
    EditText mEditTextPhone;
    @BindView(R.id.bind_login_password)
    EditText mEditTextPassword;
    @BindView(R.id.bind_login_login)
    Button mButtonLogin;
    @BindView(R.id.forget_password)
    Button mButtonForgetPass;
    /**
     * Log tag used by onError; onNext logs under "result" instead.
     */
    private String logTag = ThirdLoginBindActivity.class.getSimpleName();
    /**
     * Both are set in initData from the start extras and passed unchanged to the login request;
     * each is null if the activity was launched without its extra.
     */
    private String bindType;
    private String openId;

    /**
     * The extra keys written here must match the ones read in initData.
     */
    public static void start(Context context,String type,String openId){
        Intent intent = new Intent(context,ThirdLoginBindActivity.class);
        intent.putExtra("openid",openId);
        intent.putExtra("bind_type",type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_login;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        bindType = intent.getStringExtra("bind_type");
        openId = intent.getStringExtra("openid");
    }

    @Override
    public void initListeners() {
        mImageBack.setOnClickListener(this);
        mButtonLogin.setOnClickListener(this);
        // Opens RetrievePasswordActivity without passing anything from this screen's input.
        mButtonForgetPass.setOnClickListener(v -> RetrievePasswordActivity.start(this));
        bindClearButton(mEditTextPhone,mUsernameX);
        bindClearButton(mEditTextPassword,mPassX);
    }

    /**
     * Two listeners drive the clear icon, and the last event wins. Typing shows it for non-empty
     * text and hides it when the text is emptied; focus shows it on gain and hides it on loss. So
     * focusing an empty field shows the icon.
     */
    private void bindClearButton(final EditText editText,final ImageView clearButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                }else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    clearButton.setVisibility(View.VISIBLE);
                }else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Tapping the icon goes through ThirdLoginClearListener, built around this field.
        clearButton.setOnClickListener(ThirdLoginClearListener.create(editText));
    }
    /**
     * Empties the field; the view argument is not used.
     */
    static void clearText(EditText editText,View v) {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind_login_login:
                // The button becomes unclickable before validation, so even a tap on an empty form
                // blocks it. The runnable is posted for one second later, whenever the request
                // itself finishes.
                mButtonLogin.setClickable(false);
                new Handler().postDelayed(ThirdLoginEnableRunnable.create(this),1000);
                // Only a fully filled form reaches the network.
                if (validateInput()){
                    login(mEditTextPhone.getText().toString(),mEditTextPassword.getText().toString());
                }
                break;
            case R.id.img_back:
                this.finish();
                break;
        }

    }
    /**
     * Makes the login button respond to taps again after the click guard.
     */
    final void enableLoginButton() {
        mButtonLogin.setClickable(true);
    }


    /**
     * Checks the phone first, then the password. The first empty field gets its toast and the
     * method returns false, so only one message shows per tap.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mEditTextPhone.getText().toString())) {
            Toast.makeText(this,"请输入账号",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEditTextPassword.getText().toString())){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void login(final String mobile, final String password){
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers onNext and
        // onError on the main thread, which the toasts and finish() require.
        ApiClient.getInstance().getApiService()
                .login(bindType,openId,mobile,password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<LoginData>>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(logTag, "onError: " + e.getMessage());
                        // Only timeouts and HTTP errors are shown to the user; any other Throwable
                        // is only logged. A 500 goes to ApiClient.handleError, and any other
                        // status shows a generic network error toast.
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApplication.appContext,"网路连接超时",Toast.LENGTH_SHORT).show();
                        }else if (e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 500){
                                ApiClient.handleError(e);
                            }else {
                                Toast.makeText(MyApplication.appContext,"网络连接错误",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onNext(ResponseResult<LoginData> result) {
                        Log.e("result",result.toString());
                        // Only code 200 counts as success. Any other code shows the server's
                        // message and keeps the screen open for another try.
                        if (result.getCode()==200){
                            String token = result.getData().getToken();
                            LoginData.UserBean userBean = result.getData().getUser();
                            String nickname = userBean.getNickname();
                            // An empty token or nickname skips its write, so any value already
                            // stored under that key remains.
                            if (!TextUtils.isEmpty(token)){
                                SpUtils.put(MyApplication.appContext,"token",token);
                            }
                            if (!TextUtils.isEmpty(nickname)){
                                SpUtils.put(MyApplication.appContext,"user_nick_name",nickname);
                            }
                            // The entered mobile becomes the stored user name.
                            SpUtils.put(MyApplication.appContext,"user_name",mobile);
                            SpUtils.put(MyApplication.appContext,"user_password","");//不在本地保存明文密码
                            SpUtils.put(MyApplication.appContext,"",userBean.getSmallAvatar());
                            // The event is posted before finish(), while this activity is still
                            // alive.
                            EventBus.getDefault().post(new BindEvent("login_bind"));
                            finish();
                        }else {
                            Toast.makeText(ThirdLoginBindActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

}
