/*
 * Checks the screen that asks for the current mobile before it can be changed: setup signs the
 * seed user in and taps account security's phone row, and each test enters a number and taps next.
 * The matching number finishes the screen and starts the change screen. An empty number is refused
 * at once with a toast, and a wrong one only after the server answers, with the screen left open.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneChangedCheckActivtyTest {

    private PhoneChangedCheckActivty activity;

    /** A bound mobile: the phone row of account security opens the check of the old number. */
    @Before
    public void open() {
        TestServer.fresh();
        SignedIn.logIn("xiaoming");
        SignedIn.tap(SignedIn.openAccountSecurity().get().findViewById(R.id.rl_phone));
        activity = SignedIn.open(PhoneChangedCheckActivty.class);
    }

    /**
     * SignedIn.tap idles the looper after the click, so a toast raised at once is already readable
     * when this returns.
     */
    private void next(String phone) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        SignedIn.tap(activity.findViewById(R.id.next_step));
    }

    @Test
    public void theOldMobileOpensTheChangeScreen() {
        next("13800000001");
        Wait.until(activity::isFinishing);

        PhoneChangedActivity change = SignedIn.open(PhoneChangedActivity.class);
        assertEquals("修改手机号", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anEmptyOrWrongOldMobileIsRefused() {
        next("");
        assertEquals("请输入旧手机号", ShadowToast.getTextOfLatestToast());

        next("13800000002");
        // A wrong number needs the server's answer, so this toast is awaited instead of read at
        // once.
        Wait.until(() -> "原手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
