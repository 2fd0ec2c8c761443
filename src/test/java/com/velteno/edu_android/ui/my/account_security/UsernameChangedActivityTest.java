/*
 * Tests the username-change screen opened from account security's username row. The success path
 * checks the prefilled current name, the toast, the stored nickname, account security's refreshed
 * row and a login under the new name with the unchanged password. The refusal path walks the local
 * checks in order, then a name the server reports as taken, after which the screen stays open and
 * the stored nickname keeps its old value.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class UsernameChangedActivityTest {

    private ActivityController<AccountSecurityActivity> security;
    private UsernameChangedActivity activity;

    /** Opened from the username row of account security. */
    @Before
    public void open() {
        TestServer.fresh();
        SignedIn.logIn("xiaoming");
        security = SignedIn.openAccountSecurity();
        SignedIn.tap(security.get().findViewById(R.id.rl_username));
        activity = SignedIn.open(UsernameChangedActivity.class);
    }

    private void submit(String name) {
        ((EditText) activity.findViewById(R.id.et_usersname)).setText(name);
        SignedIn.tap(activity.findViewById(R.id.confirm));
    }

    @Test
    public void changesTheUsername() {
        // The field starts filled with the nickname SignedIn.logIn stored.
        assertEquals("xiaoming", ((EditText) activity.findViewById(R.id.et_usersname)).getText().toString());
        submit("小明同学");
        Wait.until(activity::isFinishing);

        assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明同学", SpUtils.get(activity, "user_nick_name", ""));
        // Resuming account security is what makes its username row show the new name.
        security.pause().resume();
        assertEquals("小明同学", ((TextView) security.get().findViewById(R.id.username)).getText().toString());
        // A login by the new name with the seed password must succeed on the server.
        assertEquals(200, ApiClient.getInstance().getApiService()
                .loginWithPassword("小明同学", "abc123").toBlocking().first().getCode());
    }

    @Test
    public void checksTheNameAndRefusesATakenOne() {
        submit("");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // Ten Chinese characters count as 20 under the two-per-character rule, over the 18 limit.
        submit("一二三四五六七八九十");
        assertEquals("用户名应为4-18字符，1个汉字为2个字符", ShadowToast.getTextOfLatestToast());
        // The hyphen is the only character outside Chinese, letters, digits and underscore.
        submit("xiao-ming");
        assertEquals("用户名为中文、字母、数字或下划线组成", ShadowToast.getTextOfLatestToast());

        // This name is another seed user's, so only the server can refuse it and the toast is
        // awaited.
        submit("王老师");
        Wait.until(() -> "此用户名已被占用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("xiaoming", SpUtils.get(activity, "user_nick_name", ""));
    }
}
