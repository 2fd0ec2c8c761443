/*
 * End-to-end tests of WeChat sign-in from the login screen. The test server answers both the app's
 * API and WeChat's token exchange, which is reached through the "wechat.api.url" system property.
 * Tapping the WeChat button produces the intent WeChat would send to WXEntryActivity. That screen
 * exchanges the code, then opens ThirdRegisteActivity for an unbound identity, or logs in and
 * closes the login screen for a bound one. A failed exchange gives the failure toast.
 */
package com.velteno.edu_android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.ui.thirdBind.ThirdRegisteActivity;
import com.velteno.edu_android.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Application app;
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void openLogin() {
        // The property is set before the login screen exists, so every exchange in a test goes to
        // the fresh server.
        System.setProperty("wechat.api.url", TestServer.fresh().url());
        app = RuntimeEnvironment.getApplication();
        LoginActivity.start(Robolectric.setupActivity(Activity.class));
        controller = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        login = controller.get();
    }

    @After
    public void closeLogin() {
        // Destroys the login screen each test built, so its onDestroy runs before the next test.
        controller.destroy();
    }

    /** Taps the WeChat button and gives the intent that WeChat opens WXEntryActivity with, its answer. */
    private Intent weChatAnswer() {
        login.findViewById(R.id.login_weixin).performClick();
        // The answer arrives asynchronously. peek waits without consuming the intent, and the next
        // line then takes it.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    private WXEntryActivity enter(Intent answer) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry screen finishes whether the exchange succeeds or fails, so finishing marks the
        // end of its handling.
        Wait.until(entry::isFinishing);
        return entry;
    }

    private WXEntryActivity signInWithWeChat() {
        return enter(weChatAnswer());
    }

    @Test
    public void weChatSignInOpensSignUpWhenUnboundAndLogsInWhenBound() {
        signInWithWeChat();
        Intent signUp = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdRegisteActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("weixinweb", signUp.getStringExtra("bind_type"));
        // The avatar must be served by the test server under "img/wx_".
        assertTrue(signUp.getStringExtra("avatar").startsWith(TestServer.get().url() + "img/wx_"));
        String unionid = signUp.getStringExtra("unionid");
        assertFalse(login.isFinishing());

        String token = TestServer.token("xiaoming");
        // Binds the returned unionid to xiaoming's account with xiaoming's token. The second
        // sign-in below must then find it bound.
        ResponseResult bound = ApiClient.createService(ApiService.class, token)
                .bindAccount("weixinweb", unionid).toBlocking().first();
        assertEquals(200, bound.getCode());

        // A new tap yields a new answer, so this exchange uses a fresh code.
        signInWithWeChat();
        assertTrue(login.isFinishing());
        assertFalse(((String) SpUtils.get(app, "token", "")).isEmpty());
        assertEquals("xiaoming", SpUtils.get(app, "user_nick_name", ""));
    }

    @Test
    public void aFailedTokenExchangeIsReportedAndTheScreenCloses() {
        Intent answer = weChatAnswer();
        // Changed after the answer is made, so only the exchange fails. Nothing listens on port 1
        // of the local host, so the connection fails.
        System.setProperty("wechat.api.url", "http://127.0.0.1:1/");
        enter(answer);
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());

        System.setProperty("wechat.api.url", TestServer.get().url());
        // With the right address, the same code succeeds once. Resetting the toasts means the next
        // assertion sees only the third attempt's toast.
        enter(answer);
        ShadowToast.reset();
        enter(answer); // the code was used: WeChat answers with an error code
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
    }
}
