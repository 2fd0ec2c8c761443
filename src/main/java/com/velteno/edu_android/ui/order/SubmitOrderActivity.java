/*
 * Order confirmation screen for one course. start passes the course as a Serializable extra;
 * initViews reads it back and fills the picture, title and price fields, and initListeners routes
 * the back and submit views through small listener classes. submitOrder asks the server to create
 * an order for the course's id and price using the stored token. On success it opens
 * PaymentActivity with the new order's number and id, posts an "order_created" event and closes
 * this screen.
 */
package com.velteno.edu_android.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.SnData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.util.SpUtils;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;


import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc: 提交订单
 */

public class SubmitOrderActivity extends BaseActivity {

    private final static String TAG = SubmitOrderActivity.class.getSimpleName();

    @BindView(R.id.back)
    ImageView mImgBack;
    @BindView(R.id.course_pic)
    ImageView mCoursePic;
    @BindView(R.id.course_title)
    TextView mCourseTitle;
    @BindView(R.id.course_price)
    TextView mCoursePrice;
    @BindView(R.id.course_old_price)
    TextView mCoursePriceOld;
    @BindView(R.id.course_price_sum)
    TextView mCoursePriceSum;
    @BindView(R.id.course_price_final)
    TextView mCoursePriceFinal;
    @BindView(R.id.submit_order)
    TextView mSubmit;

    /**
     * Filled from the intent in initViews; it stays null if the extra was absent, and the views
     * then keep their layout values.
     */
    private CourseDetail.DataBean.CourseBean course;

    /**
     * The course is stored under "bean", the key initViews reads back.
     */
    public static void start(Context context, CourseDetail.DataBean.CourseBean course) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("bean", course);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }


    @Override
    public void initViews() {
        //接收传递数据
        if (getIntent() != null) {
            course = (CourseDetail.DataBean.CourseBean) getIntent().getSerializableExtra("bean");
        }
        if (course != null) {
            //加载图片
            Glide.with(this)
                    .load(course.getMiddlePicture())
                    .placeholder(R.drawable.course_placeholder)
                    .error(R.drawable.course_placeholder)
                    .crossFade().into(mCoursePic);
            mCourseTitle.setText(course.getTitle());
            // The same price string fills four views: price and final price as given, old price
            // and sum with a ￥ prefix, so "99" shows as 99, ￥99, ￥99 and 99.
            mCoursePrice.setText(course.getPrice());
            mCoursePriceOld.setText("￥" + course.getPrice());
            mCoursePriceSum.setText("￥" + course.getPrice());
            mCoursePriceFinal.setText(course.getPrice());
        }

    }

    @Override
    public void initListeners() {
        // Each listener holds this activity and forwards clicks to onBackClick or submitOrder.
        mImgBack.setOnClickListener(SubmitOrderBackClickListener.create(this));
        mSubmit.setOnClickListener(SubmitOrderSubmitClickListener.create(this));
    }

    final void onBackClick(View view) {
        finish();
    }

    /**
     * An empty token stops with a toast and sends nothing; otherwise the order is created with the
     * same course id and price shown on this screen.
     */
    final void submitOrder(View view) {
        //获取token
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if(TextUtils.isEmpty(token)){
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        }else{
            //生成订单
            ApiClient.createService(ApiService.class,token)
                    .createOrder(course.getId(),course.getPrice())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: "+e.getMessage() );
                            // A timeout says so; any other failure says the order was not made.
                            if(e instanceof SocketTimeoutException){
                                Toast.makeText(MyApplication.context, "网路连接超时", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(SubmitOrderActivity.this, "订单生成失败,请与管理员联系", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult<SnData>) o);
                        }
                        public void handleResult(ResponseResult<SnData> result){
                            // Only code 200 continues; other codes end silently with the screen
                            // left open. PaymentActivity is started from this activity before
                            // finish, and "order_created" is posted so subscribers can react to
                            // the new order.
                            if(result.getCode() == 200){
                                PaymentActivity.start(SubmitOrderActivity.this,course.getPrice(),course.getTitle(),
                                        course.getId(),course.getMiddlePicture(),result.getData().getSn()
                                        ,result.getData().getId());
                                Log.e("SubmitOrderActivity", result.getData().getSn());
                                //发布EventBus
                                EventBus.getDefault().post(new OrderEvent("order_created"));
                                finish();
                            }
                        }
                    });

        }
    }
}
