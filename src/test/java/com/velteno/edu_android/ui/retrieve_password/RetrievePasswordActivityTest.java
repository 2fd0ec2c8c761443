/*
 * Covers password recovery across two screens. RetrievePasswordActivity checks the phone and the
 * SMS code, then starts ResetPasswordActivity with the phone and a "new_token" extra and finishes.
 * The reset screen validates the new password and its confirmation before sending them. The static
 * helpers type into or click on any screen and return the latest toast, so one set drives both
 * activities. The happy path ends by logging in with the new password through the API. The other
 * test walks the validation order and a wrong code.
 */
package com.velteno.edu_android.ui.retrieve_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    private static final String PHONE = "13800000001";

    private SchoolServer server;
    private RetrievePasswordActivity activity;

    @Before
    public void openRetrieveScreen() {
        server = TestServer.fresh();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RetrievePasswordActivity.start(host);
        activity = Robolectric.buildActivity(RetrievePasswordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the newest toast; if the click shows none, the previous toast comes back.
     */
    private static String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void getCode() {
        type(activity, R.id.et_phone, PHONE);
        activity.findViewById(R.id.checkcode_get).performClick();
        Wait.until(() -> "成功获取验证码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void verifiedCodeOpensResetAndTheNewPasswordLogsIn() {
        getCode();
        // The code the server issued for this phone under the change-password purpose.
        type(activity, R.id.et_checkcode, server.smsCode(PHONE, "sms_change_password"));
        activity.findViewById(R.id.retrieve_next).performClick();
        // Verifying the code is a server call, and the screen finishing marks that it passed.
        Wait.until(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("mobile"));
        // Besides the phone, the reset screen must get a non-empty new_token extra.
        assertFalse(next.getStringExtra("new_token").isEmpty());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        // The reset checks run in this order: empty new password, length of 6 to 20 (so "12345"
        // fails), empty confirmation, then mismatch.
        assertEquals("请输入新密码", click(reset, R.id.reset_confirm));
        type(reset, R.id.reset_new_password, "12345");
        assertEquals("登录密码为6-20位字符,区分大小写", click(reset, R.id.reset_confirm));
        type(reset, R.id.reset_new_password, "newpass1");
        assertEquals("请再次输入新密码", click(reset, R.id.reset_confirm));
        type(reset, R.id.reset_confirm_password, "newpass2");
        assertEquals("两次密码输入不一致", click(reset, R.id.reset_confirm));
        type(reset, R.id.reset_confirm_password, "newpass1");
        click(reset, R.id.reset_confirm);
        Wait.until(reset::isFinishing);

        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // Code 200 from a password login with "newpass1" shows that the change reached the server.
        assertEquals(200, ApiClient.getInstance().getApiService().loginWithPassword(PHONE, "newpass1")
                .toBlocking().first().getCode());
    }

    @Test
    public void checksRunInOrderAndAWrongCodeShowsTheServersMessage() {
        // The code button also refuses to send until a phone is entered.
        assertEquals("请输入手机号", click(activity, R.id.checkcode_get));
        assertEquals("请输入手机号", click(activity, R.id.retrieve_next));
        type(activity, R.id.et_phone, "12012345678");
        assertEquals("请输入正确的手机号", click(activity, R.id.retrieve_next));
        type(activity, R.id.et_phone, PHONE);
        assertEquals("请点击获取验证码", click(activity, R.id.retrieve_next));
        getCode();
        assertEquals("请输入验证码", click(activity, R.id.retrieve_next));

        String code = server.smsCode(PHONE, "sms_change_password");
        // Picks a six-digit code that always differs from the real one: "111111" if the real code
        // is "000000", otherwise "000000".
        type(activity, R.id.et_checkcode, "000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.retrieve_next).performClick();

        // The wrong-code text comes from the server's reply. The screen stays open and starts no
        // activity.
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
