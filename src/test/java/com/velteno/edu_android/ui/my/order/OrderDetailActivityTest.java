/*
 * Tests the order detail screen, reached by tapping an order's course info on the all-orders tab,
 * against a fresh test server with xiaoming signed in. openDetail builds the detail from the
 * intent the tap queued and waits for its state text, which marks the end of the asynchronous
 * load. Tests cover paying from the detail, reviewing from it and seeing it reload, the tip shown
 * for a closed course (also after the screen is rebuilt), and a failed load. All screens opened
 * through Orders are destroyed after each test.
 */
package com.velteno.edu_android.ui.my.order;

import static com.velteno.edu_android.ui.my.order.Orders.list;
import static com.velteno.edu_android.ui.my.order.Orders.logIn;
import static com.velteno.edu_android.ui.my.order.Orders.nextStarted;
import static com.velteno.edu_android.ui.my.order.Orders.onServer;
import static com.velteno.edu_android.ui.my.order.Orders.open;
import static com.velteno.edu_android.ui.my.order.Orders.openOrders;
import static com.velteno.edu_android.ui.my.order.Orders.row;
import static com.velteno.edu_android.ui.my.order.Orders.tap;
import static com.velteno.edu_android.ui.my.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.ui.detail.CourseTipsDialog;
import com.velteno.edu_android.ui.order.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
        logIn("xiaoming");
    }

    @After
    public void tearDown() {
        Orders.closeAll();
    }

    /** Taps the row at this position of the all-orders tab and waits for the detail's answer. */
    private static OrderDetailActivity openDetail(int position) {
        // Both the list and the detail are added to Orders.opened, so the detail is the last entry
        // there.
        tap(row(list(openOrders(0), 0), position).findViewById(R.id.order_course_info));
        OrderDetailActivity detail = open(OrderDetailActivity.class);
        // The state label stays empty until the order arrives, so a non-empty label means the load
        // has finished.
        Wait.until(() -> text(detail, R.id.tv_state).length() > 0);
        return detail;
    }

    private static String text(OrderDetailActivity activity, int id) {
        // Reads from the decor view so any text view in the window can be found by id.
        return Orders.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetail() {
        OrderDetailActivity detail = openDetail(1); // order 4

        assertEquals("待支付", text(detail, R.id.tv_state));
        assertEquals("20251120201500000401", text(detail, R.id.tv_num));
        // For an unpaid order the payment row shows the amount due, and the pay-time row is
        // hidden.
        assertEquals("应付金额", text(detail, R.id.pay_method));
        assertEquals("￥59.00", text(detail, R.id.pay_type));
        assertEquals(View.GONE, detail.findViewById(R.id.order_pay_time).getVisibility());
        assertEquals("立即支付", text(detail, R.id.btn_bottom));

        tap(detail.findViewById(R.id.btn_bottom));

        Intent intent = nextStarted(PaymentActivity.class);
        assertEquals("4", intent.getStringExtra("orderId"));
        assertEquals("20251120201500000401", intent.getStringExtra("sn"));
    }

    @Test
    public void aPaidOrderIsReviewedFromItsDetailWithFiveStars() {
        OrderDetailActivity detail = openDetail(4); // order 1, paid, not reviewed
        assertEquals("待评价", text(detail, R.id.tv_state));
        assertEquals("2025-09-01 09:00:03", text(detail, R.id.tv_pay_time));

        tap(detail.findViewById(R.id.btn_bottom));
        // The review form opens with five stars chosen.
        OrderReviewActivity review = open(OrderReviewActivity.class);
        assertEquals("5星好评", Orders.text(review.getWindow().getDecorView(), R.id.rating_text));
        ((EditText) review.findViewById(R.id.review_edit)).setText("讲得清楚，例题很多");
        tap(review.findViewById(R.id.submit));
        Wait.until(() -> "评价已提交".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(review.isFinishing());
        assertTrue(onServer("1").isReviewed());
        // The server stores the default rating of 5 with the review.
        assertEquals(5, Orders.api().getMyCourseReviews("0").toBlocking().first().getData().getResources().get(0).getRating());
        Wait.until(() -> "已完成".equals(text(detail, R.id.tv_state))); // the detail reloads on order_reviewed
        // Once reviewed, the order is finished and the bottom button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_bottom).getVisibility());
    }

    @Test
    public void theCourseRowOfAClosedCourseShowsATipInsteadOfTheCourse() {
        OrderDetailActivity detail = openDetail(2); // order 3, course 6 closed

        tap(detail.findViewById(R.id.rl_course_container));

        // The tip is shown with an empty tag in place of the course screen; no activity is
        // started.
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("") instanceof CourseTipsDialog);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Turned, the screen is made again with the tip, which keeps its text and still closes.
        OrderDetailActivity turned = (OrderDetailActivity) Orders.opened.get(Orders.opened.size() - 1).recreate().get();
        CourseTipsDialog tip = (CourseTipsDialog) turned.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("抱歉,课程已关闭,无法进行购买学习", Orders.text(tip.getView(), R.id.tv_title));
        tap(tip.getView().findViewById(R.id.confirm));
        // Confirming closes the tip, so it is no longer found by its tag.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void aFailedLoadIsReportedAndTheCourseRowWaitsForTheOrder() throws ReflectiveOperationException {
        tap(row(list(openOrders(0), 0), 1).findViewById(R.id.order_course_info));
        // The network is turned off after the tap and before the detail is built, so the detail's
        // own load is the call that fails.
        TestServer.network(false);
        OrderDetailActivity detail = open(OrderDetailActivity.class);
        Wait.until(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));

        tap(detail.findViewById(R.id.rl_course_container));
        // Without a loaded order the course row opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
