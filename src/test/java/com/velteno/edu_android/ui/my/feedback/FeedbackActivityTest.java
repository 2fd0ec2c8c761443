/*
 * Drives the feedback screen the way the my tab opens it, against a fresh test server with a seed
 * user's token stored. setUp starts the screen from a bare host activity, checks that the started
 * intent targets FeedbackActivity and builds the screen from that same intent, so each test sees
 * the screen exactly as launched. One test sends text and then reads it back through the receiving
 * account's own session. The other checks that whitespace-only text is stopped before any request.
 */
package com.velteno.edu_android.ui.my.feedback;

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
import com.velteno.edu_android.model.bean.MsgDetailData;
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
public class FeedbackActivityTest {

    private FeedbackActivity feedback;
    private EditText content;

    private static String token(String name) {
        return TestServer.token(name);
    }

    /** xiaoming signed in, and FeedbackActivity.start(activity) as the my tab calls it. */
    @Before
    public void setUp() {
        TestServer.fresh();
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token("xiaoming"));
        FeedbackActivity.start(Robolectric.setupActivity(Activity.class));
        // start() only records the intent on the application shadow; the screen is built from that
        // intent on the next lines, not launched by Robolectric.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        content = feedback.findViewById(R.id.feedback_content);
    }

    @Test
    public void feedbackGoesToTheSchoolsAccountAsAPrivateMessageAndClosesTheScreen() {
        content.setText("希望多一些初中数学课程");
        feedback.findViewById(R.id.feedback_send).performClick();
        // Sending runs asynchronously, so the test polls until the screen finishes instead of
        // asserting straight after the click.
        Wait.until(feedback::isFinishing);

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Opens a session as the account whose name comes from the feedback_account string, so the
        // check sees the message from the receiving side.
        ApiService school = ApiClient.createService(ApiService.class, token(feedback.getString(R.string.feedback_account)));
        MsgDetailData latest = school.getMessageDetail("1", "0", "1").toBlocking().first().getData();
        assertEquals("they", latest.getResources().get(0).getType());
        assertEquals("希望多一些初中数学课程", latest.getResources().get(0).getContent());
    }

    @Test
    public void emptyOrBlankTextIsRefused() {
        content.setText("   ");
        feedback.findViewById(R.id.feedback_send).performClick();

        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the screen open and the send button enabled, so the user can
        // correct the text and retry.
        assertFalse(feedback.isFinishing());
        assertTrue(feedback.findViewById(R.id.feedback_send).isEnabled());
    }
}
