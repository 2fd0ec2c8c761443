/*
 * Shows and edits the account security page: user name, a masked phone number, email, whether a
 * password is set, and QQ and WeChat binding. Values are first drawn from the local key-value
 * store (SpUtils), then refreshed through getUserInfo, whose answer is written back to the store
 * and redrawn. Bound and set flags are kept as "1" or other strings, and the click handlers read
 * back the text on labels and buttons to choose between bind and unbind, or between setting and
 * changing a password, so the setters and the handlers must use the same strings. Server calls
 * carry the stored token, run on an IO thread and are handled on the main thread.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.UserInfo;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 账户安全
 */
public class AccountSecurityActivity extends BaseActivity{
    private static final String LOG_TAG = AccountSecurityActivity.class.getSimpleName();
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.username)
    TextView tvUserName;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.rl_pwd_change)
    RelativeLayout rlPwdChange;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_pwd_set)
    TextView tvPwdSet;
    @BindView(R.id.qq_bind_status)
    TextView tvQqBindStatus;
    @BindView(R.id.wechat_bind_status)
    TextView tvWechatBindStatus;
    /**
     * Its text is read back as state by qqOrWechatBind, so only the QQ setter should write it.
     */
    @BindView(R.id.qq_bind_or_not)
    TextView qq_bind_btn;
    @BindView(R.id.wechat_bind_or_not)
    TextView wechat_bind_btn;
    private String nickName;
    /**
     * Latest server copy, set in handleUserInfo; refreshBindStatus reads it, so that method must
     * only run after a response has arrived.
     */
    private UserInfo userInfo;
    /**
     * Created in initData only when a token exists; bindWechat calls it.
     */
    private IWXAPI wxApi;
    /**
     * Platform key sent to unbindAccount for WeChat; handleUnbindResult compares the echoed key
     * against it to pick WeChat over QQ.
     */
    private final String platformName = "weixinweb";
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSecurityActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initData() {
        // Nothing is loaded without a login token; with one, the stored copy is drawn first and
        // the server request then replaces it.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (!token.isEmpty()){
            //第一次加载直接显示本地
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            //将应用注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            showUserInfo();
            requestUserInfo();
        }
    }

    //数据和状态都在本地中存储，最先加载本地的
    private void showUserInfo() {
        // Each value is read with an empty default, so a missing key shows as empty, not bound or
        // not set.
        nickName = (String) SpUtils.get(this, "user_nick_name", "");
        tvUserName.setText(nickName);
        //手机，邮箱
        setPhoneText((String) SpUtils.get(this, "user_mobile", ""));
        setEmailText((String) SpUtils.get(this, "user_email", ""));
        //qq，微信，密码
        String qqBind = (String) SpUtils.get(this, "user_qq_bind", "");
        String wxBind = (String) SpUtils.get(this, "user_wx_bind", "");
        String pwdSet = (String) SpUtils.get(this, "user_pwd_set", "");
        // Only the exact string "1" counts as bound; empty or any other value shows as not bound.
        setQqBindStatus(TextUtils.equals("1",qqBind));
        setWechatBindStatus(TextUtils.equals("1",wxBind));
        setPwdStatus(pwdSet);
    }

    /**
     * Writes "已设置" (set) for "1" and "未设置" otherwise; changeUserInfo compares the label with "已设置"
     * to open the change-password or set-password screen, so the strings must match.
     */
    private void setPwdStatus(String status) {
        if (TextUtils.equals("1",status)){
            tvPwdSet.setText("已设置");
        }else {
            tvPwdSet.setText("未设置");
        }
    }

    @Override
    public void initViews() {

    }


    public void requestUserInfo() {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        // An empty token stops the request with a toast.
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(LOG_TAG, "requestData");
            ApiService apiService = ApiClient.createService(ApiService.class, token);

            // Runs on an IO thread with callbacks on the main thread, so handleUserInfo can update
            // views directly; an error is only logged and the stored values stay on screen.
            apiService.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Log.e(LOG_TAG, "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(LOG_TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object userInfoResponseResult) {
                            // The subscriber is raw, so each item is cast to
                            // ResponseResult<UserInfo>.
                            handleUserInfo((ResponseResult<UserInfo>) userInfoResponseResult);
                        }
                    });
        }
    }

    private void handleUserInfo(ResponseResult<UserInfo> userInfoResponseResult) {
        Log.e(LOG_TAG, "onNext: " + userInfoResponseResult);
        // Every field is saved so showUserInfo and onResume can show it before the network
        // answers; the password field is stored as the flag later read by setPwdStatus.
        userInfo = userInfoResponseResult.getData();
        //个人资料，简介，签名，真实姓名，性别，出生日期
        //将用户信息存储到本地
        SpUtils.put(this, "user_intro", userInfo.getIntro());
        SpUtils.putDefault(this, "user_sign", userInfo.getSignature());
        SpUtils.put(this, "user_real_name", userInfo.getTruename());
        SpUtils.put(this, "user_sex", userInfo.getGender());
        SpUtils.put(this, "user_bir", userInfo.getBirthday());
        //手机，邮箱
        SpUtils.put(this,"user_email",userInfo.getEmail());
        SpUtils.put(this,"user_mobile",userInfo.getMobile());
        SpUtils.put(this,"user_qq_bind",userInfo.getQqBind());
        SpUtils.put(this,"user_wx_bind",userInfo.getWxBind());
        SpUtils.put(this,"user_pwd_set",userInfo.getPassword());
        // Redraws phone, email, binding and password state from userInfo with the same "1" rule as
        // showUserInfo; the user name label is not redrawn here.
        refreshBindStatus();
    }

    /**
     * Masks chars 4 to 7, so "13812345678" becomes "138****5678"; StringBuffer.replace clamps an
     * end past the length, so "12345" becomes "123****". The empty case writes "未绑定" (not bound),
     * which changeUserInfo reads to choose between binding and changing a phone.
     */
    private void setPhoneText(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            StringBuffer sb = new StringBuffer(mobile);
            sb.replace(3, 7, "****");
            phoneNumber.setText(sb);
            phoneNumber.setTextColor(getResources().getColor(R.color.account_first_text));
        } else {
            phoneNumber.setText("未绑定");
            phoneNumber.setTextColor(getResources().getColor(R.color.account_second_text));
        }
    }

    /**
     * An empty email shows a prompt to verify on the PC site, in a third colour.
     */
    private void setEmailText(String email) {
        if (!TextUtils.isEmpty(email)) {
            tvEmail.setText(email);
            tvEmail.setTextColor(getResources().getColor(R.color.account_first_text));
        } else {
            tvEmail.setText("请登录PC端验证");
            tvEmail.setTextColor(getResources().getColor(R.color.account_third_text));
        }
    }

    private void refreshBindStatus() {
        //手机和邮箱
        setPhoneText(userInfo.getMobile());
        setEmailText(userInfo.getEmail());
        //微信和QQ
        setWechatBindStatus(TextUtils.equals(userInfo.getWxBind(),"1"));
        setQqBindStatus(TextUtils.equals(userInfo.getQqBind(),"1"));
        //密码
        setPwdStatus(userInfo.getPassword());
    }

    /**
     * Sets both label and button; the button text "解绑" (unbind) or "立即绑定" (bind now) is what
     * qqOrWechatBind reads to choose the action.
     */
    private void setQqBindStatus(boolean bound) {
        if (bound) {
            tvQqBindStatus.setText("已绑定");
            qq_bind_btn.setTextColor(getResources().getColor(R.color.account_second_text));
            qq_bind_btn.setBackgroundResource(R.drawable.bg_account_btn_gray);
            qq_bind_btn.setText("解绑");
        } else {
            tvQqBindStatus.setText("未绑定");
            qq_bind_btn.setTextColor(getResources().getColor(R.color.account_bind_white));
            qq_bind_btn.setBackgroundResource(R.drawable.bg_account_btn_orange);
            qq_bind_btn.setText("立即绑定");
        }
    }

    /**
     * Same pattern as the QQ setter, for the WeChat label and button.
     */
    private void setWechatBindStatus(boolean bound) {
        if (bound) {
            tvWechatBindStatus.setText("已绑定");
            wechat_bind_btn.setTextColor(getResources().getColor(R.color.account_second_text));
            wechat_bind_btn.setBackgroundResource(R.drawable.bg_account_btn_gray);
            wechat_bind_btn.setText("解绑");
        } else {
            tvWechatBindStatus.setText("未绑定");
            wechat_bind_btn.setTextColor(getResources().getColor(R.color.account_bind_white));
            wechat_bind_btn.setBackgroundResource(R.drawable.bg_account_btn_orange);
            wechat_bind_btn.setText("立即绑定");
        }
    }


    @OnClick({R.id.rl_pwd_change, R.id.rl_username, R.id.rl_phone})
    public void changeUserInfo(RelativeLayout relativeLayout) {
        // Every branch does nothing without a token.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        switch (relativeLayout.getId()) {
            case R.id.rl_username://修改用户名
                if (!token.isEmpty())
                    UsernameChangedActivity.start(this,0);
                break;
            case R.id.rl_phone://修改手机已经绑定手机
                if (!token.isEmpty()){
                    // "未绑定" opens phone binding; any masked number opens the check step that comes
                    // before changing it.
                    CharSequence phoneStates = phoneNumber.getText();
                    if (TextUtils.equals("未绑定",phoneStates)){
                        PhoneChangedActivity.start(this,"绑定手机");
                    }else {
                        PhoneChangedCheckActivty.start(this);
                    }
                }
                break;
            case R.id.rl_pwd_change://修改密码
                if (!token.isEmpty()) {
                    // Reads back the label written by setPwdStatus.
                    CharSequence pwdStates = tvPwdSet.getText();
                    if (TextUtils.equals("已设置", pwdStates))
                        PwdChangedActivity.start(this);
                    else
                        PwdSettingActivity.start(this);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.qq_bind_or_not, R.id.wechat_bind_or_not})
    public void qqOrWechatBind(TextView clickText) {
        switch (clickText.getId()) {
            case R.id.qq_bind_or_not:
                // The button is disabled and a Handler on this thread's looper re-enables it after
                // 1000 ms, absorbing repeated taps whatever the outcome.
                qq_bind_btn.setClickable(false);
                new Handler().postDelayed(() -> enableQqBindButton(), 1000);
                //判断是绑定还是解绑
                String qqText = qq_bind_btn.getText().toString();
                if (TextUtils.equals(qqText, "解绑")) {
                    // Unbinding is refused until the stored password flag is "1".
                    String pwdSet = (String) SpUtils.get(MyApplication.context, "user_pwd_set", "");
                    if (!TextUtils.equals("1", pwdSet)) {
                        Toast.makeText(this, "尚未设置密码", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "解绑", Toast.LENGTH_SHORT).show();
                        // "qq" is the QQ key for unbindAccount and handleUnbindResult.
                        unbindPlatform("qq");
                    }
                } else {
                    authorizeQq();
                }
                break;
            case R.id.wechat_bind_or_not:
                wechat_bind_btn.setClickable(false);
                // Same 1000 ms tap guard as the QQ branch.
                new Handler().postDelayed(() -> enableWechatBindButton(), 1000);

                String wechatText = wechat_bind_btn.getText().toString();
                if (TextUtils.equals(wechatText, "解绑")) {
                    String pwdSet = (String) SpUtils.get(MyApplication.context, "user_pwd_set", "");
                    if (!TextUtils.equals("1", pwdSet)) {
                        Toast.makeText(this, "尚未设置密码", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "解绑", Toast.LENGTH_SHORT).show();
                        unbindPlatform(platformName);
                    }
                } else {
                    Toast.makeText(this, "立即绑定", Toast.LENGTH_SHORT).show();
                    bindWechat();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Run by the delayed Handler post; undoes setClickable(false) from the tap.
     */
    final void enableQqBindButton() {
        qq_bind_btn.setClickable(true);
    }

    final void enableWechatBindButton() {
        wechat_bind_btn.setClickable(true);
    }

    //授权QQ
    private void authorizeQq() {
        // A stored QQ authorization is removed first, so showUser runs a fresh authorization.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq.isClientValid()) {

        }
        if (qq.isAuthValid()) {
            qq.removeAccount(true);
        }
        qq.setPlatformActionListener(new PlatformActionListener() {
            // On success the id from the platform database goes to bindQq; error and cancel are
            // only logged.
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                String userId = platform.getDb().getUserId();
                final String openId = platform.getDb().get("unionid").substring(4);
                bindQq(openId);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }
        });
        qq.SSOSetting(false);
        // showUser(null) starts the authorization; results arrive through the listener set above.
        qq.showUser(null);
    }

    //发送QQ绑定
    private void bindQq(String openId) {
        final String type = "qq";
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            // The result goes to handleBindResult, which updates QQ state only.
            ApiService apiService = ApiClient.createService(ApiService.class, token);
            apiService.bindAccount(type, openId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(LOG_TAG, "onError: " + e.getMessage());
                            // A timeout or HTTP error gets a toast, 500 as bind failed and other
                            // codes as network error; any other exception is only logged.
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                            } else if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                int code = httpException.code();
                                if (code == 500) {
                                    Toast.makeText(MyApplication.context, "绑定失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onNext(Object responseResult) {
                            handleBindResult((ResponseResult) responseResult);
                        }
                    });
        }

    }
    // 发送微信绑定
    private void bindWechat() {
        // Requests the snsapi_userinfo scope with state "wechat_bind" to tag it; install and API
        // support are checked before sending, and nothing here changes the WeChat status.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_bind";
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!wxApi.isWXAppSupportAPI()) {
            Toast.makeText(this, "请先更新微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        wxApi.sendReq(req);
    }

    private void handleBindResult(ResponseResult responseResult) {
        Log.e(LOG_TAG, "onNext: " + responseResult);
        // Only bindQq calls this, so code 200 marks QQ as bound in the store and on screen.
        if (responseResult.getCode() == 200) {
            Toast.makeText(AccountSecurityActivity.this, "账号绑定成功", Toast.LENGTH_SHORT).show();
            SpUtils.put(MyApplication.context, "user_qq_bind", "1");
            setQqBindStatus(true);
        } else {
            // Any other code shows the server message and leaves state as it was.
            Toast.makeText(AccountSecurityActivity.this, responseResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The platform name is passed through to handleUnbindResult, which uses it to decide which
     * status to clear. An error is reported with a toast.
     */
    private void unbindPlatform(final String platform) {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(LOG_TAG, "requestData");
            ApiService apiService = ApiClient.createService(ApiService.class, token);

            // An error only shows a generic network toast; the flags stay unchanged.
            apiService.unbindAccount(platform)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object responseResult) {
                            handleUnbindResult((ResponseResult) responseResult, platform);
                        }
                    });
        }
    }

    private void handleUnbindResult(ResponseResult responseResult, String platform) {
        // Success needs both code 200 and message "ok"; the key captured by unbindPlatform picks
        // whether the WeChat or QQ flag is reset to "0" and redrawn, and an unknown key is only
        // logged.
        if (responseResult.getCode() == 200 && TextUtils.equals(responseResult.getMessage(), "ok")) {
            //解绑成功
            if (TextUtils.equals(platformName, platform)) {//解绑微信
                SpUtils.put(MyApplication.context, "user_wx_bind", "0");
                setWechatBindStatus(false);
            } else if (TextUtils.equals("qq", platform)) {//解绑qq
                Log.e(LOG_TAG, "onNext: " + responseResult);
                SpUtils.put(MyApplication.context, "user_qq_bind", "0");
                setQqBindStatus(false);
            } else {
                Log.e(LOG_TAG, "onNext: " + responseResult.getMessage());
            }
        } else {
            Toast.makeText(AccountSecurityActivity.this, responseResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the store each time the page comes back to the foreground, so values
        // written to it meanwhile appear; no server request is made here.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (!token.isEmpty())
            showUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
