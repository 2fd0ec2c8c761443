/*
 * Payment-method screen for an order that already exists. start packs the order's fields into the
 * intent; initParams reads them back and registers for EventBus; initViews shows price and order
 * number and registers the WeChat API; initListeners routes three rows through small listener
 * classes to onBackClick, onAlipayClick and onWeixinClick. Both pay paths ask the server to
 * prepare the order with the stored token: WeChat gets a PayReq handed to the WeChat app, while
 * Alipay runs the SDK's blocking pay call on a new thread and returns its result through the
 * handler to the main thread. A successful Alipay payment posts an "order_paid" event and closes
 * the screen.
 */
package com.velteno.edu_android.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.PayData;
import com.velteno.edu_android.model.bean.PayResult;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.WXPayData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.util.SpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc: 选择支付方式
 */

public class PaymentActivity extends BaseActivity {

    private final static String TAG = PaymentActivity.class.getSimpleName();
    @BindView(R.id.back)
    ImageView mImgBack;
    @BindView(R.id.rel_zhifubao)
    RelativeLayout mRelZhifubao;
    @BindView(R.id.rel_weixin)
    RelativeLayout mRelWeixin;
    @BindView(R.id.course_price)
    TextView mCoursePrice;
    @BindView(R.id.course_sn)
    TextView mCourseSn;

    /**
     * These "" defaults are replaced in initParams by getStringExtra, which yields null for any
     * extra that was not put.
     */
    private String price = "";
    private String title = "";
    private String courseId = "";
    private String imgUrl = "";
    private String sn = "";//订单号
    /**
     * The server-side order id sent with both payment requests; sn is only displayed.
     */
    private String orderId = "";

    /**
     * Created and registered in initViews and used only by the WeChat path.
     */
    private IWXAPI wxApi;

    /**
     * Extras are keyed by these six strings, which initParams must read with the same keys.
     */
    public static void start(Context mContext, String price, String title, String id, String middlePicture, String sn, String orderId) {
        Intent intent = new Intent(mContext, PaymentActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("title", title);
        intent.putExtra("courseId", id);
        intent.putExtra("imgUrl", middlePicture);
        intent.putExtra("sn", sn);
        intent.putExtra("orderId", orderId);
        mContext.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment;
    }


    @Override
    public void initParams() {
        // Reads the order fields passed by start. It also subscribes to EventBus, so an
        // "order_paid" event closes this screen; onDestroy unregisters.
        if (getIntent() != null) {
            price = getIntent().getStringExtra("price");
            title = getIntent().getStringExtra("title");
            courseId = getIntent().getStringExtra("courseId");
            imgUrl = getIntent().getStringExtra("imgUrl");
            sn = getIntent().getStringExtra("sn");
            orderId = getIntent().getStringExtra("orderId");
            //订阅eventbus
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void initViews() {
        mCoursePrice.setText(price);
        mCourseSn.setText(sn);

        // createWXAPI is given no app id here; the id is supplied by registerApp on the next step.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        //需要填写实际的appid
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initListeners() {
        // Each listener holds this activity and forwards clicks to the matching package-level
        // method below.
        mImgBack.setOnClickListener(PaymentBackClickListener.create(this));
        mRelZhifubao.setOnClickListener(PaymentAlipayClickListener.create(this));
        mRelWeixin.setOnClickListener(PaymentWeixinClickListener.create(this));
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onAlipayClick(View view) {
        payWithAlipay();
    }

    final void onWeixinClick(View view) {
        payWithWeixin();
    }

    private void payWithWeixin() {
        //获取token
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        // TextUtils.isEmpty also covers null, so a missing token stops with a toast before any
        // request is made.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiClient.createService(ApiService.class, token)
                    .payOrderByWechat(orderId, "wxpay")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: wxpay()*********************************");
                            Toast.makeText(PaymentActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult<WXPayData>) o);
                        }

                        public void handleResult(ResponseResult<WXPayData> result) {
                            Log.e(TAG, "onNext:" + result);
                            // Only code 200 builds a request; any other code is dropped without a
                            // message. Each PayReq field is copied from the server's data, and
                            // timeStamp is turned into a String because PayReq holds strings.
                            if (result.getCode() == 200) {
                                WXPayData wxpay = result.getData();
                                PayReq payReq = new PayReq();
                                payReq.appId = wxpay.getAppid();
                                payReq.partnerId = wxpay.getPartnerid();
                                payReq.prepayId = wxpay.getPrepayid();
                                // The WeChat SDK's fixed package value for app payments, not taken
                                // from the server.
                                payReq.packageValue = "Sign=WXPay";
                                payReq.nonceStr = wxpay.getNoncestr();
                                payReq.timeStamp = String.valueOf(wxpay.getTimestamp());
                                payReq.sign = wxpay.getSign();
                                // sendReq hands the request to the WeChat app; nothing in this
                                // screen waits for or reads its outcome.
                                wxApi.sendReq(payReq);
                            }
                        }
                    });

        }
    }

    private void payWithAlipay() {
        //获取token
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiClient.createService(ApiService.class, token)
                    .payOrder(orderId, "alipay")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(PaymentActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult<PayData>) o);
                        }

                        public void handleResult(ResponseResult<PayData> result) {
                            //开启线程、进行支付
                            if (result.getCode() == 200) {
                                //获取orderString
                                final String orderString = result.getData().getOrderString();
                                //支付宝支付需要在一个线程中进行
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the user leaves the payment flow, so
                                        // it runs on payThread instead of the main thread; true
                                        // asks the SDK to show its loading view.
                                        PayTask payTask = new PayTask(PaymentActivity.this);
                                        Map<String, String> result = payTask.payV2(orderString, true);
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        message.obj = result;
                                        // The result map is not handled on this thread but posted
                                        // with what = 1 to handler, which was created with the
                                        // activity on the main thread and so runs there.
                                        handler.sendMessage(message);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            }
                        }
                    });
        }
    }

    /**
     * 订单支付消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, sent by the Alipay thread, is handled here; other messages go to the
            // default Handler handling.
            switch (msg.what) {
                case 1:
                    try {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // Only resultStatus "9000" counts as success; any other status, null
                        // included, shows the failure toast and leaves the screen open.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            //发布EventBus,更新已经支付订单
                            EventBus.getDefault().post(new OrderEvent("order_paid"));
                            finish();
                        } else {
                            Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "handleMessage: 支付失败");
                        }
                    }catch (Exception e){
                        Log.e(TAG, "handleMessage: ",e );
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Runs on the main thread; only the "order_paid" type closes the screen, and every other event
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(OrderEvent orderEvent){
        Log.e("Order", "onMoonEvent: "+orderEvent);
        switch (orderEvent.getEventType()) {
            case "order_paid":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅eventbus
        EventBus.getDefault().unregister(this);
    }
}
