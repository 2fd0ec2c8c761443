/*
 * Completes WeChat authorization and share callbacks that the SDK delivers to this activity. Each
 * launching or new intent goes to IWXAPI.handleIntent, which calls back onResp. An approved auth
 * response saves its state string in loginMode and trades the one-time code for an access token.
 * loginMode then picks the path: "wechat_login" asks the app backend whether the union id is
 * linked, and either stores the returned session and posts a BindEvent or fetches the WeChat
 * profile and opens ThirdRegisteActivity; "wechat_bind" links the union id to the logged-in
 * account. loginMode must be set in onResp before the token callback reads it.
 */
package com.velteno.edu_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.CheckBindResult;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.WxAccessTokenResult;
import com.velteno.edu_android.model.bean.WxUserInfo;
import com.velteno.edu_android.ui.thirdBind.ThirdRegisteActivity;
import com.velteno.edu_android.ui.thirdBind.BindEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    final String tag = WXEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;
    /**
     * Holds the state string echoed back in SendAuth.Resp; stays null after a share response, so
     * the token callback then takes the plain finish branch.
     */
    private String loginMode;//来自登录的标识

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        ButterKnife.bind(this);
        Log.e(tag, "onCreate: ############################");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Parses the launching intent and dispatches the SDK result to onReq or onResp on this
        // handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(tag, "onReq: ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(tag, "onResp:" + baseResp.errStr);
        Log.e(tag, "onResp: " + baseResp.errCode);
        // Only success, cancel and denied are matched; any other error code falls through with no
        // finish, leaving the activity open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:         //用户同意
                Log.e(tag, "onResp: ##用户同意");
                // An approved response that is not a SendAuth.Resp is treated as a completed
                // share.
                if (baseResp instanceof SendAuth.Resp) {//授权登录
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    // The state value sent with the auth request comes back here unchanged and
                    // later chooses between login and bind.
                    loginMode = authResp.state;
                    requestAccessToken(authResp.code);
                } else {//分享
                    Log.e(tag, "onResp: ##########微信分享成功#####");
                    Log.e(tag, "onResp: ##########微信分享成功#####");
                    Log.e(tag, "onResp: ##########微信分享成功#####");
                    Log.e(tag, "onResp: ##########微信分享成功#####");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //用户取消
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //用户拒绝
                Log.e(tag, "onResp: 用户取消或拒绝");
                finish();
                break;
        }
    }

    /**
     * 获取AccessToke
     *
     * @param code
     */
    private void requestAccessToken(String code) {
        // The token endpoint is on the WeChat API host, not the app backend, so a separate
        // Retrofit instance is built; the "wechat.api.url" system property can override the
        // default base URL.
        Retrofit wx = new Retrofit.Builder()
                .baseUrl(System.getProperty("wechat.api.url", "https://api.weixin.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The "authorization_code" grant exchanges the code for a token; the call runs on the io
        // scheduler and delivers to the main thread, so Toast and finish run on the UI thread.
        wx.create(ApiService.class)
                .getWxAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxAccessTokenResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(tag, "onError: " + e.getMessage());
                        Toast.makeText(MyApplication.context, "微信登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(WxAccessTokenResult result) {
                        // The endpoint can answer with errcode and errmsg and no token instead of
                        // failing the call, so an empty access_token is handled as a failed login.
                        if (TextUtils.isEmpty(result.getAccess_token())) {
                            Log.e(tag, "onNext: 获取TOKEN失败,+errorcode:" + result.getErrcode() + "---" + result.getErrmsg());
                            Toast.makeText(MyApplication.context, "微信登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Log.e(tag, "获取TOKEN成功");
                            Log.e(tag, "onNext: scope::" + result.getScope());
                            Log.e(tag, "onNext: openid##" + result.getOpenid());
                            Log.e(tag, "onNext: unionid##" + result.getUnionid());
                            Log.e(tag, "onNext: " + result);
                            // Any loginMode other than "wechat_login" or "wechat_bind", null
                            // included, just closes the activity.
                            if (TextUtils.equals(loginMode, "wechat_login")) {
                                checkBinding(result.getAccess_token(), result.getOpenid(), result.getUnionid());
                            } else {
                                if (TextUtils.equals(loginMode, "wechat_bind")) {//第三方绑定
                                    bindUnionId(result.getUnionid());
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 第三方绑定
     *
     * @param uniodId
     */
    private void bindUnionId(String uniodId) {
        // The app session token saved under "token"; when it is empty the method returns without
        // calling finish, so the activity stays open.
        final String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.createService(ApiService.class, token).
                bindAccount("weixinweb", uniodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyApplication.context, "账号绑定失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(ResponseResult result) {
                        // Code 200 marks success and sets the "user_wx_bind" flag to "1"; any
                        // other code shows the server message, and both paths finish.
                        if (result.getCode() == 200) {
                            Toast.makeText(WXEntryActivity.this, "账号绑定成功", Toast.LENGTH_SHORT).show();
                            SpUtils.put(MyApplication.context, "user_wx_bind", "1");
                        } else {
                            Toast.makeText(WXEntryActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
    }

    /**
     * 查询用户信息
     *
     * @param token
     * @param openid
     */
    private void fetchUserInfo(final String token, final String openid, final String unionId) {
        // Same WeChat-host Retrofit setup as requestAccessToken, since the profile lookup also
        // goes to that host.
        Retrofit wx = new Retrofit.Builder()
                .baseUrl(System.getProperty("wechat.api.url", "https://api.weixin.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        wx.create(ApiService.class)
                .getWxUserInfo(token, openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxUserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyApplication.context, "微信登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(WxUserInfo userInfo) {
                        Log.e(tag, "onNext: " + userInfo);
                        // Only the union id and avatar URL go on to registration; the WeChat token
                        // and openid are dropped here.
                        ThirdRegisteActivity.start(WXEntryActivity.this, "weixinweb", unionId, userInfo.getHeadimgurl());
                        finish();
                    }
                });
    }

    /**
     * 检查绑定状态
     *
     * @param token
     * @param openid
     */
    private void checkBinding(final String token, final String openid, final String unionId) {
        // Uses the shared client with no session token, since the user is not logged in yet on
        // this path.
        ApiClient.getInstance().getApiService()
                .bindLogin("weixinweb", unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<CheckBindResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyApplication.context, "微信登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(ResponseResult<CheckBindResult> checkBindResultResponseResult) {
                        if (checkBindResultResponseResult.getCode() == 200) {
                            // Only bind equal to "1" counts as linked; any other value, including
                            // null, falls to the profile fetch.
                            if (TextUtils.equals(checkBindResultResponseResult.getData().getBind(), "1")) {
                                //已绑定
                                Log.e(tag, "onNext: 已绑定");
                                Log.e(tag, "onNext: " + checkBindResultResponseResult.getData().getUser());
                                String sessionId = checkBindResultResponseResult.getData().getToken();
                                CheckBindResult.UserBean userBean = checkBindResultResponseResult.getData().getUser();
                                String nickname = userBean.getNickname();
                                // The stored session token and nickname are replaced only by
                                // non-empty values, but "user_name" is written even when the
                                // nickname is empty or null.
                                if (!TextUtils.isEmpty(sessionId)) {
                                    SpUtils.put(MyApplication.context, "token", sessionId);
                                }
                                if (!TextUtils.isEmpty(nickname)) {
                                    SpUtils.put(MyApplication.context, "user_nick_name", nickname);
                                }
                                SpUtils.put(MyApplication.context, "user_name", nickname);
                                SpUtils.put(MyApplication.context, "", userBean.getSmallAvatar());
                                Log.e(tag, "onNext: ############################################");
                                Log.e(tag, "onNext: #######已绑定###################");
                                Log.e(tag, "onNext: #######已绑定###################");
                                Log.e(tag, "onNext: #######已绑定###################");
                                Log.e(tag, "onNext: #######已绑定###################");
                                Log.e(tag, "onNext: ############################################");
                                // Tells subscribers that login through the linked account
                                // finished, then closes this activity.
                                EventBus.getDefault().post(new BindEvent(""));
                                WXEntryActivity.this.finish();
                            } else {
                                //未绑定
                                Log.e(tag, "onNext: 未绑定");
                                // fetchUserInfo finishes the activity itself once the profile
                                // request ends, on success or error.
                                fetchUserInfo(token, openid, unionId);//获取详细信息
                            }
                        } else {
                            Toast.makeText(MyApplication.context, checkBindResultResponseResult.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; when the activity is reused,
        // SDK results arrive here instead of in onCreate, so they must be handled again.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
