/*
 * Tests the real-name editor, opened from a host activity the way the info screen opens it.
 * confirmWith types into the name field, taps confirm, drains the main looper and returns the
 * newest toast, so each validation message can be checked in turn within one test. A valid name is
 * trimmed and saved both to preferences and to the server profile. Invalid names reach neither
 * store.
 */
package com.velteno.edu_android.ui.my.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditRealnameActivityTest {

    private String token;
    private EditRealnameActivity activity;
    private EditText name;

    @Before
    public void openAsMyInfoDoes() {
        TestServer.fresh();
        Application app = RuntimeEnvironment.getApplication();
        token = TestServer.token("xiaoming");
        SpUtils.put(app, "token", token);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditRealnameActivity.start(host);
        activity = Robolectric.buildActivity(EditRealnameActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        name = activity.findViewById(R.id.et_usersname);
    }

    private String confirmWith(String text) {
        name.setText(text);
        activity.findViewById(R.id.confirm).performClick();
        // Idling the main looper lets a toast posted after the click appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void chineseNameIsSavedAndTheScreenCloses() {
        // Surrounding spaces are trimmed, so the three-character name passes the 2-to-6 length
        // rule.
        confirmWith(" 王小明 ");
        Wait.until(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王小明", SpUtils.get(activity, "user_real_name", ""));
        assertEquals("王小明", ApiClient.createService(ApiService.class, token).getUserInfo()
                .toBlocking().first().getData().getTruename());
    }

    @Test
    public void emptyShortLongAndNonChineseNamesAreRefused() {
        assertEquals("姓名不能为空", confirmWith("   "));
        assertEquals("姓名的长度必须为2到6位", confirmWith("王"));
        // Seven characters exceed the 6-character maximum by one, just as the single character
        // above falls below the 2-character minimum.
        assertEquals("姓名的长度必须为2到6位", confirmWith("欧阳诸葛司马懿"));
        assertEquals("姓名必须是中文", confirmWith("Tom"));
        // the keyboard can't type anything but Chinese characters into the field
        name.setText("王");
        // commitText passes through the field's input filter, which rejects a Latin letter with
        // its own toast, unlike the confirm-time check on Tom above.
        name.onCreateInputConnection(new EditorInfo()).commitText("a", 1);
        assertEquals("姓名必须是汉字", ShadowToast.getTextOfLatestToast());
        assertEquals("王", name.getText().toString());
        // After all the refusals nothing has been saved, so the preference still returns its
        // default.
        assertEquals("", SpUtils.get(activity, "user_real_name", ""));
    }
}
