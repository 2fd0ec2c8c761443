/*
 * Tests the order list screen opened with a tab index, as the "my" page opens it, against a fresh
 * test server with xiaoming signed in. Each test reads rows through Orders.row, which scrolls a
 * row into view before reading it, and taps through Orders.tap so posted work runs before the
 * checks. Tests cover the state labels and buttons of each order, the confirm dialog before
 * cancelling, starting payment with the order's extras, a tab's empty text, and loading more pages
 * by pulling up. Screens that were opened are destroyed after each test so their subscriptions do
 * not carry into the next one.
 */
package com.velteno.edu_android.ui.my.order;

import static com.velteno.edu_android.ui.my.order.Orders.api;
import static com.velteno.edu_android.ui.my.order.Orders.list;
import static com.velteno.edu_android.ui.my.order.Orders.logIn;
import static com.velteno.edu_android.ui.my.order.Orders.nextStarted;
import static com.velteno.edu_android.ui.my.order.Orders.onServer;
import static com.velteno.edu_android.ui.my.order.Orders.openOrders;
import static com.velteno.edu_android.ui.my.order.Orders.page;
import static com.velteno.edu_android.ui.my.order.Orders.row;
import static com.velteno.edu_android.ui.my.order.Orders.tap;
import static com.velteno.edu_android.ui.my.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.ui.order.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
        // Every helper that calls the API reads the stored token, so signing in has to come before
        // any screen is opened.
        logIn("xiaoming");
    }

    @After
    public void tearDown() {
        // Destroys every screen opened through Orders and empties the list for the next test.
        Orders.closeAll();
    }

    private static List<String> states(RecyclerView recycler) {
        List<String> states = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Row reads each row in turn, so rows that are off screen are scrolled in before their
            // label is read.
            states.add(text(row(recycler, i), R.id.order_state));
        }
        return states;
    }

    @Test
    public void allTabListsTheOrdersNewestFirstWithTheirStates() {
        OrderActivity activity = openOrders(0);
        RecyclerView recycler = list(activity, 0);

        assertEquals(0, ((XTabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        // orders 5, 4, 3, 2, 1: cancelled, created, paid, paid and reviewed, paid
        assertEquals(Arrays.asList("已取消", "待支付", "待评价", "已完成", "待评价"), states(recycler));
        View created = row(recycler, 1);
        assertEquals("订单号：20251120201500000401", text(created, R.id.order_number));
        assertEquals("Python 数据分析入门", text(created, R.id.course_title));
        assertEquals("立即支付", text(created, R.id.pay_or_apprise));
        assertEquals(View.VISIBLE, created.findViewById(R.id.order_cancel).getVisibility());
        assertEquals("去评价", text(row(recycler, 2), R.id.pay_or_apprise));
        // A paid order that has been reviewed (row 3, order 2) shows no action button.
        assertEquals(View.GONE, row(recycler, 3).findViewById(R.id.pay_or_apprise).getVisibility());
    }

    @Test
    public void selectedIndexOneOpensTheUnpaidTab() {
        OrderActivity activity = openOrders(1);

        assertEquals(1, ((XTabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        // The unpaid tab lists only order 4.
        assertEquals(Arrays.asList("待支付"), states(list(activity, 1)));
    }

    @Test
    public void cancellingTheUnpaidOrderAsksFirstThenCancelsItOnTheServer() {
        RecyclerView recycler = list(openOrders(0), 0);

        tap(row(recycler, 1).findViewById(R.id.order_cancel));
        // The dialog's own cancel button only closes it: the order stays "created" on the server.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_order_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("created", onServer("4").getStatus());

        tap(row(recycler, 1).findViewById(R.id.order_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_order_confirm));
        Wait.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("cancelled", onServer("4").getStatus());
        Wait.until(() -> recycler.getAdapter().getItemCount() == 5); // every tab reloads on order_canceled
        // Row 1 is still order 4, and its label now reads cancelled after the reload.
        assertEquals("已取消", text(row(recycler, 1), R.id.order_state));
    }

    @Test
    public void payingFromTheListOpensPaymentForThatOrder() {
        RecyclerView recycler = list(openOrders(0), 0);

        tap(row(recycler, 1).findViewById(R.id.pay_or_apprise));

        Intent intent = nextStarted(PaymentActivity.class);
        // The payment screen gets the order's id, number and price as string extras.
        assertEquals("4", intent.getStringExtra("orderId"));
        assertEquals("20251120201500000401", intent.getStringExtra("sn"));
        assertEquals("59.00", intent.getStringExtra("price"));
    }

    @Test
    public void aTabWithNoOrdersShowsItsEmptyText() {
        // Signing in again replaces the stored token, so from here on the screens act for lihua.
        logIn("lihua"); // one unpaid order, nothing paid
        OrderActivity activity = openOrders(2);

        View paid = page(activity, 2);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rel_empty).getVisibility());
        assertEquals("暂无已支付课程订单", text(paid, R.id.tv_empty));
        // With no orders, the empty panel is shown in place of the list.
        assertEquals(View.GONE, paid.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilNoneIsLeft() {
        for (int i = 0; i < 6; i++) {
            // The five seeded orders plus these six make 11. A first page of 10 leaves one order,
            // the oldest seeded order 1, for the second page.
            api().createOrder("5", "9.90").toBlocking().first();
        }
        OrderActivity activity = openOrders(0);
        RecyclerView recycler = list(activity, 0);
        View refresh = page(activity, 0).findViewById(R.id.refresh_layout);
        assertEquals(10, recycler.getAdapter().getItemCount());

        pullUp(recycler, refresh);
        Wait.until(() -> recycler.getAdapter().getItemCount() == 11);
        assertEquals("订单号：20250901090000000101", text(row(recycler, 10), R.id.order_number));

        // The third page is empty, so the footer reads 加载完成.
        pullUp(recycler, refresh); // an empty page: no more
        Wait.until(() -> shows(refresh, "加载完成"));
        pullUp(recycler, refresh);
        // Once nothing is left, another pull starts no load and the count stays at 11.
        assertFalse(shows(refresh, "正在加载..."));
        assertEquals(11, recycler.getAdapter().getItemCount());
    }

    /** Whether a text on screen under this view reads so. */
    private static boolean shows(View view, String text) {
        // Searches depth first: a TextView matches only when its whole text equals the given text,
        // and a group matches if any child does.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list to its end and drags a finger up over it, as the user pulls to load more. */
    private static void pullUp(RecyclerView recycler, View refresh) {
        // The pull only loads more at the end of the list, so the helper waits until the list can
        // no longer scroll down.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        Wait.until(() -> !recycler.canScrollVertically(1));
        float x = refresh.getWidth() / 2f;
        // The finger starts at the middle of the width and at 80% of the height.
        float y = refresh.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, 50 ms apart, each 80 px higher than the start than the one before; the
            // finger lifts at 400 px above where it started, 300 ms after going down.
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
