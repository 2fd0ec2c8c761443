/*
 * Lets the user change their nickname. initData prefills the field from the stored user_nick_name.
 * Confirm checks the input locally: it must be non-empty, have a StringCheckUtils.getLength
 * between 4 and 18, and contain nothing hasInvalidChars rejects. It then calls
 * ApiService.updateNickname with the stored token on an IO thread. On code 200 the new name is
 * stored, a success toast shows and the screen finishes; an HTTP 500 error is reported as the name
 * already being taken.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.app.Activity;
import android.content.Intent;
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
import com.velteno.edu_android.util.StringCheckUtils;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UsernameChangedActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_username_changed;
    }

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.et_usersname)
    EditText userName;
    @BindView(R.id.img_x)
    ImageView mImageX;
    @BindView(R.id.confirm)
    Button confirm;

    /**
     * Log tag for the error and success log lines below.
     */
    private String tag = UsernameChangedActivity.class.getSimpleName();

    @Override
    public void initListeners() {
        super.initListeners();
        // The parent's listener setup runs first; then the clear icon is tied to the name field.
        bindClearButton(userName,mImageX);
    }

    /**
     * Started for a result, so the caller's onActivityResult receives this requestCode once the
     * screen finishes.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UsernameChangedActivity.class), requestCode);
    }

    /**
     * The icon is shown on text or focus and hidden on empty text or lost focus, whichever happens
     * last; tapping it empties the field.
     */
    private void bindClearButton(EditText editText, ImageView clearButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(v -> {
            editText.setText("");
        });
    }


    @Override
    public void initData() {
        super.initData();
        // The stored name defaults to an empty string; the field is filled only when a name
        // exists.
        String userName = (String) SpUtils.get(MyApplication.context, "user_nick_name", "");
        if (!userName.isEmpty()) {
            // setText fires the TextWatcher, so a prefilled name makes the clear icon visible at
            // once.
            this.userName.setText(userName);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.confirm)
    public void confirmChange() {
        String newName = userName.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(UsernameChangedActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (StringCheckUtils.getLength(newName) < 4 || StringCheckUtils.getLength(newName) > 18) {
            Toast.makeText(UsernameChangedActivity.this, "用户名应为4-18字符，1个汉字为2个字符", Toast.LENGTH_SHORT).show();
        } else if (StringCheckUtils.hasInvalidChars(newName)) {
            Toast.makeText(UsernameChangedActivity.this, "用户名为中文、字母、数字或下划线组成", Toast.LENGTH_SHORT).show();
        } else {
            changeUsername(newName);
        }
    }

    public void changeUsername(String newName) {
        // An empty token stops here with a toast and sends no request.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        // The request runs on the IO scheduler, and results are delivered on the main thread for
        // the toasts and finish().
        apiService.updateNickname(newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error is logged, but only timeouts and HTTP errors get a toast;
                        // other exception types are logged only.
                        Log.e(tag, "onError: " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            // The server's 500 status is taken to mean the name is already in use;
                            // any other HTTP status gets the generic network toast.
                            if (code == 500) {
                                Toast.makeText(MyApplication.context, "此用户名已被占用", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    public void handleResult(ResponseResult responseResult) {
                        if (responseResult.getCode() == 200) {
                            // The previous name is read only for the log line, before it is
                            // overwritten.
                            String name = (String) SpUtils.get(MyApplication.context, "user_nick_name", "");
                            Log.e(tag, "onNext: "+name );
                            // newName comes from the enclosing call, and storing it means the next
                            // initData prefills the new name.
                            SpUtils.put(MyApplication.context, "user_nick_name", newName);
                            Toast.makeText(MyApplication.context, "用户名修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On a non-200 code the screen stays open and shows the server's
                            // message.
                            Toast.makeText(MyApplication.context, responseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
