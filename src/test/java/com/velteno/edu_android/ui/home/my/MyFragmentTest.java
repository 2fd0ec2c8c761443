/*
 * Checks the 我的 tab of MainActivity under Robolectric against TestServer, logged out and logged
 * in. openTab opens MainActivity from the intent its start method records and switches to the tab;
 * tap clicks a view and returns the class of the screen it starts. Logged out, every menu row, the
 * avatar and the name open LoginActivity, and only settings opens directly. Logged in, the tab
 * shows the server profile and each row opens its own screen.
 */
package com.velteno.edu_android.ui.home.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.LoginData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.MainActivity;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.ui.my.account_security.AccountSecurityActivity;
import com.velteno.edu_android.ui.my.course.MyCourseActivity;
import com.velteno.edu_android.ui.my.favorite.FavoriteActivity;
import com.velteno.edu_android.ui.my.feedback.FeedbackActivity;
import com.velteno.edu_android.ui.my.info.MyInfoActivity;
import com.velteno.edu_android.ui.my.news.NewsActivity;
import com.velteno.edu_android.ui.my.order.OrderActivity;
import com.velteno.edu_android.ui.my.reviews.CourseAppraiseActivity;
import com.velteno.edu_android.ui.my.setting.SettingsActivity;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my tab (MyFragment in MainActivity) against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Order matters: the logged-in test pairs these rows with its screens array by index.
     */
    private static final int[] ENTRIES = {R.id.my_course, R.id.my_course_order, R.id.my_course_collection,
            R.id.my_course_appraise, R.id.my_notice, R.id.my_account_security, R.id.my_feedback};

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the main screen as the app does and switches to the 我的 tab. */
    private void openTab() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MainActivity.start(host);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The bottom-bar button switches fragments, and idling lets the switch finish so the tab's
        // views can be found.
        main.findViewById(R.id.home_bottom_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int avatarRes() {
        // Robolectric records the resource a drawable was created from, which tells the default
        // picture apart from a loaded avatar.
        return shadowOf(((ImageView) main.findViewById(R.id.profile)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a view and returns the class name of the screen it starts. */
    private String tap(int id) {
        // Idle first so work posted by the last tap or a profile load is done before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        // getNextStartedActivity also removes the intent, so each call sees only what its own
        // click started. It is null if nothing started, which fails the test.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndEveryEntryOpensLogin() {
        openTab();

        assertEquals("点击登录", text(R.id.name));
        assertEquals("暂无个性签名", text(R.id.desc));
        assertEquals(R.drawable.profile_default, avatarRes());
        for (int entry : ENTRIES) {
            // Without a stored token, each row redirects to login.
            assertEquals(LoginActivity.class.getName(), tap(entry));
        }
        assertEquals(LoginActivity.class.getName(), tap(R.id.profile));
        assertEquals(LoginActivity.class.getName(), tap(R.id.name));
        assertEquals(SettingsActivity.class.getName(), tap(R.id.setting));
    }

    @Test
    public void loggedInShowsTheProfileAndEachEntryOpensItsScreen() {
        // The login goes straight through ApiService and blocks, so a real token exists before the
        // tab is opened.
        LoginData login = ApiClient.getInstance().getApiService().loginWithPassword("xiaoming", "abc123")
                .toBlocking().first().getData();
        // Stored before openTab so the tab finds a logged-in state when it builds its views.
        SpUtils.put(app, "token", login.getToken());
        SpUtils.put(app, "user_nick_name", login.getUser().getNickname());
        SpUtils.put(app, "", login.getUser().getSmallAvatar());
        openTab();

        // The signature comes back from the server after the views are built, so it is waited for.
        Wait.until(() -> "每天进步一点点".equals(text(R.id.desc)));
        assertEquals("xiaoming", text(R.id.name));
        // The avatar changes away from the default once the downloaded image is set.
        Wait.until(() -> avatarRes() != R.drawable.profile_default);

        Class<?>[] screens = {MyCourseActivity.class, OrderActivity.class, FavoriteActivity.class,
                CourseAppraiseActivity.class, NewsActivity.class, AccountSecurityActivity.class, FeedbackActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(screens[i].getName(), tap(ENTRIES[i]));
        }
        // Once logged in, the avatar, the info row and the name all open MyInfoActivity.
        assertEquals(MyInfoActivity.class.getName(), tap(R.id.profile));
        assertEquals(MyInfoActivity.class.getName(), tap(R.id.my_info));
        assertEquals(MyInfoActivity.class.getName(), tap(R.id.name));
    }
}
