/*
 * Runs FavoriteActivity against the test server for seed users: open starts it from a bare
 * activity and waits for the loading view to go. Helpers then read rows by adapter position, tap
 * views and idle the main looper, answer the CancelOrderDialog and drag a finger over the
 * recycler. The tests check row contents, the empty state, paging at the end of the list,
 * swipe-to-reveal removal, and edit mode with single and select-all choices, comparing the list
 * with onServer. favourite adds courses through the API before open so that a second page exists.
 */
package com.velteno.edu_android.ui.my.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.FavData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private FavoriteActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /** Logs a seed user in (password abc123) and stores the token as the login screen does. */
    private static void logIn(String name) {
        // Stores only the token, which is all api() reads back.
        String token = TestServer.token(name);
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    private static ApiService api() {
        return ApiClient.createService(ApiService.class,
                (String) SpUtils.get(RuntimeEnvironment.getApplication(), "token", ""));
    }

    /** The signed-in user's favourite course ids on the server, newest first. */
    private static List<String> onServer() {
        List<String> ids = new ArrayList<>();
        // Reads the favourites from the server as the signed-in user, so assertions compare the
        // list on screen with what was really removed.
        for (FavData.ResourcesBean bean : api().getFavCourses("favorited", "0", "100").toBlocking().first()
                .getData().getResources()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    /** Opens the screen as the "my" page does and waits for the first answer. */
    private void open() {
        FavoriteActivity.start(Robolectric.setupActivity(Activity.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.fav_recycler);
        Wait.until(() -> activity.findViewById(R.id.fav_loading_view).getVisibility() == View.GONE);
    }

    private View row(int position) {
        // Scrolling and idling first gets the row laid out, since findViewHolderForAdapterPosition
        // gives null for a position with no bound view.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(View view) {
        // Idling runs the work the click posted, so its effect is visible to the next assertion.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    /** Answers the open CancelOrderDialog: confirm or cancel. */
    private void answerDialog(boolean confirm) {
        // Both buttons are looked up in the latest dialog, so a dialog must have been shown first.
        tap(ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.cancel_order_confirm : R.id.cancel_order_cancel));
    }

    /** Moves a finger over the list from (x1, y) to (x2, y2) in a few steps and lifts it. */
    private void drag(float x1, float y, float x2, float y2) {
        // Five moves 100 ms apart, then the up at 600 ms; from x 250 to 60 the steps are 212, 174,
        // 136, 98 and 60.
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y, 0));
        for (int i = 1; i <= 5; i++) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y + (y2 - y) * i / 5, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // any fling settles, a page waits 1 s
    }

    /** Scrolls to the last row by dragging, as the user does to page. */
    private void dragToTheEnd() {
        // The jump only brings the last row on screen; the upward drag from 300 to 100 that
        // follows is the scroll that asks for the next page.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(100, 300, 100, 100);
    }

    private static void favourite(String... courseIds) {
        for (String id : courseIds) {
            // Each id is favourited on its own call, in the order given.
            api().favoriteCourse(id, "").toBlocking().first();
        }
    }

    @Test
    public void listsTheFavouritesWithPriceAndExpiry() {
        logIn("xiaoming");
        open();

        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_edit).getVisibility());
        View paid = row(0); // newest first: 10, 7, 4
        assertEquals("Python 数据分析入门", text(paid, R.id.course_title));
        assertEquals("59.00", text(paid, R.id.course_price));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.yuan).getVisibility());
        assertEquals("永久", text(paid, R.id.time));
        assertTrue(text(paid, R.id.course_study_num).endsWith("人在学"));
        assertEquals("365天", text(row(1), R.id.time));
        View free = row(2);
        assertEquals("初一数学同步精讲", text(free, R.id.course_title));
        assertEquals("免费", text(free, R.id.course_price));
        // INVISIBLE hides the currency sign on a free course but keeps its space.
        assertEquals(View.INVISIBLE, free.findViewById(R.id.yuan).getVisibility());
    }

    @Test
    public void showsTheEmptyStateToAUserWithNone() {
        // This seed user, logged in by mobile, has no favourites.
        logIn("13800000002");
        open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_fav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit).getVisibility());
        drag(100, 300, 100, 100); // a drag over the empty list asks for no page
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        logIn("xiaoming");
        // Nine added to the three seeded make twelve, so the first page holds ten and the next
        // page two.
        favourite("1", "2", "3", "5", "6", "8", "9", "11", "12");
        open();
        assertEquals(10, recycler.getAdapter().getItemCount());

        dragToTheEnd();
        Wait.until(() -> recycler.getAdapter().getItemCount() == 12);
        assertEquals("初一数学同步精讲", text(row(11), R.id.course_title));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void theNextPageContinuesAfterARemovedRow() {
        logIn("xiaoming");
        // With the same twelve and the newest removed, the next page must bring the last two
        // courses, for 11 rows matching the server's 11, with none skipped or repeated.
        favourite("1", "2", "3", "5", "6", "8", "9", "11", "12");
        open();
        tap(row(0).findViewById(R.id.tv_cancel));
        answerDialog(true);
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        dragToTheEnd();
        Wait.until(() -> recycler.getAdapter().getItemCount() == 11);
        assertEquals(11, onServer().size());
        assertEquals("高一数学函数专题", text(row(9), R.id.course_title));
        assertEquals("初一数学同步精讲", text(row(10), R.id.course_title));
    }

    @Test
    public void unfavouritesOneFromItsRowThroughTheDialog() {
        logIn("xiaoming");
        open();
        View layout = row(0).findViewById(R.id.layout);
        drag(250, 40, 60, 40); // slide the first row left: its 取消 shows
        int cancelWidth = row(0).findViewById(R.id.tv_cancel).getWidth();
        assertTrue(cancelWidth > 0);
        // Fully revealed, the row layout is scrolled left by exactly the cancel button's width.
        assertEquals(cancelWidth, layout.getScrollX());

        tap(row(0).findViewById(R.id.tv_cancel));
        // Cancelling the dialog closes it and removes nothing.
        answerDialog(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, recycler.getAdapter().getItemCount());

        tap(row(0).findViewById(R.id.tv_cancel));
        answerDialog(true);
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, recycler.getAdapter().getItemCount());
        // After removal the layout's scroll is back at 0.
        assertEquals(0, layout.getScrollX());
        assertEquals("高一数学函数专题", text(row(0), R.id.course_title));
        // Course 10 was removed; 7 and 4 remain, newest first.
        assertEquals(Arrays.asList("7", "4"), onServer());
    }

    @Test
    public void unfavouritesTheSelectedCoursesInEditMode() {
        logIn("xiaoming");
        open();
        tap(R.id.tv_edit);
        assertEquals("取消", text(activity.getWindow().getDecorView(), R.id.tv_edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.radio_layout).getVisibility());

        // With nothing selected the batch button only shows a toast and opens no dialog.
        tap(R.id.tv_show_num);
        assertEquals("请选择需要取消收藏的课程", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Rows 0 and 2 hold courses 10 and 4, so the count reads 2 and only 7 is left afterwards.
        tap(row(0).findViewById(R.id.radio_layout));
        tap(row(2).findViewById(R.id.radio_layout));
        assertEquals("取消收藏(2)", text(activity.getWindow().getDecorView(), R.id.tv_show_num));
        tap(R.id.tv_show_num);
        answerDialog(true);
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(Arrays.asList("7"), onServer());
        assertEquals(1, recycler.getAdapter().getItemCount());
        // A finished batch removal leaves edit mode, so the next edit tap enters it again.
        assertEquals("编辑", text(activity.getWindow().getDecorView(), R.id.tv_edit));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_view).getVisibility());
        tap(R.id.tv_edit); // one tap enters edit mode again
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view).getVisibility());
    }

    @Test
    public void selectAllTogglesAndUnfavouritesEverything() {
        logIn("xiaoming");
        open();
        tap(R.id.tv_edit);
        tap(R.id.all_select_layout);
        assertEquals("取消收藏(3)", text(activity.getWindow().getDecorView(), R.id.tv_show_num));
        // A second tap on select-all clears the selection, bringing the count from 3 to 0.
        tap(R.id.all_select_layout);
        assertEquals("取消收藏(0)", text(activity.getWindow().getDecorView(), R.id.tv_show_num));
        tap(R.id.all_select_layout);
        tap(R.id.tv_edit); // leaving and entering edit mode starts over: one tap selects all
        tap(R.id.tv_edit);
        tap(R.id.all_select_layout);
        assertEquals("取消收藏(3)", text(activity.getWindow().getDecorView(), R.id.tv_show_num));

        tap(R.id.tv_show_num);
        answerDialog(true);
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removing every favourite empties the list, which brings back the empty state and hides
        // the edit button.
        assertTrue(onServer().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_fav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit).getVisibility());
    }
}
