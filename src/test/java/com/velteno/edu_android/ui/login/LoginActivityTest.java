/*
 * Tests LoginActivity under Robolectric against TestServer: password login, empty fields, a wrong
 * password, and QQ sign-in before and after the QQ account is bound. Each test opens the screen
 * from the intent LoginActivity.start records and keeps its controller so closeLogin can destroy
 * it. Results are read back through SpUtils and toasts. Login replies are asynchronous, so
 * outcomes are waited for, while the empty-field checks are settled on the tap itself.
 */
package com.velteno.edu_android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.thirdBind.ThirdRegisteActivity;
import com.velteno.edu_android.util.SpUtils;

import java.time.Duration;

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
public class LoginActivityTest {

    private Application app;
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void openLogin() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        LoginActivity.start(Robolectric.setupActivity(Activity.class));
        // The start is recorded on the application's shadow, so it is read there.
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity.class, started).setup();
        login = controller.get();
    }

    @After
    public void closeLogin() {
        // passwordLoginStoresTheUserAndCloses destroys the controller itself, so here it is
        // destroyed only if still alive.
        if (!login.isDestroyed()) {
            controller.destroy();
        }
    }

    private void logIn(String account, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login).performClick();
    }

    private String sp(String key) {
        return (String) SpUtils.get(app, key, "");
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() {
        logIn("13800000001", "abc123");
        Wait.until(login::isFinishing);
        // The login button is unlocked 1 s after the tap, when the closed screen is already destroyed.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(sp("token").isEmpty());
        assertEquals("xiaoming", sp("user_nick_name"));
        // user_name keeps the account exactly as it was typed.
        assertEquals("13800000001", sp("user_name"));
        assertEquals("", sp("user_password"));
        assertTrue(sp("").endsWith("img/avatar_xiaoming.png"));
    }

    @Test
    public void emptyAccountOrPasswordIsAskedFor() {
        // A whitespace-only account is treated as empty.
        logIn("  ", "abc123");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        logIn("xiaoming", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither tap closes the screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsReported() {
        logIn("xiaoming", "wrong1");
        Wait.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        // No token is stored after a failed login.
        assertEquals("", sp("token"));
    }

    @Test
    public void qqSignInOpensSignUpWhenUnboundAndLogsInWhenBound() {
        login.findViewById(R.id.login_qq).performClick();
        // The QQ reply is asynchronous, so the next start is polled with peek, which leaves it in
        // place for the get below.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent signUp = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdRegisteActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("qq", signUp.getStringExtra("bind_type"));
        // The openId QQ returned is kept so it can be bound to the account over the API.
        String openId = signUp.getStringExtra("unionid");
        assertFalse(login.isFinishing());

        String token = TestServer.token("xiaoming");
        // The bind runs as the signed-in account, using a token from TestServer and an ApiService
        // created for it.
        ResponseResult bound = ApiClient.createService(ApiService.class, token)
                .bindAccount("qq", openId).toBlocking().first();
        assertEquals(200, bound.getCode());

        // This tap can log in and close only if QQ returns the openId that was just bound.
        login.findViewById(R.id.login_qq).performClick();
        Wait.until(login::isFinishing);
        assertFalse(sp("token").isEmpty());
        assertEquals("xiaoming", sp("user_nick_name"));
    }
}
