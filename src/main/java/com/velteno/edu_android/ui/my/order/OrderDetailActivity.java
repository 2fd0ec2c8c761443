/*
 * Shows one course order fetched from the server and offers the next action that the order's state
 * allows. initData registers with EventBus, reads the id that start() passed and calls
 * loadOrderDetail. That method requests the order with the stored token on an IO thread and hands
 * a code-200 result to bindOrderData on the main thread. bindOrderData fills in the state, prices
 * and pay time from the order status and review flag, and it sets the bottom button's label, which
 * onPayClick later reads to choose between payment and review. Each OrderEvent posted while the
 * screen lives reloads the order; onDestroy unregisters and cancels the pending request.
 */
package com.velteno.edu_android.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.OrderDetailData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.CourseTipsDialog;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.ui.order.PaymentActivity;
import com.velteno.edu_android.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mImgBack;
    @BindView(R.id.tv_state)
    TextView mTvState;//订单状态
    @BindView(R.id.tv_num)
    TextView mTvNumber;//订单序号
    @BindView(R.id.tv_create_time)
    TextView mOrderCreateTime;//订单时间
    @BindView(R.id.order_pay_time)
    TextView mOrderPayTime;//支付时间
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;//支付时间

    @BindView(R.id.course_pic)
    ImageView mCourseImg;//课程图片
    @BindView(R.id.course_title)
    TextView mCourseTitle;//课程标题
    @BindView(R.id.course_teacher)
    TextView mCourseTeacher;//主讲教师
    @BindView(R.id.yuan)
    TextView yuan;//元
    @BindView(R.id.course_price)
    TextView mCoursePrice;//课程价格
    @BindView(R.id.final_course_price)
    TextView mBottomCoursePrice;//最终价格

    @BindView(R.id.rel_real_desc)
    RelativeLayout mRelRealDesc;//为了隐藏实付金额

    @BindView(R.id.real_desc)
    TextView mRealDesc;
    @BindView(R.id.real_course_price)
    TextView mRealCoursePrice;
    @BindView(R.id.rel_method)
    RelativeLayout mRelMethod;//为了隐藏支付方式
    @BindView(R.id.pay_method)
    TextView mPayMethod;
    @BindView(R.id.pay_type)
    TextView mTvPayType;

    @BindView(R.id.rl_course_container)
    RelativeLayout rl_course_container;//课程条目

    @BindView(R.id.btn_bottom)
    Button mBtnBottom;

    /**
     * Set by each code-200 response; null until the first one arrives.
     */
    private OrderDetailData orderDetail;
    private Subscription subscription;//页面销毁时取消
    private String orderId;//前一个界面传递过来的订单id

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Bound to the back arrow in initListeners through a method reference.
     */
    final void onBackClick(View v) {
        finish();
    }
    /**
     * Picks its action from the label that bindOrderData gave the button: 立即支付 (pay now) leads to
     * payment and 去评价 (review) to the review screen. Any other label does nothing.
     */
    final void onPayClick(View v) {
        if (mBtnBottom.getText().equals("立即支付")) {
            //进入支付页面
            OrderDetailData.CoursesBean course = orderDetail.getCourses();
            // A course whose status is "closed" can't be bought, so a cancelable tip dialog is
            // shown instead, and its confirm button only dismisses it.
            if(TextUtils.equals(course.getStatus(),"closed")){
                final CourseTipsDialog dialog = new CourseTipsDialog("抱歉,课程已关闭,无法进行购买学习");
                dialog.setListener(new CourseTipsDialog.CourseTipsConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), "");
                return;
            }else{
                // Hands the order's sn and the id received by start() to payment, along with the
                // course's price, title, id and picture.
                PaymentActivity.start(this, course.getPrice(), course.getTitle(), course.getId(), course.getPicture(),orderDetail.getSn(),orderId);
            }
        } else if (mBtnBottom.getText().equals("去评价")) {
            //进入评价页面
            OrderReviewActivity.start(this, orderDetail.getCourses().getId(), orderDetail.getCourses().getPicture(), orderDetail.getCourses().getTitle(), orderDetail.getCourses().getTeacher(), orderDetail.getCourses().getPrice(), orderDetail.getCourses().getId());
        }
    }

    @Override
    public void initListeners() {
        mImgBack.setOnClickListener(this::onBackClick);
        mBtnBottom.setOnClickListener(this::onPayClick);
        rl_course_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same closed-course rule as the pay button: a closed course does not open its
                // detail page. Before the order has loaded the row does nothing.
                if (orderDetail == null) {
                    return;
                }
                if(TextUtils.equals(orderDetail.getCourses().getStatus(),"closed")){
                    final CourseTipsDialog dialog = new CourseTipsDialog("抱歉,课程已关闭,无法进行购买学习");
                    dialog.setListener(new CourseTipsDialog.CourseTipsConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), "");
                    return;
                }
                DetailActivity.startDetail(OrderDetailActivity.this,orderDetail.getCourses().getId());
            }
        });
    }



    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy; from here on every posted OrderEvent reaches
        // onMoonEvent.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // The id is passed to the request as read; if the extra is absent it is null.
            orderId = getIntent().getStringExtra("order_id");
        }
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The token is read through SpUtils with an empty default. An empty token skips the
        // request and only shows the toast "token为空" (token is empty).
        String token = (String) SpUtils.get(MyApplication.context,"token","");
        if (token.equals("")){
            Toast.makeText(MyApplication.context,"token为空",Toast.LENGTH_SHORT).show();
        }else {
            // Kept so onDestroy can cancel it; each reload from onMoonEvent overwrites it with the
            // new request's subscription. Callbacks arrive on the main thread, so handleResult may
            // touch views.
            subscription = ApiClient.createService(ApiService.class,token).getOrderDetail(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber receives Object, so each item is cast to the
                            // response type here.
                            handleResult((ResponseResult<OrderDetailData>)o);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure only shows a toast, and the screen keeps whatever it
                            // already showed.
                            Toast.makeText(MyApplication.context,"网络连接错误",Toast.LENGTH_SHORT).show();
                        }

                        public void handleResult(ResponseResult<OrderDetailData> data){
                            // Only code 200 is used. On 200, orderDetail is replaced even when the
                            // data is null, but the views are rebound only when it is non-null;
                            // any other code leaves both untouched.
                            if(data.getCode() == 200){
                                orderDetail = data.getData();
                                if (orderDetail != null) {
                                    bindOrderData();
                                }
                            }
                        }
                    });
        }
    }

    private void bindOrderData() {
        // Three statuses are handled: created, paid (split by the review flag) and cancelled. Any
        // other status changes none of the state-specific views, while the order number, created
        // time and course row below are filled in every case.
        String status = orderDetail.getStatus();
        boolean reviewed = orderDetail.isReviewed();
        // Unpaid: pay time and promotion row hidden, payable amount shown, and a filled 立即支付
        // button that onPayClick maps to payment.
        if (status.equals("created")) {
            mTvState.setText("待支付");
            mTvState.setTextColor(getResources().getColor(R.color.main_color));

            mOrderPayTime.setVisibility(View.GONE);
            mBottomCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());

            mBottomCoursePrice.setTextColor(getResources().getColor(R.color.main_color));
            mRealDesc.setText("促销优惠");
            mRelRealDesc.setVisibility(View.GONE);
            mRealCoursePrice.setText("- 0.00￥");

            mRealCoursePrice.setTextColor(getResources().getColor(R.color.main_color));
            mPayMethod.setText("应付金额");

            mRelMethod.setVisibility(View.VISIBLE);
            mTvPayType.setText("￥" + orderDetail.getCourses().getPrice());
            mTvPayType.setTextColor(getResources().getColor(R.color.main_color));

            mRelMethod.setVisibility(View.VISIBLE);
            mBtnBottom.setText("立即支付");
            mBtnBottom.setTextColor(Color.WHITE);
            mBtnBottom.setBackgroundColor(getResources().getColor(R.color.main_color));
            mBtnBottom.setVisibility(View.VISIBLE);
        } else if (status.equals("paid")) {
            // Paid and reviewed: the state shows as completed in grey, the pay time is shown, the
            // payment-method row is hidden and no bottom button appears.
            if (reviewed) {
                mTvState.setText("已完成");
                mTvState.setTextColor(Color.GRAY);

                mOrderPayTime.setVisibility(View.VISIBLE);
                mTvPayTime.setVisibility(View.VISIBLE);
                mTvPayTime.setText(orderDetail.getPaidTime());


                mBottomCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());
                mBottomCoursePrice.setTextColor(Color.GRAY);
                mRealDesc.setText("应付金额");
                mRelRealDesc.setVisibility(View.VISIBLE);
                mRealCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());
                mRealCoursePrice.setTextColor(Color.GRAY);
                mRelMethod.setVisibility(View.GONE);

                mBtnBottom.setVisibility(View.GONE);
            } else {
                mTvState.setText("待评价");
                mTvState.setTextColor(getResources().getColor(R.color.order_detail_no_apprise_text));

                mOrderPayTime.setVisibility(View.VISIBLE);
                mTvPayTime.setVisibility(View.VISIBLE);
                mTvPayTime.setText(orderDetail.getPaidTime());

                mBottomCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());
                mBottomCoursePrice.setTextColor(Color.GRAY);
                mRealDesc.setText("实付金额");
                mRelRealDesc.setVisibility(View.VISIBLE);
                mRealCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());
                mRealCoursePrice.setTextColor(Color.GRAY);
                mRelMethod.setVisibility(View.GONE);
                mBtnBottom.setText("去评价");
                mBtnBottom.setTextColor(getResources().getColor(R.color.main_color));
                mBtnBottom.setBackgroundColor(Color.parseColor("#F7F7F7"));
                mBtnBottom.setVisibility(View.VISIBLE);
            }
        } else if (status.equals("cancelled")) {
            mTvState.setText("已取消");
            mTvState.setTextColor(Color.GRAY);

            mOrderPayTime.setVisibility(View.GONE);
            mTvPayTime.setVisibility(View.GONE);

            mBottomCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());
            mBottomCoursePrice.setTextColor(Color.GRAY);
            mRealDesc.setText("应付金额");
            mRelRealDesc.setVisibility(View.VISIBLE);
            mRealCoursePrice.setText("￥" + orderDetail.getCourses().getPrice());
            mRealCoursePrice.setTextColor(Color.GRAY);
            mRelMethod.setVisibility(View.GONE);
            mBtnBottom.setVisibility(View.GONE);
        }
        mTvNumber.setText(orderDetail.getSn());
        mOrderCreateTime.setText(orderDetail.getCreatedTime());

        // Glide shows the placeholder while loading and again if loading fails.
        Glide.with(this).load(orderDetail.getCourses().getPicture()).placeholder(R.drawable.course_placeholder).error(R.drawable.course_placeholder).crossFade().into(mCourseImg);
        mCourseTitle.setText(orderDetail.getCourses().getTitle());
        mCourseTeacher.setText("主讲老师: " + orderDetail.getCourses().getTeacher());
        // The price string is parsed as a float. For example, "0.00" gives 0, so the yuan label is
        // hidden and 免费 (free) is shown, while "99.00" is shown as 99.00 beside the yuan label.
        String price = orderDetail.getCourses().getPrice();
        if (Float.valueOf(price) > 0) {
            yuan.setVisibility(View.VISIBLE);
            mCoursePrice.setTextColor(getResources().getColor(R.color.detail_price_color));
            mCoursePrice.setText(price);
        } else {
            yuan.setVisibility(View.GONE);
            mCoursePrice.setTextColor(getResources().getColor(R.color.order_detail_no_apprise_text));
            mCoursePrice.setText("免费");
        }
    }

    /**
     * Runs on the main thread for each OrderEvent while registered and refetches the order, so
     * bindOrderData redraws the screen with fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OrderEvent event){
        Log.e("Order", "onMoonEvent: "+event);
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further reloads, and unsubscribing drops a pending response so
        // bindOrderData no longer runs for it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
