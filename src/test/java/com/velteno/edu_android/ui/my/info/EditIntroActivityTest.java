/*
 * Checks the one edit screen that serves two profile fields, chosen by the tag passed to start:
 * tag 0 gives the signature editor with a 30-character limit, and tag 1 gives the
 * self-introduction with a 200-character counter. Each test opens the screen through start and the
 * intent it recorded, types or commits text, confirms, and waits for the screen to finish. It then
 * checks both the local preference store and the profile the server returns. Every test starts on
 * a fresh server with a seed user's token stored.
 */
package com.velteno.edu_android.ui.my.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.UserInfo;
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
public class EditIntroActivityTest {

    private Application app;
    private String token;

    @Before
    public void logIn() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        token = TestServer.token("xiaoming");
        SpUtils.put(app, "token", token);
    }

    /**
     * Builds the screen from the intent that start recorded on the application, so extras such as
     * the tag arrive as the app sends them.
     */
    private EditIntroActivity open(int infoTag) {
        EditIntroActivity.start(app, infoTag);
        return Robolectric.buildActivity(EditIntroActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void save(EditIntroActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.intro_edit)).setText(text);
        screen.findViewById(R.id.tv_confirm).performClick();
        // Saving goes through the server before the screen closes, so once isFinishing is true
        // both stores have been written.
        Wait.until(screen::isFinishing);
    }

    private UserInfo me() {
        return ApiClient.createService(ApiService.class, token).getUserInfo().toBlocking().first().getData();
    }

    private static String text(EditIntroActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signatureIsSavedToTheDefaultStoreAndTheServer() {
        EditIntroActivity screen = open(0);
        assertEquals("个性签名", text(screen, R.id.bar_title));
        // The trailing space is typed on purpose: both the stored value and the server value come
        // back trimmed.
        save(screen, "天天向上 ");
        // The signature is read from the default store and the intro below from the plain store;
        // swapping the two readers would fail.
        assertEquals("天天向上", SpUtils.getDefault(app, "user_sign", ""));
        assertEquals("天天向上", me().getSignature());
    }

    @Test
    public void introIsSavedToUserIntroAndTheServer() {
        EditIntroActivity screen = open(1);
        assertEquals("自我介绍", text(screen, R.id.bar_title));
        assertEquals("0/200", text(screen, R.id.tv_num));
        save(screen, "我是一名初中生");
        assertEquals("我是一名初中生", SpUtils.get(app, "user_intro", ""));
        assertEquals("我是一名初中生", me().getIntro());
    }

    @Test
    public void counterShowsTheLengthAndTypingPastThirtyIsRefused() {
        String full = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九";
        // Preloads 29 characters so the screen opens with its counter one short of the limit.
        SpUtils.putDefault(app, "user_sign", full);
        EditIntroActivity screen = open(0);
        assertEquals("29/30", text(screen, R.id.tv_num));
        // Committing through an InputConnection passes through the field's input filters as a
        // keyboard would, which setText would not exercise.
        InputConnection keyboard = screen.findViewById(R.id.intro_edit).onCreateInputConnection(new EditorInfo());
        keyboard.commitText("十", 1);
        assertEquals("30/30", text(screen, R.id.tv_num));
        // The 31st character is refused with a toast, and both the field and the counter stay at
        // 30.
        keyboard.commitText("多", 1);
        assertEquals("只能输入30个字", ShadowToast.getTextOfLatestToast());
        assertEquals(full + "十", text(screen, R.id.intro_edit));
        assertEquals("30/30", text(screen, R.id.tv_num));
    }
}
