/*
 * Shows the sign-in screen and offers three ways in: phone and password, QQ through ShareSDK, and
 * WeChat through its open SDK. initViews registers with EventBus, refills the two input fields
 * from SpUtils and creates wxApi. initListeners wires every button to onClick, which dispatches by
 * view id. Password login and the QQ bind check both run on Schedulers.io and deliver on the main
 * thread, where a code of 200 stores the token, nickname and avatar in SpUtils and closes the
 * screen. An unbound QQ account goes on to ThirdRegisteActivity, and a BindEvent posted later
 * closes this screen too.
 */
package com.velteno.edu_android.ui.login;

import android.app.Activity;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.CheckBindResult;
import com.velteno.edu_android.model.bean.LoginData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.regist.RegistActivity;
import com.velteno.edu_android.ui.retrieve_password.RetrievePasswordActivity;
import com.velteno.edu_android.ui.thirdBind.BindEvent;
import com.velteno.edu_android.ui.thirdBind.ThirdRegisteActivity;
import com.velteno.edu_android.util.SpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These fields are package-visible so LoginActivity_ViewBinding can assign them directly; they
     * are null until it runs and are set back to null by its unbind.
     */
    @BindView(R.id.login_back)
    ImageView mLoginBackImg;
    @BindView(R.id.login_phone)
    EditText mEditTextPhone;
    @BindView(R.id.login_password)
    EditText mEditTextPassword;
    @BindView(R.id.login_login)
    Button mLogin;
    @BindView(R.id.login_regist)
    Button mRegist;
    @BindView(R.id.login_qq)
    Button mLoginQQ;
    @BindView(R.id.login_weixin)
    Button mLoginWEIXIN;
    @BindView(R.id.forget_password)
    Button mForgetPassword;
    @BindView(R.id.img_x)
    ImageView mImgX;

    @BindView(R.id.img_x_pass)
    ImageView mImgXPass;

    private String tag=LoginActivity.class.getSimpleName();


    //启动登录界面
    public static void start(Context context){
        // Starts with no extras, so the screen always opens with its fields refilled from SpUtils.
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; without this registration onBindOkEvent would
        // never receive a BindEvent.
        EventBus.getDefault().register(this);
        // Refills the phone field with the saved user_name, falling back to the given default when
        // nothing is stored; password login saves the phone here, while a bound QQ login saves the
        // nickname.
        mEditTextPhone.setText((String) SpUtils.get(MyApplication.context,"user_name",""));
        // A successful password login overwrites user_password with an empty value, so after that
        // this refills nothing.
        mEditTextPassword.setText((String) SpUtils.get(MyApplication.context,"user_password",""));
        // wxApi must exist before loginWithWeChat runs, since that method uses it without a null
        // check; one instance is created per activity.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initListeners() {
        mLogin.setOnClickListener(this);
        mRegist.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginWEIXIN.setOnClickListener(this);
        mLoginBackImg.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        //给手机号码输入框添加文本监听
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    mImgX.setVisibility(View.VISIBLE);
                }else {
                    mImgX.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Losing focus hides the icon even with text present, and gaining focus shows it even when
        // the field is empty.
        mEditTextPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mImgX.setVisibility(View.VISIBLE);
                }else {
                    mImgX.setVisibility(View.INVISIBLE);
                }
            }
        });
        mImgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPhone(v);
            }
        });

        //给密码输入框添加文本监听
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    mImgXPass.setVisibility(View.VISIBLE);
                }else {
                    mImgXPass.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEditTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mImgXPass.setVisibility(View.VISIBLE);
                }else {
                    mImgXPass.setVisibility(View.INVISIBLE);
                }
            }
        });
        mImgXPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPassword(v);
            }
        });

    }

    //清除手机号码
    final void clearPhone(View view){
        // Setting empty text fires afterTextChanged above, which then hides mImgX.
        mEditTextPhone.setText("");
    }
    //清除密码
    private void clearPassword(View v){
        // Fires the password watcher, which hides mImgXPass.
        mEditTextPassword.setText("");
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in initListeners by view id; an id without a case falls
        // to default and does nothing.
        switch (v.getId()){
            case R.id.login_back:
                finish();
                break;
            case R.id.login_login:
                //暂时禁用按钮，防止重复点击
                mLogin.setClickable(false);
                //1s后执行runnable，启动按钮
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableLoginButton();
                    }
                },1000);
                // Runs even when validation will fail, and the button still stays locked for the
                // full second.
                performLogin();
                break;
            case R.id.login_regist:
                openRegist();
                break;
            case R.id.login_qq:
                loginWithQq();
                break;
            case R.id.login_weixin:
                loginWithWeChat();
                break;
            case R.id.forget_password:
                RetrievePasswordActivity.start(this);
                break;
            default:
                break;
        }
    }

    //恢复按钮
    final void enableLoginButton(){
        mLogin.setClickable(true);
    }

    //第三方登录---qq
    private void loginWithQq() {
        // Any stored QQ authorization is removed first, so showUser always asks for a fresh one.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq.isClientValid()) {
        }
        if (qq.isAuthValid()){
            qq.removeAccount(true);
        }
        //设置监听
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("ShareSDK","onComplete ---->  登录成功");
                platform.getDb().getUserId();
                String unionid=platform.getDb().get("unionid");
                String userIcon=platform.getDb().getUserIcon();
                Log.e(tag, "onComplete: userIcon:"+userIcon );
                // Drops the first four characters of unionid and uses the rest as the openId; for
                // example, a 12-character unionid yields its last 8 characters.
                String openId=unionid.substring(4);
                Log.e(tag, "onComplete: unionid###########" + unionid);
                // Passes the openId and avatar to the server check, which decides between
                // finishing and opening third-party registration.
                checkQqBind(openId,userIcon);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failures are only logged; the user sees no message, and the same holds for
                // onCancel.
                Log.d("ShareSDK","onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK","onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK","onError ---->  登录失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK","onCancel ---->  登录取消");
            }
        });
        qq.SSOSetting(false);
        qq.showUser(null);//授权并获取用户信息
    }
    //检查绑定状态
    private void checkQqBind(String openId, final String userIcon) {
        // Asks the server whether this QQ openId is already bound; the request runs on the io
        // scheduler and the answer comes back on the main thread, so the handler can start
        // activities and finish.
        ApiClient.getInstance().getApiService()
                .bindLogin("qq",openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, so a failed check leaves the user on this screen with no
                    // feedback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The untyped Subscriber delivers an Object, cast here to ResponseResult
                        // whose data handleBindResult reads as CheckBindResult.
                        handleBindResult((ResponseResult) o);
                    }

                    public void handleBindResult(ResponseResult<CheckBindResult> result) {
                        // Any code other than 200 does nothing.
                        if (result.getCode()==200){
                            //获取绑定标识
                            String type=result.getData().getBind();
                            // A bind value of "1" means the account is linked; any other value,
                            // including null, goes to registration.
                            if (TextUtils.equals(type,"1")){
                                //已经绑定
                                Log.e(tag, "onNext: 已绑定" );
                                Log.e(tag, "onNext: "+result.getData().getUser());
                                String token = result.getData().getToken();
                                CheckBindResult.UserBean userBean = result.getData().getUser();
                                String nick_name = userBean.getNickname();
                                // Token and nickname are written only when non-empty, so an empty
                                // reply keeps values from an earlier login; user_name is always
                                // overwritten with the nickname, which then refills the phone
                                // field next time.
                                if (!TextUtils.isEmpty(token)) {
                                    SpUtils.put(MyApplication.context, "token", token);
                                }
                                if (!TextUtils.isEmpty(nick_name)) {
                                    SpUtils.put(MyApplication.context, "user_nick_name", nick_name);
                                }
                                SpUtils.put(MyApplication.context, "user_name", nick_name);
                                SpUtils.put(MyApplication.context, "", userBean.getSmallAvatar());
                                // Closes without calling setResult, unlike password login, which
                                // sets RESULT_OK.
                                finish();
                            }else {
                                Log.e(tag, "onNext: 未绑定" );
                                //未绑定，跳转到第三方注册界面
                                ThirdRegisteActivity.start(LoginActivity.this,"qq",openId,userIcon);
                            }
                        }
                    }
                });
    }

    //第三方账号绑定成功后关闭登录界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindOkEvent(BindEvent event){
        // ThreadMode.MAIN delivers this on the main thread; any BindEvent closes the screen, but
        // only while registered between initViews and onDestroy.
        finish();
    }

    //第三方登录---微信
    private void loginWithWeChat() {
       // Builds the auth request before checking the client; scope asks for user info, and state
       // is echoed back in the authorization response.
       SendAuth.Req req=new SendAuth.Req();
        req.scope="snsapi_userinfo";
        req.state="wechat_login";
        // Shows a toast and sends nothing when WeChat is missing or too old; after sendReq,
        // nothing in this class receives the reply.
        if (!wxApi.isWXAppInstalled()){
            Toast.makeText(this,"请先安装微信客户端",Toast.LENGTH_SHORT).show();
        }else if(!wxApi.isWXAppSupportAPI()){
            Toast.makeText(this,"请先更新微信客户端",Toast.LENGTH_SHORT).show();
        }else {
            wxApi.sendReq(req);
        }

    }

   private IWXAPI wxApi;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding the destroyed activity and delivering
        // BindEvent to it.
        EventBus.getDefault().unregister(this);
    }

    //监听结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //跳转注册界面
    private void openRegist() {
        RegistActivity.start(this);
        // Closes this screen after starting registration, so backing out of registration does not
        // return here.
        finish();
    }
    //账号登录操作
    private void performLogin() {
        //首先输入框的有效性，如果账号为空，则提示请输入账号
        final String phone=mEditTextPhone.getText().toString().trim();
        // Phone is checked before password and both are trimmed, so whitespace-only input counts
        // as empty and only the first missing field is reported.
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this,"请输入账号",Toast.LENGTH_SHORT).show();
        }else {
            final String password=mEditTextPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)){
                Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
            }else {
                // Sends phone and password on the io scheduler; the result returns on the main
                // thread for toasts and finish.
                ApiClient.getInstance().getApiService()
                        .loginWithPassword(phone,password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.e(tag, "onCompleted: " );
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(tag, "onError: "+e.getMessage() );
                                // Errors map to three toasts: a timeout, an HTTP 500 read as wrong
                                // credentials, and a generic network error for everything else, so
                                // an HTTP 404 shows the generic message.
                                if (e instanceof SocketTimeoutException){
                                    //超时处理
                                    Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                                }else if (e instanceof HttpException){
                                    if (((HttpException)e).code()==500){
                                    Toast.makeText(MyApplication.context, "账号或密码错误", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                handleLoginResult((ResponseResult) o);
                            }

                            public void handleLoginResult(ResponseResult<LoginData> result){
                                Log.e("result",result.toString());
                                // Only code 200 proceeds; any other code logs the result and
                                // leaves the screen open with no message.
                                if (result.getCode()==200){
                                    //登陆成功之后获取token，和个人信息
                                    String token=result.getData().getToken();
                                    LoginData.UserBean userBean=result.getData().getUser();
                                    String nick_name=userBean.getNickname();
                                    if (!TextUtils.isEmpty(token)){
                                        SpUtils.put(MyApplication.context,"token",token);
                                    }
                                    if (!TextUtils.isEmpty(nick_name)){
                                        SpUtils.put(MyApplication.context,"user_nick_name",nick_name);
                                    }
                                    // The trimmed phone becomes user_name so initViews refills it
                                    // next time.
                                    SpUtils.put(MyApplication.context,"user_name",phone);
                                    SpUtils.put(MyApplication.context,"user_password","");//不在本地保存明文密码
                                    // Stores the phone in the static SpUtils.spName field, which
                                    // keeps that value for the rest of the process unless
                                    // reassigned.
                                    SpUtils.spName=phone;
                                    SpUtils.put(MyApplication.context,"",userBean.getSmallAvatar());
                                    // RESULT_OK tells a caller that started this screen for a
                                    // result that login succeeded; the token is already saved by
                                    // then.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }

                        });
            }

        }



    }


}
