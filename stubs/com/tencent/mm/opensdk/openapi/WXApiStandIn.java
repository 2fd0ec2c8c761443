// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here: what the WeChat app
// would do. sendReq(SendAuth.Req) gets a one-time sign-in code for this install's WeChat user ("wx_" + an id
// kept in the app's preferences) from the WeChat server (System property wechat.api.url, else edu.api.url:
// GET sns/standin/authorize?appid=&unionid=) and opens <package>.wxapi.WXEntryActivity with it;
// sendReq(PayReq) opens <package>.wxapi.WXPayEntryActivity with the payment's answer (see WXAPIFactory).
// The answer travels in the intent's extras; handleIntent hands it to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

final class WXApiStandIn implements IWXAPI {

    private static final String TAG = "WXApiStandIn";
    private static final String PREFS = "wechat_standin";
    private static final String EXTRA_TYPE = "_wxapi_standin_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_standin_errstr";
    private static final String EXTRA_CODE = "_wxapi_standin_code";
    private static final String EXTRA_STATE = "_wxapi_standin_state";

    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        // Only keeps the id and always answers true, while the SDK's registerApp registers the app
        // with WeChat and can answer false.
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, while the SDK reports whether the WeChat app is really installed.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Always true here, while the SDK compares the installed WeChat version with what the API
        // needs.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // No WeChat app takes part here: sign-in and payment answers are made on background
        // threads and any other request gives false, while the SDK hands each supported request to
        // the WeChat app.
        if (req instanceof SendAuth.Req) {
            final String state = ((SendAuth.Req) req).state;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    extras.putInt(EXTRA_TYPE, 1);
                    extras.putString(EXTRA_STATE, state);
                    try {
                        extras.putString(EXTRA_CODE, authorize());
                        extras.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    } catch (Exception e) {
                        Log.e(TAG, "sign-in failed", e);
                        extras.putInt(EXTRA_ERR_CODE, -1);
                        extras.putString(EXTRA_ERR_STR, String.valueOf(e.getMessage()));
                    }
                    open(".wxapi.WXEntryActivity", extras);
                }
            }, "wechat-standin-auth").start();
            return true;
        }
        if (req instanceof PayReq) {
            final String prepayId = ((PayReq) req).prepayId;
            final boolean pay = WXAPIFactory.PAY_NEXT.getAndSet(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    extras.putInt(EXTRA_TYPE, 5);
                    if (!pay) {
                        extras.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                    } else {
                        try {
                            notifyPaid(prepayId);
                            extras.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                        } catch (IOException e) {
                            Log.e(TAG, "payment failed", e);
                            extras.putInt(EXTRA_ERR_CODE, -1);
                            extras.putString(EXTRA_ERR_STR, String.valueOf(e.getMessage()));
                        }
                    }
                    open(".wxapi.WXPayEntryActivity", extras);
                }
            }, "wechat-standin-pay").start();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Reads only the extras that open() wrote and only ever calls onResp, while the SDK's
        // handleIntent parses WeChat's own intent and also passes WeChat's requests to onReq.
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else {
            resp = new PayResp();
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }

    /** Starts the app's activity <package><suffix> with the answer, from the main thread. */
    private void open(String suffix, final Bundle extras) {
        final Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + suffix);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    /** A one-time sign-in code for this install's WeChat user, from the WeChat server. */
    private String authorize() throws Exception {
        String base = System.getProperty("wechat.api.url", System.getProperty("edu.api.url"));
        if (base == null) {
            throw new IOException("no WeChat server: set wechat.api.url or edu.api.url");
        }
        URL url = new URL(base + "sns/standin/authorize?appid=" + URLEncoder.encode(appId == null ? "" : appId, "UTF-8")
                + "&unionid=" + URLEncoder.encode(unionid(), "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            String body = read(conn);
            JSONObject json = new JSONObject(body);
            if (!json.has("code")) {
                throw new IOException("WeChat server: " + body);
            }
            return json.getString("code");
        } finally {
            conn.disconnect();
        }
    }

    /** Tells the school's server the order (sn = prepayId) is paid, as WeChat Pay does. */
    private void notifyPaid(String prepayId) throws IOException {
        String base = System.getProperty("edu.api.url", "https://api.school.example/");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "api/payments/notify").openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(("out_trade_no=" + URLEncoder.encode(prepayId == null ? "" : prepayId, "UTF-8")).getBytes("UTF-8"));
            out.close();
            read(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        if (status != 200) {
            throw new IOException("HTTP " + status + " from " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** This install's WeChat user, kept in the app's preferences. */
    private String unionid() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("unionid", null);
        if (id == null) {
            id = "wx_" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unionid", id).apply();
        }
        return id;
    }
}
