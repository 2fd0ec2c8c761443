// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves and whose Alipay app is not on
// this machine. payV2 answers as Alipay would: by default the user cancels (resultStatus "6001").
//
// Test-only hook: payNextOrder() makes the NEXT payV2 call succeed: the stand-in first POSTs
// out_trade_no=<the orderString's out_trade_no> to the orderString's notify_url, as Alipay notifies the
// school's server, then answers resultStatus "9000" ("4000" if the server refuses the notice). Only a test's
// own call may use it; no setting, start or app class switches it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean PAY_NEXT = new AtomicBoolean();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test only: the next payV2 call succeeds (one payment; then unpaid again). */
    public static void payNextOrder() {
        PAY_NEXT.set(true);
    }

    /** Pays the order the server signed; blocks, so it runs off the main thread. */
    public Map<String, String> payV2(String orderString, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        // Unless payNextOrder was called, every call answers cancel without showing anything, and
        // activity and showLoading are never used, whereas the real PayTask opens Alipay for the
        // user to pay.
        if (!PAY_NEXT.getAndSet(false)) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
            return result;
        }
        Map<String, String> order = parse(orderString);
        String sn = order.get("out_trade_no");
        try {
            notifyPaid(order.get("notify_url"), sn);
            result.put("resultStatus", "9000");
            // The result is a small JSON built from the order's own fields, not Alipay's signed
            // response, so it carries no sign field for the server to check.
            result.put("result", "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + order.get("total_amount")
                    + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
            result.put("memo", "");
        } catch (IOException e) {
            Log.e("PayTask", "payment failed", e);
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "订单支付失败");
        }
        return result;
    }

    private static Map<String, String> parse(String orderString) {
        Map<String, String> m = new HashMap<String, String>();
        if (orderString == null) {
            return m;
        }
        for (String pair : orderString.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    /** Tells the school's server at notifyUrl that the order with this sn is paid, as Alipay does. */
    private static void notifyPaid(String notifyUrl, String sn) throws IOException {
        if (notifyUrl == null || sn == null) {
            throw new IOException("orderString has no notify_url or out_trade_no");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(("out_trade_no=" + URLEncoder.encode(sn, "UTF-8")).getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status + " from " + notifyUrl);
            }
        } finally {
            conn.disconnect();
        }
    }
}
