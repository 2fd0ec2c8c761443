/*
 * Tests the registration screen, which is opened through RegistActivity.start from a host activity
 * before each test. The happy path requests an SMS code, checks the resend countdown, and reads
 * the code the server issued through server.smsCode. It then fills the form and expects a working
 * token to be stored and a "registe" broadcast to be sent. Another test walks every validation
 * message in the order the screen checks them, and a third expects the server's message for a
 * taken name. clickRegister returns the latest toast, so a click that shows no toast returns the
 * previous one.
 */
package com.velteno.edu_android.ui.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    /**
     * The phone used for every request. It passes the screen's number check and must be free for a
     * new account.
     */
    private static final String PHONE = "13900000009";

    private SchoolServer server;
    private RegistActivity activity;

    @Before
    public void openRegisterScreen() {
        server = TestServer.fresh();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegistActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(RegistActivity.class, started).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String clickRegister() {
        activity.findViewById(R.id.register_regist).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void getCode() {
        type(R.id.register_phone, PHONE);
        // Requests a code. The success toast marks the reply, and the button then starts its
        // countdown.
        activity.findViewById(R.id.checkcode_get).performClick();
        Wait.until(() -> "成功获取验证码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithTheSmsCodeLogsInBroadcastsAndCloses() {
        getCode();
        TextView getCode = activity.findViewById(R.id.checkcode_get);
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        // Advancing the main looper by 90 s runs out the countdown. The label returns to its first
        // text and the button is enabled again, which shows only that the countdown lasts at most
        // 90 s.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(R.id.register_username, "newstudent");
        type(R.id.register_password, "secret88");
        // Uses the code the server issued for this phone under the register purpose, since any
        // other code would be rejected.
        type(R.id.register_checkcode, server.smsCode(PHONE, "sms_register"));
        activity.<CheckBox>findViewById(R.id.registe_checkbox).setChecked(true);
        clickRegister();
        Wait.until(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // The stored token must work for getUserInfo and belong to the new phone. This shows that
        // registering also logged the user in.
        String token = (String) SpUtils.get(app, "token", "");
        assertEquals(PHONE, ApiClient.createService(ApiService.class, token).getUserInfo()
                .toBlocking().first().getData().getMobile());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked.
        assertEquals("registe", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void theTenChecksRunInOrder() {
        // Each step fixes one field, and the next message shows which check runs next. The order
        // is: phone empty, phone format, name empty, name length, name characters, password empty,
        // password length, code requested, code empty, agreement. "abc" fails the length check at
        // 3 characters. "学生_a" counts as 2+2+1+1=6, since each Chinese character counts 2, so it
        // passes both name checks.
        assertEquals("请输入手机号", clickRegister());
        type(R.id.register_phone, "12012345678");
        assertEquals("请输入正确的手机号", clickRegister());
        type(R.id.register_phone, PHONE);
        assertEquals("用户名不能为空", clickRegister());
        type(R.id.register_username, "abc");
        assertEquals("用户名应为4-18字符，1个汉字为2个字符", clickRegister());
        type(R.id.register_username, "abc!");
        assertEquals("用户名为中文、字母、数字或下划线组成", clickRegister());
        type(R.id.register_username, "学生_a");
        assertEquals("请设置密码", clickRegister());
        type(R.id.register_password, "12345");
        assertEquals("密码应为6-20位字符，区分大小写", clickRegister());
        type(R.id.register_password, "123456");
        // The field for the code is still empty here, yet the message asks for a code to be
        // requested. So the requested check comes before the empty check.
        assertEquals("请点击获取验证码", clickRegister());
        getCode();
        assertEquals("请输入验证码", clickRegister());
        type(R.id.register_checkcode, "123456");
        assertEquals("请先同意用户协议", clickRegister());
        // Every failure is caught on the screen itself, so it stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTakenNicknameIsReported() {
        getCode();
        // Every local check passes, so the request reaches the server. The server's answer for an
        // existing name is shown as a toast, and the screen stays open.
        type(R.id.register_username, "xiaoming");
        type(R.id.register_password, "secret88");
        type(R.id.register_checkcode, server.smsCode(PHONE, "sms_register"));
        activity.<CheckBox>findViewById(R.id.registe_checkbox).setChecked(true);
        clickRegister();

        Wait.until(() -> "此用户名已被占用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
