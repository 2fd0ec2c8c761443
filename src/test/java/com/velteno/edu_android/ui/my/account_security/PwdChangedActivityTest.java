/*
 * Exercises the password-change screen that account security's password row opens for a seed user
 * who has a password. The success test checks the toast, that the stored password preference is
 * emptied, and that the server accepts a login with the new password. The refusal test walks the
 * field checks one by one, then sends a wrong current password, which the server refuses while the
 * screen stays open.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdChangedActivityTest {

    private PwdChangedActivity activity;

    /** A password is set: the password row opens the change screen. */
    @Before
    public void open() {
        TestServer.fresh();
        SignedIn.logIn("xiaoming");
        SignedIn.tap(SignedIn.openAccountSecurity().get().findViewById(R.id.rl_pwd_change));
        activity = SignedIn.open(PwdChangedActivity.class);
    }

    /** Fills the three fields and taps confirm. */
    private void submit(String old, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.et_pwd_old)).setText(old);
        ((EditText) activity.findViewById(R.id.et_pwd_new)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_pwd_confirm)).setText(confirm);
        SignedIn.tap(activity.findViewById(R.id.confirm));
    }

    @Test
    public void changesThePassword() {
        // abc123 is the password SignedIn.logIn stores for seed users.
        submit("abc123", "newpass1", "newpass1");
        Wait.until(activity::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After a change the stored password is expected to be empty, not the new value.
        assertEquals("", SpUtils.get(activity, "user_password", ""));
        // A blocking login with the new password proves the server took it; 200 is the success
        // code.
        assertEquals(200, ApiClient.getInstance().getApiService()
                .loginWithPassword("xiaoming", "newpass1").toBlocking().first().getCode());
    }

    @Test
    public void checksTheFieldsAndRefusesAWrongOldPassword() {
        // Each case differs from a valid submission in one field only, so each toast comes from a
        // single check.
        submit("", "newpass1", "newpass1");
        assertEquals("请输入原登录密码", ShadowToast.getTextOfLatestToast());
        submit("abc123", "", "newpass1");
        assertEquals("请输入确认新密码", ShadowToast.getTextOfLatestToast());
        // The new password has 8 characters but the confirmation has 5, below the 6 to 20 range,
        // so the length message shows before any match check.
        submit("abc123", "newpass1", "short");
        assertEquals("密码应为6-20位字符，区分大小写", ShadowToast.getTextOfLatestToast());
        submit("abc123", "newpass1", "newpass2");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        // Only this case reaches the server, so its toast is awaited rather than read at once.
        submit("wrong1", "newpass1", "newpass1");
        Wait.until(() -> "当前密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
