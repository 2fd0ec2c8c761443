/*
 * Lets the user rate and review the course of one order, then submits the review and tells order
 * lists to reload. start passes the order and course details as intent extras. initData reads
 * them, fills in the course header and attaches a 200-character counter to the review box;
 * initViews hooks up the rating bar. The rating and the review text are sent with the course id
 * and the stored token. On a 200 result code the activity posts an OrderEvent, which OrderFragment
 * answers with a refresh, and then closes.
 */
package com.velteno.edu_android.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.c.countdown.ToastUtils;
import com.velteno.edu_android.widget.ContainsEmojiEditText;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import rx.Subscriber;

public class OrderReviewActivity extends BaseActivity implements MaterialRatingBar.OnRatingChangeListener {
    private final String tag = OrderReviewActivity.class.getSimpleName();
    private String orderId;
    private String coursePic;
    private String courseTitle;
    private String courseTeacher;
    private String coursePrice;
    private String courseId;
    private Intent intent;

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.course_pic)
    ImageView course_pic;
    @BindView(R.id.course_title)
    TextView course_title;
    @BindView(R.id.course_teacher)
    TextView course_teacher;
    @BindView(R.id.course_price)
    TextView course_price;
    @BindView(R.id.ratingbar)
    MaterialRatingBar ratingbar;
    @BindView(R.id.rating_text)
    TextView ratingText;
    @BindView(R.id.review_edit)
    ContainsEmojiEditText reviewEdit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Whole stars from the rating bar, later sent as a string. It stays 5 if the user never moves
     * the bar.
     */
    private int rating = 5;

    /**
     * initData reads the extras back under the same keys. orderId is only logged, while courseId
     * is the one submitReview sends.
     */
    public static void start(Activity activity, String id, String coursePic, String courseTitle, String courseTeacher, String coursePrice, String courseId) {
        Intent intent = new Intent(activity, OrderReviewActivity.class);
        intent.putExtra("order_id", id);
        intent.putExtra("course_pic", coursePic);
        intent.putExtra("course_title", courseTitle);
        intent.putExtra("course_teacher", courseTeacher);
        intent.putExtra("course_price", coursePrice);
        intent.putExtra("course_id", courseId);
        intent.setClass(activity, OrderReviewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_review;
    }

    @Override
    public void initData() {
        intent = getIntent();
        // With no intent nothing is read: the header stays blank and the counter listener is never
        // attached.
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            coursePic = intent.getStringExtra("course_pic");
            courseTitle = intent.getStringExtra("course_title");
            courseTeacher = intent.getStringExtra("course_teacher");
            coursePrice = intent.getStringExtra("course_price");
            courseId = intent.getStringExtra("course_id");
            Log.e(tag, "initData: orderid*******************" + orderId);
            bindCourseInfo();
            watchReviewText();
        }
    }

    @Override
    public void initViews() {
        ratingbar.setOnRatingChangeListener(this);
        reviewEdit.setType(2);
    }

    private void bindCourseInfo() {
        // The course placeholder is used both while loading and when the load fails, so a bad
        // picture address still shows an image.
        Glide.with(this).load(coursePic)
                .placeholder(R.drawable.course_placeholder)
                .error(R.drawable.course_placeholder)
                .crossFade()
                .into(course_pic);
        course_title.setText(courseTitle);
        course_teacher.setText("主讲老师: " + courseTeacher);
        course_price.setText(coursePrice);
    }

    @OnClick(R.id.back)
    public void back() {
        this.finish();
    }

    @Override
    public void onRatingChanged(MaterialRatingBar ratingBar, float r) {
        // The float rating is truncated, so 4.5 becomes 4; the label shows that whole-star count.
        rating = (int) r;
        ratingText.setText(rating + "星好评");
        Log.e(tag, "onRatingChanged: " + rating + "星好评");
    }

    /**
     * 监听课程评价内容
     */
    private void watchReviewText() {
        reviewEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text as seen before each edit so that afterTextChanged can test its
            // length.
            CharSequence previousText;
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //文本改变之前执行
                //s:改变之前的内容  start：内容起始位置 count：改变的内容数量  after：改变后的内容数量
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本改变的时候执行
                //s:改变后的内容  start：新的内容的起始位置 before：刚改变的内容的原来的数量 count：改变内容的新数量
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(tag, "afterTextChanged 被执行---->" + s);
                selectionStart = reviewEdit.getSelectionStart();
                selectionEnd = reviewEdit.getSelectionEnd();
                // When previousText is longer than 200, the character just before the cursor is
                // deleted, the text is set back and the counter is pinned at 200/200. For example,
                // typing a 201st character with the cursor at 201 deletes the range 200 to 201.
                if (previousText.length() > 200) {
                    ToastUtils.showToast(OrderReviewActivity.this, "只能输入200个字");
                    //删除指定范围的字符串
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    reviewEdit.setText(s);
                    reviewEdit.setSelection(tempSelection);
                    tvNum.setText("200/200");
                } else {
                    // Otherwise the counter shows the current length: 37 characters gives 37/200.
                    tvNum.setText(s.length() + "/200");
                }
            }
        });
    }

    @OnClick(R.id.submit)
    public void submitReview() {
        // The button is blocked for one second from the tap, whatever the request is doing, so
        // further taps within that second send nothing. enableSubmit turns it back on even if the
        // request is still pending.
        submit.setClickable(false);
        new Handler().postDelayed(this::enableSubmit, 1000L);
        // The saved token, empty when absent, is read first. An empty token stops here with a
        // toast and sends no request.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(tag, "submitReview: orderId" + orderId);
            Log.e(tag, "submitReview: courseId" + courseId);
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // onNext and onError can show toasts and finish the activity. It sends the course id,
            // the rating as text and the review text.
            ApiClient.createService(ApiService.class, token).submitReview(courseId, rating + "", reviewEdit.getText().toString())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, "onError: " + e.getMessage());
                            Toast.makeText(OrderReviewActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to ResponseResult. Code 200 counts as
                            // success; any other code shows the server's message and keeps the
                            // screen open for another try.
                            handleResult((ResponseResult)o);
                        }

                        public void handleResult(ResponseResult responseResult) {
                            Log.e(tag, "onNext: " + responseResult);
                            if (responseResult.getCode() == 200) {
                                Toast.makeText(OrderReviewActivity.this, "评价已提交", Toast.LENGTH_SHORT).show();
                                // The event is posted before finishing, so every registered
                                // OrderFragment refreshes its list.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new OrderEvent("order_reviewed"));
                                OrderReviewActivity.this.finish();
                            } else {
                                Toast.makeText(OrderReviewActivity.this, responseResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Called from submitReview one second after a tap, through a Handler created on the main
     * thread.
     */
    final void enableSubmit() {
        submit.setClickable(true);
    }
}
