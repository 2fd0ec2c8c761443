/*
 * Drives the review-list screen under Robolectric against the test server. Each test stores a
 * token for a user, launches the screen through its own start method from a host activity, and
 * waits until the loading view is gone before it checks anything. The tests cover a filled list
 * whose rows open the course detail, a pull-up past the last review, the empty view for a user
 * with no reviews, and an error layout that retries when tapped. The fields activity and list are
 * set only by open(), so every test must call it after choosing a token.
 */
package com.velteno.edu_android.ui.my.reviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseAppraiseActivityTest {

    private CourseAppraiseActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /**
     * Writes the server-issued token under "token". It must be in place before open(), because the
     * first load starts during setup.
     */
    private static void logIn(String name) {
        String token = TestServer.token(name);
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    /** Opens the screen as MyFragment does, and waits for the first answer. */
    private void open() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CourseAppraiseActivity.start(host);
        // start() only records the intent on the host's shadow. This takes that intent and checks
        // its target before building the real screen from it, so the screen receives exactly the
        // extras start() put in.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseAppraiseActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(CourseAppraiseActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.appraise_list);
        // The loading view going GONE marks the first answer, whether success or failure. Without
        // this wait, the list and error-view checks would race the request.
        Wait.until(() -> activity.findViewById(R.id.appraise_loading_view).getVisibility() == View.GONE);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersReviewsAndARowOpensItsCourse() {
        logIn("xiaoming");
        open();

        // This user has two reviews. Row 0 is expected to be the newest, and the second row holds
        // the other course.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("一年级语文拼音入门", text(newest, R.id.course_name));
        assertEquals("老师很耐心，跟读音频很好用。", text(newest, R.id.appraise_detail));
        assertEquals("2025-05-05 18:30", text(newest, R.id.appraise_time));
        assertEquals(5f, ((RatingBar) newest.findViewById(R.id.rating)).getRating(), 0f);
        assertEquals("二年级英语自然拼读", text(list.getChildAt(1), R.id.course_name));

        // Tapping a row must start DetailActivity with the row's course id as the string extra
        // "course_id", here "1".
        newest.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("course_id"));
    }

    @Test
    public void pullingUpPastTheLastReviewSaysThereAreNoMore() {
        logIn("xiaoming");
        open();

        View refresh = activity.findViewById(R.id.refresh_layout);
        // Builds a synthetic drag. It goes down at y=400, then makes ten moves of 30 px, 10 ms
        // apart, ending at y=100, then lifts at 120 ms. That is a 300 px upward swipe, which the
        // refresh layout takes as a load-more pull.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 30, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100, 0));

        // Both reviews are already shown, so the load-more answer is expected to show the no-more
        // toast and leave the count at 2.
        Wait.until(() -> "没有更多评价了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutReviewsSeesTheEmptyView() {
        // For a user with no reviews, the empty layout must show and the list itself must be
        // hidden.
        logIn("王老师");
        open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndATapOnItRetries() {
        // The server does not accept this token, so the first load fails. That failure should show
        // the error layout and the network-error toast.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", "expired-token");
        open();

        View error = activity.findViewById(R.id.appraise_empty_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());

        // The retry reads the stored token again, so storing a valid one before the tap turns the
        // retry into a success. After it, the error layout hides and the list shows both reviews.
        logIn("xiaoming");
        error.performClick();

        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
