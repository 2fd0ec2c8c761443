/*
 * Shows a private-message conversation with one contact and lets the user send new messages. start
 * passes the contact as a serializable extra and stores a static ChatCallback; initData then reads
 * the contact, sets up ChatAdapter and loads the first page of 10. Scrolling to the top while the
 * progress bar is hidden pages in older messages through loadMore, with offset counting how many
 * messages have been fetched. A send disables the button, posts the message, then fetches the
 * newest single message and adds it. Leaving through back hands the last sent message to the
 * callback.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.MsgDetailData;
import com.velteno.edu_android.model.bean.MsgResponse;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.SendMsgData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.ContainsEmojiEditText;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 私信详情页
 */

public class CommunicateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.other_name)
    TextView mOtherTv;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;//内容列表
    @BindView(R.id.chat_input)
    RelativeLayout mEditLayout;
    @BindView(R.id.edit_input)
    ContainsEmojiEditText mEditText;
    @BindView(R.id.img_send)
    ImageView mImgSend;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * The conversation partner from the "bean" extra. Its id keys every fetch, and its nickname is
     * shown in the header and passed to sendMessage.
     */
    MsgResponse.DataBean.ResourcesBean contact;
    /**
     * Static so that start can set it before the activity exists. Each start replaces the previous
     * callback.
     */
    static ChatCallback chatCallback;
    static final String TAG = CommunicateActivity.class.getSimpleName();
    LinearLayoutManager layoutManager;
    ChatAdapter adapter;
    /**
     * Set only by loadLatestMessages, so both fields stay null unless a send succeeded on this
     * screen.
     */
    private String lastCreatedTime;//最后一条私信的创建时间
    private String lastContent;//最后一条私信的内容
    /**
     * The number of messages fetched so far, sent as the server offset for the next page. For
     * example, a first load of 10 makes it 10, so loadMore then asks from 10; a sent message
     * fetched afterward adds 1, giving 11.
     */
    private int offset = 0;
    //当前屏的第一条
    int firstVisiblePosition;
    //当前屏的最后一条
    int lastVisiblePosition;
    /**
     * The total reported by the server on each page load; loadMore compares it with the adapter's
     * item count.
     */
    int totalCount;//总条数

    public static void setChatCallback(ChatCallback chatCallback) {
        CommunicateActivity.chatCallback = chatCallback;
    }

    public static void start(Context context, MsgResponse.DataBean.ResourcesBean contact, ChatCallback chatCallback) {
        Intent i = new Intent(context, CommunicateActivity.class);
        i.putExtra("bean", contact);
        // FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an
        // Activity. The callback is stored before startActivity, so it is already in place for the
        // new instance.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommunicateActivity.setChatCallback(chatCallback);
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate;
    }

    @Override
    public void initListeners() {
        mImgBack.setOnClickListener(this);
        mImgSend.setOnClickListener(this);
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // onEditTouch returns false, so the input still gets its normal touch handling.
                return onEditTouch(view, motionEvent);
            }
        });
        mEditText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.e(TAG, "onLayoutChange: ************************");
                // This listener only logs the last visible position on each layout change.
                Log.e(TAG, "onNext: ##############pos:" + layoutManager.findLastVisibleItemPosition());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A visible progress bar acts as the "load in progress" flag, so a new load starts
                // only while it is hidden. It is hidden again by loadMessages' result and error
                // handlers, or by loadMore when nothing is left to load.
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Loads only once the list has stopped with item 0 in view. The bar shows
                        // at once, and loadMore runs one second later on the main thread, where
                        // this Handler was created.
                        if (firstVisiblePosition == 0) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMore();
                                }
                            }, 1000);
                        }
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the visible range current while scrolling, so loadMessages' scroll target
                // uses the latest lastVisiblePosition.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    void loadMore() {
        // More pages exist while the server total exceeds the items held. For example, a total of
        // 25 with 20 shown loads again; with 25 shown, it hides the bar and reports that
        // everything is loaded.
        if (totalCount > adapter.getItemCount()) {
            Log.e(TAG, "onScrollStateChanged: total:" + totalCount);
            Log.e(TAG, "onScrollStateChanged: mCommunicateAdapter.getItemCount():" + adapter.getItemCount());
            loadMessages(contact.getId());
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(CommunicateActivity.this, "全部加载完毕..", Toast.LENGTH_SHORT).show();
        }
    }

    final boolean onEditTouch(View view, MotionEvent motionEvent) {
        // The whole softInputMode value is compared with the hidden-state constant. When they
        // differ, the scroll to the last message is posted 300 ms later instead of running during
        // the touch.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // 延迟滚动到最后一条消息
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 300);
        }
        return false;
    }

    final void scrollToBottom() {
        // The last index is the count minus one, so 12 messages scroll to position 11.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void initData() {
        if (getIntent()!=null){
            contact = (MsgResponse.DataBean.ResourcesBean) getIntent().getSerializableExtra("bean");
        }
        // contact must be non-null here, since its nickname and id are read at once; start always
        // supplies it under "bean".
        mOtherTv.setText(contact.getNickname());
        adapter = new ChatAdapter();
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        //请求私信内容
        loadMessages(contact.getId());
    }

    private void loadMessages(String otherId) {
        String token = (String) SpUtils.get(this, "token", "");
        // Without a stored token, no request is made and the progress bar is left as it is.
        if (!TextUtils.isEmpty(token)) {
            Log.e(TAG, "requestData: 私信otherid:" + otherId);
            // Requests 10 messages starting at offset, on the IO scheduler, and handles the result
            // on the main thread.
            ApiClient.createService(ApiService.class, token).getMessageDetail(otherId, String.valueOf(offset), "10")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hiding the bar on error lets a later scroll to the top try again.
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber receives Object, so each result is cast to the
                            // expected response type.
                            handleResult((ResponseResult<MsgDetailData>) o);
                        }

                        public void handleResult(ResponseResult<MsgDetailData> result) {
                            if (result.getCode() == 200) {
                                List<MsgDetailData.ResourcesBean> items = result.getData().getResources();
                                // The total is re-parsed from the server's string on every page.
                                totalCount = Integer.parseInt(result.getData().getTotal());
                                // An empty page after the first one means nothing older remains.
                                // An empty first page falls through to the else branch.
                                if (items.size() == 0 && offset != 0) {
                                    Toast.makeText(CommunicateActivity.this, "已全部加载完毕", Toast.LENGTH_SHORT).show();
                                    mProgressBar.setVisibility(View.GONE);
                                } else {
                                    adapter.addMessages(items, false);
                                    mProgressBar.setVisibility(View.GONE);
                                    //首次加载定位到，否则定位到当前屏最后一条消息
                                    if (offset == 0) {
                                        // On the first page the list jumps to its last item; for
                                        // example, 10 items go to position 9.
                                        mRecyclerView.scrollToPosition(items.size() - 1);
                                    } else {
                                        // On later pages the target is the previous last visible
                                        // row moved by the page size; for example,
                                        // lastVisiblePosition 7 with 10 new items gives position
                                        // 16.
                                        mRecyclerView.scrollToPosition(lastVisiblePosition - 1 + items.size());
                                    }
                                    // offset grows only by the items actually received.
                                    offset = offset + items.size();
                                    Log.e(TAG, "onNext: " + layoutManager.findLastVisibleItemPosition());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The callback fires only after a successful send on this screen, because only
                // loadLatestMessages fills these fields; finish follows either way.
                if (!TextUtils.isEmpty(lastCreatedTime) && !TextUtils.isEmpty(lastContent)){
                    chatCallback.onExit(lastCreatedTime,lastContent);
                }
                finish();
                break;
            case R.id.img_send:
                trySend();
                break;
        }
    }

    private void trySend() {
        // Disabling the button first blocks a second send until this one ends. Each rejection
        // branch below re-enables it.
        mImgSend.setClickable(false);
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "发送消息不能为空", Toast.LENGTH_SHORT).show();
            mImgSend.setClickable(true);
        } else if (content.length() > 500) {
            Toast.makeText(this, "发送的消息长度不能超过500位", Toast.LENGTH_SHORT).show();
            mImgSend.setClickable(true);
        } else {
            sendMessage(content);
        }
    }

    private void sendMessage(String content) {
        if (contact == null) {
            return;
        }
        String token = (String) SpUtils.get(this, "token", "");
        if (!TextUtils.isEmpty(token)) {
            // Passes the contact's nickname as the first argument, together with the trimmed
            // content.
            ApiClient.createService(ApiService.class, token).sendMessage(contact.getNickname(), content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mImgSend.setClickable(true);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult<SendMsgData>) o);
                        }

                        public void handleResult(ResponseResult<SendMsgData> result) {
                            if (result.getCode() == 200) {
                                // success is compared with the string "true", and any other value
                                // counts as a failure and re-enables the button. On success the
                                // button stays disabled until the follow-up fetch ends.
                                if (result.getData().getSuccess().equals("true")) {
                                    Toast.makeText(CommunicateActivity.this, "发送私信成功", Toast.LENGTH_SHORT).show();
                                    loadLatestMessages(contact.getId());
                                } else {
                                    Toast.makeText(CommunicateActivity.this, "发送私信失败", Toast.LENGTH_SHORT).show();
                                    mImgSend.setClickable(true);
                                }
                                // The input is cleared for any 200 response, whether or not the
                                // send succeeded. Other codes keep the text and show the server's
                                // message.
                                mEditText.setText("");
                            } else {
                                Toast.makeText(CommunicateActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                mImgSend.setClickable(true);
                            }
                        }
                    });
        }
    }

    private void loadLatestMessages(String otherId) {
        String token = (String) SpUtils.get(this, "token", "");
        if (!TextUtils.isEmpty(token)) {
            Log.e(TAG, "requestData: 私信otherid:" + otherId);
            // Fetches one message from offset 0, treated as the one just sent. It is added with
            // the flag true, and the list scrolls to the end.
            ApiClient.createService(ApiService.class, token).getMessageDetail(otherId, "0", "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mImgSend.setClickable(true);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult<MsgDetailData>) o);
                        }

                        public void handleResult(ResponseResult<MsgDetailData> result) {
                            if (result.getCode() == 200) {
                                List<MsgDetailData.ResourcesBean> items = result.getData().getResources();
                                adapter.addMessages(items, true);
                                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                // These two values come from that single item and are later handed
                                // to chatCallback. offset grows by 1 so that older-page requests
                                // stay aligned.
                                lastCreatedTime = items.get(0).getCreatedTime();
                                lastContent = items.get(0).getContent();
                                offset = offset + items.size();
                            }
                            // Re-enabled for any response code, which ends the send cycle started
                            // in trySend.
                            mImgSend.setClickable(true);
                        }
                    });
        }
    }


    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: createdTime:"+lastCreatedTime);
        Log.e(TAG, "onBackPressed: content:"+lastContent);
        // Does the same as the back button: reports the last sent message before the default back
        // handling closes the screen.
        if (!TextUtils.isEmpty(lastCreatedTime) && !TextUtils.isEmpty(lastContent)){
            chatCallback.onExit(lastCreatedTime,lastContent);
        }
        super.onBackPressed();
    }

    /**
     * Receives the time and content of the last sent message when the screen is left through back.
     */
    interface ChatCallback {
        void onExit(String lastCreatedTime, String lastContent);
    }
}
