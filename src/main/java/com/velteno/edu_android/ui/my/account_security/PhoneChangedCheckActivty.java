/*
 * First step of changing the bound mobile number: the user enters the current number, and the
 * server must confirm it before the new-number screen opens. next blocks repeat taps for one
 * second and checks that the field is not empty. verifyOldPhone then sends the number with the
 * saved login token, making the call on an io thread and handling the reply on the main thread. A
 * 200 reply opens PhoneChangedActivity titled "修改手机号" and finishes this screen; any other reply
 * shows the server's message. The request's Subscription is kept and cancelled in onDestroy.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import java.net.SocketTimeoutException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class PhoneChangedCheckActivty extends BaseActivity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.et_phone)
    EditText etPhone;//旧手机号
    @BindView(R.id.img_x)
    ImageView mImgX;
    @BindView(R.id.next_step)
    Button nextStep;

    private String tag= PhoneChangedCheckActivty.class.getSimpleName();
    /**
     * Holds only the latest verify request, because each new tap replaces it, so onDestroy cancels
     * just that one.
     */
    private Subscription subscription;//离开页面时取消

    public static void start(Activity activity){
        Intent intent=new Intent(activity,PhoneChangedCheckActivty.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_changed_check;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only the number field has a clear icon on this screen.
        setupClearable(etPhone, mImgX);
    }

    /**
     * Same rules as on the new-number screen: text or focus shows the icon, and empty text or lost
     * focus hides it. Whichever event comes last wins, and tapping the icon empties the field.
     */
    private void setupClearable(final EditText text, final ImageView clearIcon) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearIcon.setOnClickListener(view -> clearText(text, view));
    }
    /**
     * Emptying the field fires the watcher, which then hides the icon.
     */
    static void clearText(EditText editText, View view){
        editText.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late reply from showing toasts or opening the next screen after
        // this one is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.next_step)
    public void next(){
        // Blocked at once and made clickable again 1000 ms later by the main-thread Handler,
        // regardless of the result.
        nextStep.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(() -> enableNext(), 1000);

        String phone = etPhone.getText().toString();
        // Only emptiness is checked here, with no length or format check.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入旧手机号", Toast.LENGTH_SHORT).show();
        }else {
            verifyOldPhone(phone);
        }
    }

    final void enableNext() {
        nextStep.setClickable(true);
    }
    private void verifyOldPhone(final String oldPhone) {
        // An empty login token stops here with a toast, and no request is made.
        String token= (String) SpUtils.get(MyApplication.context,"token","");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        }else {
            subscription = ApiClient.createService(ApiService.class,token).setMobile(oldPhone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, "onError: " + e.getMessage());
                            // Timeouts get their own message; every other failure, HTTP or not,
                            // gets the generic one.
                            if (e instanceof SocketTimeoutException)
                                Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber delivers Object, so the item is cast to
                            // ResponseResult.
                            handleResult((ResponseResult) o);
                        }

                        public void handleResult(ResponseResult result) {
                            Log.e(tag, "onNext: " + result);
                            if (result.getCode() == 200) {
                                PhoneChangedActivity.start(PhoneChangedCheckActivty.this,"修改手机号");
                                // Finishing after starting the next screen removes this one from
                                // the back stack, so backing out of the new-number screen does not
                                // return here.
                                finish();
                            } else {
                                Toast.makeText(PhoneChangedCheckActivty.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
