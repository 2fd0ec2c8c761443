/*
 * Checks the course list screen opened for a category. open calls CategoryActivity.start as the
 * callers do, builds the activity from the fired intent and waits for the loading view to hide.
 * openPrimary also stores the one_name and two_name picks the home shortcut would, then waits for
 * the three courses of root category 1. Helpers read titles through view holders by adapter
 * position, find rows in the latest popup window's three lists, and drag the refresh layout with a
 * run of touch events. The tests cover sort flags, popup picks, paging by 18, pull-to-refresh, the
 * empty view and opening a row.
 */
package com.velteno.edu_android.ui.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The course list by category (CategoryActivity with CourseListFragment) against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    // Root 小学教育 (id 1) holds courses 1 and 2 (一年级) and 3 (二年级).
    private static final String YUWEN = "一年级语文拼音入门";    // free, 120 students
    private static final String SHUXUE = "一年级数学思维训练";   // 19.90, 320 students
    private static final String YINGYU = "二年级英语自然拼读";   // 29.00, 85 students

    private Activity host;
    private CategoryActivity activity;

    @Before
    public void setUp() {
        TestServer.fresh();
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Only the three fields the tests vary are set; every other field of the bean keeps its
     * default.
     */
    private static CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean(String id, String name, String parentId) {
        CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
        bean.setId(id);
        bean.setName(name);
        bean.setParentId(parentId);
        return bean;
    }

    /** Opens the list as the given start call does and waits for its first page. */
    private void open(CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean, String oneState) {
        CategoryActivity.start(host, bean, oneState);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // loading_view is null until the layout is inflated, hence the null check before reading
        // its visibility.
        Wait.until(() -> activity.findViewById(R.id.loading_view) != null
                && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    /** The 小学教育 shortcut of the home page: the names stored, then the root with 全部 and the root's name. */
    private void openPrimary() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "one_name", "小学教育");
        SpUtils.put(RuntimeEnvironment.getApplication(), "two_name", "全部");
        // The bean's name is 全部 while oneState carries the root's name; the first test checks that
        // the header then shows 小学教育.
        open(bean("1", "全部", null), "小学教育");
        Wait.until(() -> rows() == 3);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler);
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    /** The titles of the first n rows, as laid out. */
    private List<String> titles(int n) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Positions that are not laid out give a null holder and are added as null, so a
            // comparison with expected titles fails instead of throwing.
            RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(i);
            titles.add(holder == null ? null
                    : ((TextView) holder.itemView.findViewById(R.id.course_title)).getText().toString());
        }
        return titles;
    }

    private View row(int position, int id) {
        // Unlike titles, this throws for a position that is not laid out; it is used only for the
        // first rows.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The most recent popup window the app showed, or null before any was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A row of one of the popup's three lists, found by its label once laid out; null before. */
    private static View popupRow(int listId, String label) {
        RecyclerView list = popup().getContentView().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Taps 全部 until the popup shows: before the categories arrive a tap only says "网络错误". */
    private void showPopup() {
        Wait.until(() -> {
            // Taps only while the popup is absent or hidden, so a popup that is already showing is
            // left as it is.
            if (popup() == null || !popup().isShowing()) {
                activity.findViewById(R.id.flag_all).performClick();
            }
            return popup() != null && popup().isShowing();
        });
    }

    /** Taps a row of one of the popup's lists. */
    private static void pick(int listId, String label) {
        // The popup's lists fill after layout, so the click waits until the labelled row exists.
        Wait.until(() -> popupRow(listId, label) != null);
        popupRow(listId, label).performClick();
    }

    /** A finger drag over the refresh layout, from one height to another. */
    private static void drag(View refresh, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps; for 100 to 400 each MOVE goes 30 px lower: 130, 160, up to 400.
            float y = fromY + (toY - fromY) * i / 10;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up comes at t + 120, 20 ms after the last move at t + 100.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void aRootCategoryListsTheCoursesOfItAndItsChildren() {
        openPrimary();

        assertEquals("小学教育", text(R.id.text_all));
        assertEquals(Arrays.asList(YUWEN, SHUXUE, YINGYU), titles(3));
        assertEquals("120人在学", ((TextView) row(0, R.id.course_study)).getText().toString());
        assertEquals("免费", ((TextView) row(0, R.id.course_price)).getText().toString());
        assertEquals("19.90", ((TextView) row(1, R.id.course_price)).getText().toString());
    }

    @Test
    public void popularityAndPriceUpAndDownReorderTheListAndMixedPutsItBack() {
        openPrimary();

        activity.findViewById(R.id.flag_hot).performClick();
        // Popularity orders by students, most first: 320, 120, 85.
        Wait.until(() -> Arrays.asList(SHUXUE, YUWEN, YINGYU).equals(titles(3)));

        activity.findViewById(R.id.flag_price).performClick();
        // The first price tap sorts ascending (free, 19.90, 29.00); the second reverses it.
        Wait.until(() -> Arrays.asList(YUWEN, SHUXUE, YINGYU).equals(titles(3)));

        activity.findViewById(R.id.flag_price).performClick();
        Wait.until(() -> Arrays.asList(YINGYU, SHUXUE, YUWEN).equals(titles(3)));

        activity.findViewById(R.id.flag_multiple).performClick();
        // The mixed flag restores the opening order.
        Wait.until(() -> Arrays.asList(YUWEN, SHUXUE, YINGYU).equals(titles(3)));
    }

    @Test
    public void aThirdLevelPickInThePopupListsThatCategory() {
        openPrimary();

        showPopup();
        pick(R.id.recycler_middle, "一年级");
        pick(R.id.recycler_right, "数学");

        // Course 2 is the only course under 一年级 数学, and the header takes the picked name.
        Wait.until(() -> rows() == 1 && Arrays.asList(SHUXUE).equals(titles(1)));
        assertEquals("数学", text(R.id.text_all));
        // The popup closes after a third-level pick.
        assertFalse(popup().isShowing());
    }

    @Test
    public void allCategoriesPageBy18AndTheEndOfTheListLoadsTheRest() {
        openPrimary();
        showPopup();
        pick(R.id.recycler_left, "全部");

        // 19 courses are open in all: a page of 18, then the 19th at the end of the list.
        Wait.until(() -> rows() == 18);
        assertEquals("全部分类", text(R.id.text_all));
        // A scroll far larger than any list reaches its end whatever the row height, which is what
        // starts the next page.
        list().scrollBy(0, 100000);
        Wait.until(() -> rows() == 19);

        list().scrollBy(0, 100000);
        // A further page has nothing, which shows as this toast while the count stays at 19.
        Wait.until(() -> "没有更多数据了..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19, rows());
    }

    @Test
    public void pullingDownLoadsTheFirstPageAgain() {
        openPrimary();
        assertEquals("120人在学", ((TextView) row(0, R.id.course_study)).getText().toString());

        // Another user joins the free course 1.
        String token = TestServer.token("王老师");
        // toBlocking().first() waits until the server has handled the join, so the refresh that
        // follows must see 121 students.
        ApiClient.createService(ApiService.class, token)
                .joinCourse("1").toBlocking().first();

        // Dragging from y 100 to y 400 pulls down 300 px while the list is at its top.
        drag(activity.findViewById(R.id.refresh_layout), 100, 400);

        Wait.until(() -> "121人在学".equals(((TextView) row(0, R.id.course_study)).getText().toString()));
        assertEquals(3, rows());
    }

    @Test
    public void aCategoryWithoutOpenCoursesShowsTheEmptyView() {
        // The category tab's pick of a third-level category: 初二 物理 holds only the closed course 6.
        open(bean("221", "物理", "22"), "");

        Wait.until(() -> activity.findViewById(R.id.rel_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
        assertEquals("物理", text(R.id.text_all));
    }

    @Test
    public void aRowOpensTheCourse() {
        openPrimary();

        row(1, R.id.container).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is course 2 (一年级数学思维训练), and its id reaches DetailActivity as the string extra
        // course_id.
        assertEquals("2", intent.getStringExtra("course_id"));
    }
}
