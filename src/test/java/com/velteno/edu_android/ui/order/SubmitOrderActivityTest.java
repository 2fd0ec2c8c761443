/*
 * Walks the purchase flow end to end against the test server. It opens the order form for a
 * course, submits it, follows the started intent into the payment screen, then pays by Alipay or
 * WeChat. The test registers on the default EventBus to record OrderEvent types in arrival order.
 * It reads order and course state back through ApiService with the stored token. A payment attempt
 * is expected to fail or be cancelled unless PayTask.payNextOrder() or WXAPIFactory.payNextOrder()
 * was called first. orderId is set by submitOrder and must be set before order() runs.
 */
package com.velteno.edu_android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.model.bean.OrderDetailData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Buying a course: the order form, then the payment screen with the Alipay and WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

    private Application app;
    private String token;
    private String orderId;
    /**
     * Event types in arrival order, appended by onOrderEvent.
     */
    private final List<String> events = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logInAsXiaoming() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        token = TestServer.token("xiaoming");
        SpUtils.put(app, "token", token);
        // Registered before each test and unregistered in close(). EventBus rejects a second
        // registration of the same subscriber, so the pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    @Subscribe
    public void onOrderEvent(OrderEvent event) {
        events.add(event.getEventType());
    }

    @Test
    public void buysACourseAndPaysByAlipayOnlyWhenPaid() {
        // Course 5 starts out not bought, so the final isMember check proves that the payment
        // granted access.
        assertFalse(courseDetail("5").isMember());
        PaymentActivity payment = submitOrder("5");
        assertEquals(Arrays.asList("order_created"), events);

        payment.findViewById(R.id.rel_zhifubao).performClick();
        // Without payNextOrder, the attempt ends in the failure toast. The order stays "created"
        // and the screen stays open for another try.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("created", order().getStatus());
        assertFalse(payment.isFinishing());

        // Arms the next Alipay attempt to succeed. After that attempt, "order_paid" is posted, the
        // screen finishes, the order is paid and the user becomes a member.
        PayTask.payNextOrder();
        payment.findViewById(R.id.rel_zhifubao).performClick();
        Wait.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("order_created", "order_paid"), events);
        assertTrue(payment.isFinishing());
        assertEquals("paid", order().getStatus());
        assertTrue(courseDetail("5").isMember());
    }

    @Test
    public void paysByWeChatOnlyWhenPaid() {
        PaymentActivity payment = submitOrder("7");

        payment.findViewById(R.id.rel_weixin).performClick();
        // Without payNextOrder, the WeChat answer is a cancel toast and the order stays unpaid.
        assertEquals("取消支付", weChatAnswer());
        assertEquals("created", order().getStatus());
        assertFalse(payment.isFinishing());

        WXAPIFactory.payNextOrder();
        payment.findViewById(R.id.rel_weixin).performClick();
        assertEquals("支付成功", weChatAnswer());
        assertEquals("paid", order().getStatus());
        assertTrue(events.contains("order_paid"));
        assertTrue(payment.isFinishing());
    }

    /** Opens the order form as the detail screen does, submits it and opens the payment screen it starts. */
    private PaymentActivity submitOrder(String courseId) {
        // Starts from a throwaway host with the course object read from the detail API. The intent
        // is taken from the application's shadow, not the host's.
        SubmitOrderActivity.start(Robolectric.setupActivity(Activity.class), courseDetail(courseId).getCourse());
        SubmitOrderActivity form = open(SubmitOrderActivity.class, shadowOf(app).getNextStartedActivity());
        form.findViewById(R.id.submit_order).performClick();
        // Submitting waits on the server, and a started intent appearing means the order exists.
        // peek leaves the intent in place for the next line to take.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The payment intent carries the new order's id, which is kept for order(), and its
        // serial, which must match the server's copy.
        orderId = started.getStringExtra("orderId");
        OrderDetailData order = order();
        assertEquals("created", order.getStatus());
        assertEquals(courseId, order.getCourses().getId());
        assertEquals(order.getSn(), started.getStringExtra("sn"));
        assertTrue(form.isFinishing());
        return open(PaymentActivity.class, started);
    }

    /** Runs the WXPayEntryActivity that WeChat opens with its answer and gives the toast it showed. */
    private String weChatAnswer() {
        // The payment screen answers by starting WXPayEntryActivity. Building that activity shows
        // the result toast, and it finishes straight away.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(entry.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks the target before building, so a wrong launch fails here, and registers the
        // controller so teardown destroys it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private ApiService api() {
        return ApiClient.createService(ApiService.class, token);
    }

    private CourseDetail.DataBean courseDetail(String courseId) {
        // toBlocking().first() waits for the single reply. Reads use the test's token, so they see
        // the same user's membership and orders.
        return api().getCourseDetail(courseId).toBlocking().first().getData();
    }

    private OrderDetailData order() {
        return api().getOrderDetail(orderId).toBlocking().first().getData();
    }
}
