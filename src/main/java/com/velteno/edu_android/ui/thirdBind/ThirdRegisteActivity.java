/*
 * Registration screen for a user arriving from a third-party sign-in: it collects phone, username
 * and SMS code, then registers an account tied to the incoming bind type and union id. start packs
 * those values and the avatar into the Intent, initParams reads them back and subscribes to
 * EventBus, and onDestroy unsubscribes. Requesting a code stores a server-issued token in a field,
 * and validateAndRegister refuses to register until that token exists, so a successful code
 * request must come first. Both network calls run on the io scheduler and report back on the main
 * thread. A successful registration saves profile values, broadcasts "registe", posts a BindEvent
 * and closes; a "login_bind" event closes it too.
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
import com.velteno.edu_android.model.bean.CodeResponse;
import com.velteno.edu_android.model.bean.RegistDataBean;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.regist.TermsActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.util.StringCheckUtils;
import com.velteno.edu_android.c.countdown.CountDownTextTimer;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ThirdRegisteActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    public static final String TAG = ThirdRegisteActivity.class.getSimpleName();
    @BindView(R.id.back)
    ImageView mBack;//返回
    @BindView(R.id.register_phone)
    EditText mEditTextPhone;//输入手机号
    @BindView(R.id.img_phone_x)
    ImageView mPhoneX;//清除图标
    @BindView(R.id.register_username)
    EditText mEditUsername;//用户名
    @BindView(R.id.img_x_username)
    ImageView mUsernameX;//清除图标
    @BindView(R.id.register_checkcode)
    EditText mCheckcode;//验证码
    @BindView(R.id.img_x_checkcode)
    ImageView mCheckcodeX;//清除图标
    @BindView(R.id.checkcode_get)
    TextView mCheckcodeGet;//获取验证码
    @BindView(R.id.user_agreement)
    TextView mUserAgreement;//用户注册协议
    @BindView(R.id.registe_checkbox)
    CheckBox mCheckBox;//同意用户协议
    @BindView(R.id.login_bind_btn)
    TextView login_bind_btn;
    @BindView(R.id.register_regist)
    Button mRegist;//注册

    /**
     * Read from Intent extras in initParams and passed unchanged to registerWithBind; bindType and
     * unionId are also handed to ThirdLoginBindActivity.start, avatar is not.
     */
    private String bindType;
    private String unionId;
    private String avatar;
    /**
     * Set only by a code-200 reply to sendSmsCode, so it stays null until a code request succeeds;
     * each later successful request overwrites it, and registration sends the latest value.
     */
    private String token;

    /**
     * The extra keys written here must match the ones initParams reads, or the fields stay null.
     */
    public static void start(Context context,String bindType,String unionId,String avatar){
        Intent it = new Intent(context,ThirdRegisteActivity.class);
        it.putExtra("bind_type",bindType);
        it.putExtra("unionid",unionId);
        it.putExtra("avatar",avatar);
        context.startActivity(it);
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        if (intent != null){
            bindType = intent.getStringExtra("bind_type");
            unionId = intent.getStringExtra("unionid");
            avatar = intent.getStringExtra("avatar");
        }
        // Paired with unregister in onDestroy, so a destroyed screen no longer receives
        // BindEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_registe;
    }

    @Override
    public void initListeners() {
        // All five clickable views share this activity's onClick, which dispatches on view id.
        mBack.setOnClickListener(this);
        mRegist.setOnClickListener(this);
        mUserAgreement.setOnClickListener(this);
        mCheckcodeGet.setOnClickListener(this);
        login_bind_btn.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);

        setupClearableInput(mEditTextPhone,mPhoneX);
        setupClearableInput(mEditUsername,mUsernameX);
        setupClearableInput(mCheckcode,mCheckcodeX);
    }

    /**
     * Keeps a clear icon in step with its field: whichever of the text and focus events fires last
     * decides visibility. Typing "a" shows the icon; deleting it hides the icon even though the
     * field still has focus; losing focus hides it even with text. INVISIBLE keeps the icon's
     * layout space.
     */
    private void setupClearableInput(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // One listener object per field, so each icon clears only its own EditText.
        imageView.setOnClickListener(ClearTextClickListener.create(editText));
    }

    final static void clearText(EditText editText, View view) {
        // Setting empty text fires the field's TextWatcher, which then hides the clear icon.
        editText.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                SpUtils.clear(this);
                finish();
                break;
            case R.id.register_regist:
                // Clicks are locked before validation and unlocked by RegisteEnableRunnable after
                // 1000 ms on the main-thread Handler, so a second tap within one second does
                // nothing; the unlock happens after the delay whether validation failed or the
                // request is still pending.
                mRegist.setClickable(false);
                new Handler().postDelayed(RegisteEnableRunnable.create(this), 1000);
                validateAndRegister();
                break;
            case R.id.user_agreement:
                TermsActivity.start(this);
                break;
            case R.id.checkcode_get:
                String phone = mEditTextPhone.getText().toString().trim();
                // An empty trimmed phone number sends no request and shows no message.
                if(!TextUtils.isEmpty(phone)){
                    //请求验证码
                    ApiClient.getInstance().getApiService()
                            .sendSmsCode("sms_register",phone)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<CodeResponse>() {
                                @Override
                                public void onNext(CodeResponse codeResponse) {
                                    handleCodeResponse(codeResponse);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only timeouts and HTTP errors produce a toast; any other
                                    // failure is just logged.
                                    Log.e(TAG, "onError: " + e.getMessage());
                                    if(e instanceof SocketTimeoutException){//请求超时
                                        Toast.makeText(MyApplication.appContext,"网络连接超时",Toast.LENGTH_SHORT).show();
                                    }else if(e instanceof HttpException){//其它错误
                                        Toast.makeText(MyApplication.appContext,"网络连接错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Code 200 stores the reply's token and starts a countdown on the
                                // get-code label with 90000 ms total and 1000 ms steps, i.e. 90
                                // ticks; any other code shows the server message and leaves the
                                // previous token in place.
                                public void handleCodeResponse(CodeResponse codeResponse){
                                    if(codeResponse.getCode() == 200){//正常
                                        Toast.makeText(ThirdRegisteActivity.this,"成功获取验证码",Toast.LENGTH_SHORT).show();
                                        token  = codeResponse.getData().getToken();
                                        new CountDownTextTimer(mCheckcodeGet, 90000, 1000,
                                                getString(R.string.registe_checkcode),
                                                getString(R.string.registe_count_down_text)).start();
                                    }else{
                                        Toast.makeText(ThirdRegisteActivity.this,codeResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
                break;
            case R.id.login_bind_btn:
                ThirdLoginBindActivity.start(this,bindType,unionId);
                break;
        }
    }

    /**
     * Package-visible so RegisteEnableRunnable can restore the clicks removed in onClick.
     */
    final void enableRegistButton() {
        mRegist.setClickable(true);
    }

    /**
     * 校验注册信息是否合法并注册
     */
    private void validateAndRegister() {
        //去除手机号首尾的空格
        String phone = mEditTextPhone.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with a single toast: phone,
        // username present, username length, username characters, code requested, code entered,
        // agreement ticked.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String userName = mEditUsername.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            } else {
                int userNameLength = StringCheckUtils.getLength(userName);
                // Both bounds are inclusive: a StringCheckUtils length of 4 or 18 passes, 3 or 19
                // fails.
                if(userNameLength < 4 || userNameLength > 18) {
                    Toast.makeText(this, "用户名应为4-18字符，1个汉字为2个字符",Toast.LENGTH_SHORT).show();
                } else if (StringCheckUtils.hasInvalidChars(userName)) {
                    Toast.makeText(this, "用户名为中文、字母、数字或下划线组成", Toast.LENGTH_SHORT).show();
                } else {
                    //检验验证码
                    if (TextUtils.isEmpty(token)){//是否已经获取验证码
                        // Typing a code is not enough; without a successful code request the token
                        // is still null and registration stops here.
                        Toast.makeText(this, "请点击获取验证码", Toast.LENGTH_SHORT).show();
                    }else {
                        String checkcode = mCheckcode.getText().toString().trim();
                        if (TextUtils.isEmpty(checkcode)){//是否输入验证码
                            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }else {//注册
                            //是否已经阅读用户协议并同意
                            if(!mCheckBox.isChecked()){
                                Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show();
                            }else{
                              // The phone and username handed on are the trimmed values.
                              requestRegister(phone,userName,checkcode,avatar);
                           }
                        }
                    }
                }
            }
        }
    }
    //注册请求
    private void requestRegister(final String phone, final String userName,String checkcode,String avatar) {

        // The same type string the code request used, sent along with the token that request
        // returned.
        String type = "sms_register";
        // token, bindType and unionId are read from fields, so the request carries the latest
        // successful code token and whatever the launching Intent supplied.
        ApiClient.getInstance().getApiService().registerWithBind(phone,userName,"",checkcode,type,token,bindType,unionId,avatar)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseResult<RegistDataBean>>() {
                            @Override
                            public void onNext(ResponseResult<RegistDataBean> bean) {
                                handleRegisterResult(bean);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Unlike the code request, an HTTP 500 goes to
                                // ApiClient.handleError instead of the generic toast; other HTTP
                                // codes get the toast, and errors that are neither timeouts nor
                                // HTTP are only logged.
                                Log.e(TAG, "onError: " + e.getMessage());
                                if(e instanceof SocketTimeoutException){//请求超时
                                    Toast.makeText(MyApplication.appContext,"网络连接超时",Toast.LENGTH_SHORT).show();
                                }else if(e instanceof HttpException){//其它错误
                                    if(((HttpException) e).code() == 500){
                                        ApiClient.handleError(e);
                                    }else {
                                        Toast.makeText(MyApplication.appContext,"网络连接错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            public void handleRegisterResult(ResponseResult<RegistDataBean> bean) {
                                Log.e(TAG, "onNext: " + bean);
                                // A code-200 reply is expected to carry data, since getData is
                                // used without a check.
                                if(bean.getCode() == 200){
                                    Toast.makeText(MyApplication.appContext,"注册成功",Toast.LENGTH_SHORT).show();
                                    String nickname = bean.getData().getNickname();
                                    SpUtils.put(MyApplication.appContext,"user_nick_name",nickname);
                                    // This local token shadows the SMS token field; only a
                                    // non-empty value is written to SpUtils.
                                    String token = bean.getData().getToken();
                                    if(!TextUtils.isEmpty(token)){
                                        SpUtils.put(MyApplication.appContext,"token",token);
                                    }
                                    String mediumAvatar = bean.getData().getMediumAvatar();
                                    SpUtils.put(MyApplication.appContext,"",mediumAvatar);
                                    //发送广播
                                    Intent intent = new Intent("registe");
                                    // The "registe" broadcast goes out first, then a BindEvent
                                    // tagged "registe_bind"; this activity's own subscriber
                                    // ignores that tag, so finish below is what closes it.
                                    sendBroadcast(intent);
                                    //发布注册绑定事件
                                    EventBus.getDefault().post(new BindEvent("registe_bind"));
                                    //finish
                                    finish();
                                }else{
                                    // Any non-200 reply keeps the screen open and shows the server
                                    // message.
                                    Toast.makeText(MyApplication.appContext,bean.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //未实现
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消事件订阅
        EventBus.getDefault().unregister(this);
    }

    //绑定成功之后，关闭本Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindOkEvent(BindEvent event) {
        // Only the "login_bind" tag closes this screen, so a bind finished in the login-bind flow
        // also closes this one; ThreadMode.MAIN delivers the event on the main thread, where
        // finish is called.
        if (TextUtils.equals(event.getTag(), "login_bind")) {
            finish();
        }
    }
}
