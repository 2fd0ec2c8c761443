/*
 * Tests the screen that binds a third-party sign-in to an existing account, opened the way the app
 * opens it. The path runs from the login screen into ThirdRegisteActivity for a "weixinweb"
 * identity, then through its bind button. A good login must save a token and the account name but
 * no password, close all three screens, and leave the server reporting the identity as bound.
 * Empty fields and a wrong password must be refused with toasts while the screen stays open.
 */
package com.velteno.edu_android.ui.thirdBind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.CheckBindResult;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.ui.retrieve_password.RetrievePasswordActivity;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginBindActivityTest {

    /**
     * The identity the tests bind. The first test reads its bind state back from the server
     * afterwards.
     */
    private static final String WX_ID = "wx_union_new_0009";

    private Application app;
    /**
     * The earlier screens are kept so the test can check that a successful bind closes them too.
     */
    private LoginActivity login;
    private ThirdRegisteActivity signUp;
    private ThirdLoginBindActivity activity;

    /** Opened as the app does: login, then third-party sign-up's "bind an existing account" button. */
    @Before
    public void open() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each screen is built from the intent the previous one started, so the extras reach the
        // bind screen as they would in the app.
        ThirdRegisteActivity.start(login, "weixinweb", WX_ID, "http://avatar.example/wx.png");
        Intent intent = shadowOf(login).getNextStartedActivity();
        signUp = Robolectric.buildActivity(ThirdRegisteActivity.class, intent).setup().get();
        signUp.findViewById(R.id.login_bind_btn).performClick();
        Intent started = shadowOf(signUp).getNextStartedActivity();
        activity = Robolectric.buildActivity(ThirdLoginBindActivity.class, started).setup().get();
    }

    private void logIn(String account, String password) {
        ((EditText) activity.findViewById(R.id.bind_login_phone)).setText(account);
        ((EditText) activity.findViewById(R.id.bind_login_password)).setText(password);
        activity.findViewById(R.id.bind_login_login).performClick();
    }

    @Test
    public void loginBindsTheIdentityToTheExistingAccount() {
        logIn("13800000001", "abc123");
        // Login goes over the network, so the test waits for the screen to close before checking
        // stored state.
        Wait.until(activity::isFinishing);

        assertFalse(((String) SpUtils.get(app, "token", "")).isEmpty());
        assertEquals("13800000001", SpUtils.get(app, "user_name", ""));
        // The saved password must be empty: this path stores the account name only.
        assertEquals("", SpUtils.get(app, "user_password", ""));
        assertTrue(signUp.isFinishing());
        assertTrue(login.isFinishing());
        // Asks the server directly whether the identity is bound. Bind "1" with user "xiaoming"
        // shows it is now tied to account 13800000001.
        ResponseResult<CheckBindResult> found = ApiClient.getInstance().getApiService()
                .bindLogin("weixinweb", WX_ID).toBlocking().first();
        assertEquals("1", found.getData().getBind());
        assertEquals("xiaoming", found.getData().getUser().getNickname());
    }

    @Test
    public void loginChecksFieldsAndShowsTheServersMessageForAWrongPassword() {
        logIn("", "abc123");
        // The toast is read right after the tap with no wait, so the empty-field checks run before
        // any request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "wrong1");
        // The wrong-password message comes from the server asynchronously, so the test waits for
        // that exact text.
        Wait.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgetPasswordOpensPasswordRetrieval() {
        activity.findViewById(R.id.forget_password).performClick();

        // The link starts password retrieval; the intent is only inspected, not launched.
        assertEquals(RetrievePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
