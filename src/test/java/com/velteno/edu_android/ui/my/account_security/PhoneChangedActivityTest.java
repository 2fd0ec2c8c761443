/*
 * Drives the mobile-change screen end to end: setup walks from account security through the
 * old-mobile check to PhoneChangedActivity, and the tests then type into its fields, tap through
 * SignedIn.tap and wait for toasts. The success test reads the SMS code back from TestServer, then
 * checks the server, the stored preference and the masked number on account security. The refusal
 * test checks each input error and that a wrong code leaves the mobile as it was. The security
 * controller is kept so it can be paused and resumed to refresh its rows.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneChangedActivityTest {

    private static final String NEW_MOBILE = "13900000009";

    private ActivityController<AccountSecurityActivity> security;
    private PhoneChangedActivity activity;

    /** Account security's phone row, the check of the old mobile, then the change screen. */
    @Before
    public void open() {
        TestServer.fresh();
        SignedIn.logIn("xiaoming");
        security = SignedIn.openAccountSecurity();
        SignedIn.tap(security.get().findViewById(R.id.rl_phone));
        PhoneChangedCheckActivty check = SignedIn.open(PhoneChangedCheckActivty.class);
        ((EditText) check.findViewById(R.id.et_phone)).setText("13800000001");
        SignedIn.tap(check.findViewById(R.id.next_step));
        Wait.until(check::isFinishing);
        activity = SignedIn.open(PhoneChangedActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        SignedIn.tap(activity.findViewById(id));
    }

    private void getCode() {
        tap(R.id.checkcode_get);
        // Waiting for the success toast makes sure the server has issued a code before a test
        // reads it back.
        Wait.until(() -> "成功获取验证码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesTheMobileWithAnSmsCode() {
        type(R.id.et_phone, NEW_MOBILE);
        getCode();
        // Two seconds of main-looper time let the countdown tick, so the button shows remaining
        // seconds and is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView getCode = activity.findViewById(R.id.checkcode_get);
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());

        // Reads back the code the test server issued for NEW_MOBILE under the sms_bind purpose.
        type(R.id.et_checkcode, TestServer.get().smsCode(NEW_MOBILE, "sms_bind"));
        tap(R.id.confirm);
        Wait.until(activity::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, SignedIn.onServer().getMobile());
        assertEquals(NEW_MOBILE, SpUtils.get(activity, "user_mobile", ""));
        // The pause and resume cycle is what refreshes account security's phone row; the mask
        // keeps the first three and last four digits of NEW_MOBILE and hides the middle four.
        security.pause().resume();
        assertEquals("139****0009",
                ((TextView) security.get().findViewById(R.id.phone_number)).getText().toString());
    }

    @Test
    public void checksTheInputAndRefusesAWrongCode() {
        tap(R.id.checkcode_get);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, NEW_MOBILE);
        tap(R.id.confirm);
        assertEquals("请点击获取验证码", ShadowToast.getTextOfLatestToast());

        getCode();
        type(R.id.et_checkcode, "12345");
        tap(R.id.confirm);
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        String code = TestServer.get().smsCode(NEW_MOBILE, "sms_bind");
        // Sends a six-digit code sure to differ from the real one: if the server's code happens to
        // be 000000, 111111 is sent instead.
        type(R.id.et_checkcode, code.equals("000000") ? "111111" : "000000");
        tap(R.id.confirm);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused code must leave the server's mobile at the number the user was bound to.
        assertEquals("13800000001", SignedIn.onServer().getMobile());
    }
}
