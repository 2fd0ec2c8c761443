// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here and whose WeChat app
// is not on this machine. It plays WeChat: reports itself installed and supported, signs in this device's
// WeChat user and answers payments (see WXApiStandIn).
//
// Test-only hook: payNextOrder() makes the NEXT WeChat payment (the next sendReq of a PayReq) succeed: the
// stand-in first POSTs out_trade_no=<prepayId> to <edu.api.url>api/payments/notify, as WeChat Pay notifies the
// school's server, then answers errCode 0. Without it every payment answers errCode -2 (cancelled). Only a
// test's own call may use it; no setting, start or app class switches it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class WXAPIFactory {

    static final AtomicBoolean PAY_NEXT = new AtomicBoolean();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, while the SDK's factory, when it is true, checks the
     * signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }

    /** Test only: the next WeChat payment succeeds (one payment; then unpaid again). */
    public static void payNextOrder() {
        PAY_NEXT.set(true);
    }
}
