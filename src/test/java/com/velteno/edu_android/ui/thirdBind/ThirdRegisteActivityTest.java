/*
 * Tests the third-party sign-up screen opened from the login screen for a QQ identity with no
 * account. A valid form must register, store a token and nickname, send a "registe" broadcast,
 * close the login screen and bind the QQ identity on the server. The form is phone, username, the
 * SMS code the server issued, and the agreement box. With fields missing or wrong, each tap of the
 * register button must give exactly one toast, in a fixed order of checks.
 */
package com.velteno.edu_android.ui.thirdBind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdRegisteActivityTest {

    private static final String PHONE = "13900000009";
    private static final String QQ_ID = "QQ_NEW_0009";

    private SchoolServer server;
    private Application app;

    @Before
    public void setUp() {
        // The server is kept so tests can read the SMS code it issued instead of relying on a
        // fixed one.
        server = TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** Started from the login screen as its QQ sign-in does for an unbound identity. */
    private ThirdRegisteActivity open(LoginActivity login) {
        // start records the intent on the login screen's shadow, and the sign-up screen is built
        // from it with the QQ extras.
        ThirdRegisteActivity.start(login, "qq", QQ_ID, "http://avatar.example/qq.png");
        Intent started = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ThirdRegisteActivity.class, started).setup().get();
    }

    private void getCode(ThirdRegisteActivity activity) {
        activity.findViewById(R.id.checkcode_get).performClick();
        // The code request is asynchronous. Waiting for the success toast ensures the server has
        // issued a code before smsCode is read.
        Wait.until(() -> "成功获取验证码".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void type(ThirdRegisteActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void checkSays(ThirdRegisteActivity activity, String message) {
        activity.findViewById(R.id.register_regist).performClick();
        // The toast is read right after the tap, so every validation step answers synchronously,
        // before any request.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpRegistersBindsTheQqIdentityAndClosesLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ThirdRegisteActivity activity = open(login);
        type(activity, R.id.register_phone, PHONE);
        type(activity, R.id.register_username, "qq_newbie");
        getCode(activity);
        // The code the server issued for this phone under "sms_register".
        type(activity, R.id.register_checkcode, server.smsCode(PHONE, "sms_register"));
        ((CheckBox) activity.findViewById(R.id.registe_checkbox)).setChecked(true);

        activity.findViewById(R.id.register_regist).performClick();
        Wait.until(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((String) SpUtils.get(app, "token", "")).isEmpty());
        assertEquals("qq_newbie", SpUtils.get(app, "user_nick_name", ""));
        // Registration must send a broadcast with action "registe"; any other broadcasts sent are
        // ignored.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "registe".equals(i.getAction())));
        // The login screen that started sign-up must be closed as well.
        assertTrue(login.isFinishing());
        // Asks the server whether the QQ identity is now bound; "1" means yes.
        assertEquals("1", ApiClient.getInstance().getApiService().bindLogin("qq", QQ_ID)
                .toBlocking().first().getData().getBind());
    }

    @Test
    public void registerChecksPhoneUsernameCodeAndAgreementInOrder() {
        ThirdRegisteActivity activity = open(Robolectric.buildActivity(LoginActivity.class).setup().get());

        // Each step fixes one field and expects the next check's message. Empty phone fails first.
        // "abc" has length 3, below 4. "abc-def" has a valid length but contains '-'. A valid name
        // with no code requested, then with the code field empty, fails next. Finally the
        // unchecked agreement fails.
        checkSays(activity, "手机号不能为空");
        type(activity, R.id.register_phone, PHONE);
        type(activity, R.id.register_username, "abc");
        checkSays(activity, "用户名应为4-18字符，1个汉字为2个字符");
        type(activity, R.id.register_username, "abc-def");
        checkSays(activity, "用户名为中文、字母、数字或下划线组成");
        type(activity, R.id.register_username, "qq_newbie");
        checkSays(activity, "请点击获取验证码");
        getCode(activity);
        checkSays(activity, "请输入验证码");
        type(activity, R.id.register_checkcode, server.smsCode(PHONE, "sms_register"));
        checkSays(activity, "请先同意用户协议");
        // No failed check may close the screen; only the back button does.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
