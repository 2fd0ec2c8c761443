/*
 * Checks the catalogue tab of the detail screen for three kinds of viewer: a signed-in member,
 * someone with no account, and a signed-in user who has not bought the course or whose membership
 * lapsed. logIn stores a server-issued token under "token" before the screen opens. open waits for
 * the catalogue RecyclerView to lay out rows, and row finds a row by any of three title views so
 * chapters, units and lessons match alike. Taps are judged by toast text, a changed status label
 * or the next started activity.
 */
package com.velteno.edu_android.ui.detail.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The catalogue tab of the course detail screen: its rows and what a tap on a lesson does. */
@RunWith(RobolectricTestRunner.class)
public class DetailListFragmentTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    private static void logIn(String name) {
        // Stored before open so the detail screen is built with this user already signed in.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", TestServer.token(name));
    }

    /** Opens a course's detail as the course lists do and waits for the catalogue rows. */
    private static DetailActivity open(String courseId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        DetailActivity.startDetail(host, courseId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Wait.until(() -> {
            RecyclerView list = detail.findViewById(R.id.list_catergory0);
            // Waits for laid-out children, not just an adapter, because row() searches only
            // children; rows scrolled out of view are never found.
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return detail;
    }

    /** The laid-out row whose lesson, chapter or unit title is the given text. */
    private static View row(DetailActivity detail, String title) {
        RecyclerView list = detail.findViewById(R.id.list_catergory0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            for (int id : new int[]{R.id.lesson_title, R.id.tv_chapter_title, R.id.tv_section_title}) {
                TextView t = v.findViewById(id);
                // contentEquals compares against the CharSequence directly, so styled text still
                // matches its plain title.
                if (t != null && title.contentEquals(t.getText())) {
                    return v;
                }
            }
        }
        // Throwing instead of returning null makes a missing row fail the test with the title it
        // looked for.
        throw new AssertionError("no row " + title);
    }

    /** The label's text, or null when it is hidden. */
    private static String label(View row, int id) {
        TextView t = row.findViewById(id);
        // Both GONE and INVISIBLE give null, which the asserts use to mean "no label shown".
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    @Test
    public void showsChaptersUnitsAndLessonsOfAMember() {
        logIn("xiaoming");
        DetailActivity detail = open("1");

        assertNotNull(row(detail, "第一章 韵母与声母"));
        assertNotNull(row(detail, "第一节 单韵母"));
        View first = row(detail, "a o e");
        assertEquals("8分钟", label(first, R.id.lesson_long));
        assertEquals("已学完", label(first, R.id.learning_status));
        assertEquals(null, label(first, R.id.tv_free));
        assertEquals("文本资料", label(row(detail, "声母表"), R.id.lesson_long));
        assertEquals("未发布", label(row(detail, "三拼音节"), R.id.lesson_status));
        // A released lesson hides the status label, while an unreleased one shows 未发布.
        assertEquals(null, label(row(detail, "两拼音节"), R.id.lesson_status));
    }

    @Test
    public void withoutAccountFreeLessonsOpenAndPaidOnesAskToLogIn() {
        DetailActivity detail = open("2");

        View free = row(detail, "数一数");
        assertEquals("免费", label(free, R.id.tv_free));
        row(detail, "立体图形").performClick();
        // An unreleased lesson is refused with a toast even on a free course with no account.
        assertEquals("课时未发布,敬请期待...", ShadowToast.getTextOfLatestToast());

        free.performClick();
        // The status changes only after the tap's request returns, hence the wait; the row is
        // looked up afresh each time because the list may rebind its views.
        Wait.until(() -> "正在学".equals(label(row(detail, "数一数"), R.id.learning_status)));

        row(detail, "比大小").performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInNonMemberIsAskedToBuyAndExpiredMemberIsRefused() {
        logIn("xiaoming");
        DetailActivity paid = open("7");
        row(paid, "定义域与值域").performClick();
        assertEquals("此课时需要购买课程后学习", ShadowToast.getTextOfLatestToast());

        // A second detail screen in the same test; open always uses a new host, so the two intents
        // do not mix.
        DetailActivity expired = open("3");
        row(expired, "短元音").performClick();
        assertEquals("课程已过期,请重新加入或再次购买", ShadowToast.getTextOfLatestToast());
    }
}
