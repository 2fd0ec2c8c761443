/*
 * Tests AccountSecurityActivity under Robolectric against TestServer: the account details, binding
 * and unbinding QQ and WeChat, and the refusal to unbind without a password. Signing in, opening
 * the screen, taps and server reads all go through SignedIn. Each test logs in or signs up, opens
 * the screen, and compares its labels with the server's bind flags. WeChat's reply arrives as an
 * intent for WXEntryActivity, which the test builds itself.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    private AccountSecurityActivity activity;

    @Before
    public void setUp() {
        // fresh() returns the server, so its URL is set in wechat.api.url before any test opens a
        // screen.
        System.setProperty("wechat.api.url", TestServer.fresh().url());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        SignedIn.tap(activity.findViewById(id));
    }

    @Test
    public void showsTheAccountFromTheServer() {
        SignedIn.logIn("xiaoming");
        activity = SignedIn.openAccountSecurity().get();

        assertEquals("xiaoming", text(R.id.username));
        // The phone number keeps its first 3 and last 4 digits and masks the middle 4.
        assertEquals("138****0001", text(R.id.phone_number));
        assertEquals("xiaoming@example.com", text(R.id.tv_email));
        assertEquals("已设置", text(R.id.tv_pwd_set));
        assertEquals("未绑定", text(R.id.qq_bind_status));
        assertEquals("立即绑定", text(R.id.qq_bind_or_not));
        assertEquals("未绑定", text(R.id.wechat_bind_status));
        // Loading the account also saves the signature into the default preferences.
        assertEquals("每天进步一点点", SpUtils.getDefault(activity, "user_sign", ""));
    }

    @Test
    public void bindsAndUnbindsQq() {
        SignedIn.logIn("xiaoming");
        activity = SignedIn.openAccountSecurity().get();

        tap(R.id.qq_bind_or_not);
        Wait.until(() -> "账号绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已绑定", text(R.id.qq_bind_status));
        // The server's flag is checked too, so the label alone cannot pass the test.
        assertEquals("1", SignedIn.onServer().getQqBind());

        tap(R.id.qq_bind_or_not);
        // The same button unbinds, and the label is waited on because the reply is asynchronous.
        Wait.until(() -> "未绑定".equals(text(R.id.qq_bind_status)));
        assertEquals("立即绑定", text(R.id.qq_bind_or_not));
        assertEquals("0", SignedIn.onServer().getQqBind());
    }

    @Test
    public void bindsWeChatThroughWeChatsAnswerAndUnbindsIt() {
        SignedIn.logIn("xiaoming");
        ActivityController<AccountSecurityActivity> controller = SignedIn.openAccountSecurity();
        activity = controller.get();

        tap(R.id.wechat_bind_or_not);
        // The bind tap starts WeChat's answer as an activity, which is taken from the
        // application's shadow.
        Wait.until(() -> shadowOf(SignedIn.app()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(SignedIn.app()).getNextStartedActivity();
        // Building WXEntryActivity with that intent plays WeChat's reply, and the activity
        // finishes once the bind is done.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        Wait.until(entry::isFinishing);
        assertEquals("账号绑定成功", ShadowToast.getTextOfLatestToast());
        // pause().resume() brings the screen back as it would be after WeChat's screen closes,
        // before the bind label is read.
        controller.pause().resume();
        assertEquals("已绑定", text(R.id.wechat_bind_status));
        assertEquals("1", SignedIn.onServer().getWxBind());

        tap(R.id.wechat_bind_or_not);
        Wait.until(() -> "未绑定".equals(text(R.id.wechat_bind_status)));
        assertEquals("0", SignedIn.onServer().getWxBind());
    }

    @Test
    public void unbindingNeedsAPassword() {
        SignedIn.signUpWithQqOnly("13900000005", "qq_user_05");
        activity = SignedIn.openAccountSecurity().get();
        assertEquals("已绑定", text(R.id.qq_bind_status));
        assertEquals("未设置", text(R.id.tv_pwd_set));

        tap(R.id.qq_bind_or_not);
        // The refusal comes on the tap itself, with no wait, and the server's QQ flag stays 1.
        assertEquals("尚未设置密码", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SignedIn.onServer().getQqBind());
    }
}
