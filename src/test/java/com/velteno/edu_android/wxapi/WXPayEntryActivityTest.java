/*
 * Drives WXPayEntryActivity by calling onResp with a failed payment answer directly, with no order
 * or payment flow before it. The screen must show the failure toast, start OrderActivity on index
 * 1 and finish itself.
 */
package com.velteno.edu_android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velteno.edu_android.ui.my.order.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's paid and cancelled answers are covered by ui.order.SubmitOrderActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aFailedPaymentOpensTheUnpaidOrders() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // -1 is the WeChat SDK's general error code, any failure other than a user cancel.
        resp.errCode = -1;
        entry.onResp(resp);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // getIntExtra's fallback is 0, so only a stored 1 passes; a missing extra would fail.
        assertEquals(1, orders.getIntExtra("selected_index", 0));
        assertTrue(entry.isFinishing());
    }
}
