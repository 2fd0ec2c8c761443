/*
 * Runs MyCourseActivity against the test server: open starts it from a bare host activity, builds
 * it from the started intent and waits until both tab fragments have hidden their loading views.
 * Helpers find the studying and studied fragments in the fragment manager and read their lists and
 * rows, while drag feeds synthetic touches to a refresh layout to pull down or up. The tests cover
 * the two tabs' rows, opening a course, the empty view, the no-network redirect, refresh, paging,
 * an EventBus order event and the error layout's retry. api() changes the user's courses on the
 * server between loads.
 */
package com.velteno.edu_android.ui.my.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.ui.detail.EmptyActivity;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    /**
     * Launches the screen, so the started intent can be read from its shadow.
     */
    private Activity host;
    /**
     * Kept for tearDown; stays null in the no-network test, which never builds the screen.
     */
    private ActivityController<MyCourseActivity> controller;
    private MyCourseActivity activity;

    @Before
    public void setUp() {
        TestServer.fresh();
        logIn("xiaoming");
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // The fragments unregister from EventBus only when destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs a seed user in (password abc123) and stores the token as the login screen does. */
    static void logIn(String name) {
        // Stores only the token; calling it again switches the user for the next load, as the
        // retry test does.
        String token = TestServer.token(name);
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    private static ApiService api() {
        // Reads the token at call time, so the service acts as whoever is signed in now.
        return ApiClient.createService(ApiService.class,
                (String) SpUtils.get(RuntimeEnvironment.getApplication(), "token", ""));
    }

    /** Opens the screen as MyFragment does, and waits for both tabs' first answers. */
    private void open() {
        MyCourseActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Asserting the class catches a start that went somewhere else, such as the no-network
        // screen.
        assertEquals(MyCourseActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MyCourseActivity.class, intent).setup();
        activity = controller.get();
        // Both loading views must be GONE, so each fragment has had its first answer, success or
        // failure.
        Wait.until(() -> loading(studying(), R.id.learning_loading_view) == View.GONE
                && loading(studied(), R.id.studied_loading_view) == View.GONE);
    }

    private Fragment fragment(Class<?> type) {
        // Returns the first attached fragment of the given type and fails the test if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View studying() {
        return fragment(CourseStudingFragment.class).getView();
    }

    private View studied() {
        return fragment(CourseStudiedFragment.class).getView();
    }

    private static int loading(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Counts adapter items, so rows off screen count too; row() only searches laid-out children,
     * so a title must be on screen to be found.
     */
    private static int rows(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.course_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger drag over the refresh layout, from one height to another. */
    private static void drag(View refresh, float fromY, float toY) {
        // All events share one down time; move i comes at t + 10·i ms and the up at t + 120, with
        // y advancing in tenths, so from 100 to 400 the moves are at 130, 160, and so on up to
        // 400.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void tabsShowCoursesInProgressWithPercentAndFinishedOnesWithStudyTime() {
        open();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("学习中", tabs.getTabAt(0).getText().toString());
        assertEquals("已学完", tabs.getTabAt(1).getText().toString());

        // Courses 1, 2, 3 and 6 are in progress; course 9 is finished after 90 minutes of study.
        assertEquals(4, rows(studying(), R.id.list_studying));
        View first = row(list(studying(), R.id.list_studying), "一年级语文拼音入门");
        // The bar's progress and the percentage label must show the same value.
        assertEquals(40, ((ProgressBar) first.findViewById(R.id.customProgressBar)).getProgress());
        assertEquals("40%", ((TextView) first.findViewById(R.id.tv_rating_num)).getText().toString());

        assertEquals(1, rows(studied(), R.id.list_studied));
        View done = row(list(studied(), R.id.list_studied), "Java 编程从零开始");
        // 90 minutes is shown as 1 hour 30 minutes.
        assertEquals("学习总时长: 1小时30分钟",
                ((TextView) done.findViewById(R.id.course_study_long)).getText().toString());
    }

    @Test
    public void aRowOfEitherTabOpensItsCourse() {
        open();

        row(list(studying(), R.id.list_studying), "一年级语文拼音入门").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The course id travels as a string extra.
        assertEquals("1", intent.getStringExtra("course_id"));

        row(list(studied(), R.id.list_studied), "Java 编程从零开始").performClick();
        // getNextStartedActivity pops the oldest start, so this reads the intent of the second
        // click.
        assertEquals("9", shadowOf(activity).getNextStartedActivity().getStringExtra("course_id"));
    }

    @Test
    public void aUserWithoutCoursesSeesTheEmptyViewOnBothTabs() {
        // Switching the stored token before open makes both first answers empty.
        logIn("王老师");
        open();

        assertEquals(View.VISIBLE, studying().findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, studying().findViewById(R.id.list_studying).getVisibility());
        assertEquals(View.VISIBLE, studied().findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, studied().findViewById(R.id.list_studied).getVisibility());
    }

    @Test
    public void withoutNetworkEmptyActivityOpensInstead() {
        // A null active network makes start open EmptyActivity instead, so no MyCourseActivity is
        // built and controller stays null.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);

        MyCourseActivity.start(host);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MyCourseActivity", intent.getStringExtra("from"));
        assertEquals("我的课程", intent.getStringExtra("title"));
    }

    @Test
    public void pullingDownReloadsFromTheFirstPage() {
        open();
        // The course is joined after the first load, so only a reload can show it.
        api().joinCourse("12").toBlocking().first();

        // Dragging from 100 down to 400 pulls down the studying tab's refresh layout.
        drag(studying().findViewById(R.id.refresh_layout), 100, 400);

        Wait.until(() -> rows(studying(), R.id.list_studying) == 5);
        // The joined course at the top shows the list was replaced from the first page rather than
        // appended to.
        assertEquals("高一化学实验探究", ((TextView) list(studying(), R.id.list_studying)
                .getChildAt(0).findViewById(R.id.course_title)).getText().toString());
    }

    @Test
    public void anOrderEventReloadsBothTabs() {
        open();
        // Joining course 4 should raise the studying count from 4 to 5 once the event reloads.
        api().joinCourse("4").toBlocking().first();

        // A single event must reload both tabs: studying grows to 5 and studied still answers with
        // its 1.
        EventBus.getDefault().post(new OrderEvent("order_paid"));

        Wait.until(() -> rows(studying(), R.id.list_studying) == 5);
        Wait.until(() -> rows(studied(), R.id.list_studied) == 1);
    }

    @Test
    public void pullingUpPastTheLastPageSaysThereIsNoMore() {
        open();

        // Dragging up from 400 to 100 asks the studied tab for another page; with only one course
        // there is none.
        drag(studied().findViewById(R.id.refresh_layout), 400, 100);

        Wait.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(studied(), R.id.list_studied));
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndATapOnItRetriesOnce() throws InterruptedException {
        // An invalid token makes the first loads fail, yet both loading views still go away, so
        // open returns.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", "expired-token");
        open();

        View error = studying().findViewById(R.id.mine_studying_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, studying().findViewById(R.id.list_studying).getVisibility());
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());

        // Restores a valid token so the retry can succeed.
        logIn("xiaoming");
        int[] at = new int[2];
        error.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The tap goes through the decor view 10 px inside the error layout's top-left corner, so
        // it travels the same touch path as a finger.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));

        Wait.until(() -> rows(studying(), R.id.list_studying) == 4);
        assertEquals(View.GONE, error.getVisibility());
        // A second answer, if one was asked for, would be appended by now.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows(studying(), R.id.list_studying));
    }
}
