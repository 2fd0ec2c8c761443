/*
 * Covers setting a first password on an account that has none: the user signs up through QQ only,
 * so account security's password row opens PwdSettingActivity. The test types a password, fails
 * once with the test server's network off, retries with it on, then checks the stored preferences,
 * the refreshed row text and a login with the new password.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdSettingActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /** A user signed up through QQ has no password: the password row opens the screen that sets one. */
    @Test
    public void setsAPassword() throws ReflectiveOperationException {
        SignedIn.signUpWithQqOnly("13900000006", "qq_user_06");
        ActivityController<AccountSecurityActivity> security = SignedIn.openAccountSecurity();
        SignedIn.tap(security.get().findViewById(R.id.rl_pwd_change));
        PwdSettingActivity activity = SignedIn.open(PwdSettingActivity.class);

        ((EditText) activity.findViewById(R.id.et_pwd_new)).setText("secret6");
        // With the network off the first confirm must end in the network error toast, and the
        // screen must still accept the retry that follows.
        TestServer.network(false);
        SignedIn.tap(activity.findViewById(R.id.confirm));
        Wait.until(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.network(true);
        SignedIn.tap(activity.findViewById(R.id.confirm));
        Wait.until(activity::isFinishing);

        // user_pwd_set becomes 1 once a password exists, while the stored password stays empty.
        assertEquals("1", SpUtils.get(activity, "user_pwd_set", ""));
        assertEquals("", SpUtils.get(activity, "user_password", ""));
        // Pausing and resuming account security makes it reread its state, so its password row
        // reads as set.
        security.pause().resume();
        assertEquals("已设置", ((TextView) security.get().findViewById(R.id.tv_pwd_set)).getText().toString());
        assertEquals(200, ApiClient.getInstance().getApiService()
                .loginWithPassword("qq_user_06", "secret6").toBlocking().first().getCode());
    }
}
