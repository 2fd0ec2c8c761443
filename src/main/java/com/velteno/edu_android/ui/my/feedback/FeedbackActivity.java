/*
 * Sends user feedback as a private message. The send button checks the trimmed text, then posts it
 * through the API's sendMessage call to the account named by a string resource. The button is
 * disabled while a request is in flight and is enabled again only by failed(), so a user cannot
 * send twice, and on success the screen closes. The request runs on an IO thread and its result is
 * delivered on the main thread, where the toasts and view changes are made.
 */
package com.velteno.edu_android.ui.my.feedback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.SendMsgData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈：服务端没有反馈接口，反馈内容以私信发给学校的账号（R.string.feedback_account）。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    EditText mContent;
    View mSend;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        mContent = findViewById(R.id.feedback_content);
        mSend = findViewById(R.id.feedback_send);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.feedback_back).setOnClickListener(this);
        mSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_send:
                // Trimming means text made only of spaces or line breaks counts as empty and is
                // never sent.
                String content = mContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    send(content);
                }
                break;
        }
    }

    private void send(String content) {
        // The token saved under "token" authorizes the call; when none is saved, the empty default
        // is passed.
        String token = (String) SpUtils.get(this, "token", "");
        // Disabled before the request so repeated taps cannot queue duplicate messages; failed()
        // is the only place that enables it again.
        mSend.setEnabled(false);
        ApiClient.createService(ApiService.class, token).sendMessage(getString(R.string.feedback_account), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<SendMsgData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors end up here and take the same path as a
                        // rejected reply.
                        failed();
                    }

                    @Override
                    public void onNext(ResponseResult<SendMsgData> result) {
                        // Success needs both response code 200 and a success flag equal to the
                        // string "true"; anything else, such as code 200 with "false", counts as a
                        // failure.
                        if (result.getCode() == 200 && "true".equals(result.getData().getSuccess())) {
                            Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            failed();
                        }
                    }
                });
    }

    /**
     * Shared by both failure paths: it tells the user and enables the send button again so they
     * can retry.
     */
    private void failed() {
        Toast.makeText(this, "反馈发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
        mSend.setEnabled(true);
    }
}
