/*
 * Shows the paged list of message conversations and loads it ten items at a time. initData wires
 * the RecyclerView to a MessageListAdapter and starts the first load. initListeners adds two more
 * triggers: a load when scrolling stops at the last row, and a retry when the error layout is
 * tapped. Each load requests the page at the current offset on an IO thread and handles the result
 * on the main thread, where handleResponse or onError switch between the list, empty, error and
 * spinner views. onDestroy drops pending delayed loads and the current subscription.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.MsgResponse;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.EmptyLayout;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageFragment extends BaseFragment {
    private final String TAG = MessageFragment.class.getSimpleName();

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.empty)
    RelativeLayout mEmptyLayout;//无消息布局
    @BindView(R.id.message_error_layout)
    EmptyLayout mNetErrorLayout;//网络错误布局
    @BindView(R.id.message_loading_view)
    ProgressBar mLoadingView;//加载
    private MessageListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Refreshed on every scroll event and read again when scrolling stops, to tell whether the
     * last row is on screen.
     */
    int lastVisiblePosition;//最后一个可见条目的位置
    /**
     * Count of items received so far, sent as the start index of the next page.
     */
    private int offset = 0;//默认是0
    private int pendingCount=0;
    private final Handler handler = new Handler();//页面销毁时取消延时加载
    private Subscription subscription;//页面销毁时取消

    public static MessageFragment newInstance(){
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initData() {
        adapter = new MessageListAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The full-screen loading view stays up until a response or an error hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        loadMessages();
    }

    @Override
    public void initListeners() {
        //recycler加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A visible footer spinner means a load is already pending, so this check stops
                // one scroll from queuing a second load; lists with one row or none never page.
                if (mProgressBar.getVisibility() != View.VISIBLE && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getItemCount()>1) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 rows and row 9 the last one visible, 9 + 1 equals 10, so
                    // the next page is requested.
                    if (lastVisiblePosition+1 == layoutManager.getItemCount()){
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The spinner stays visible for this one-second delay; handleResponse
                        // hides it again.
                        handler.postDelayed(() -> loadMore(), 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            private void loadMore(){
                loadMessages();
            }
        });

        //网络异常布局监听
        mNetErrorLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;// 一次点击只加载一次
            mLoadingView.setVisibility(View.VISIBLE);
            loadMessages();
            // Returning false leaves the touch unconsumed, so the layout's own touch handling
            // still runs.
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback on this handler, including a loadMore still waiting
        // out its delay.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * 分页获取消息列表
     */
    final void loadMessages(){
        String token = (String) SpUtils.get(getContext(), "token","");
        // With no stored token no request is made, and the views are left as they are.
        if (!TextUtils.isEmpty(token)){
            // The page size is fixed at 10 and the offset is sent as a string; the returned
            // subscription is kept so onDestroy can cancel it.
            subscription = ApiClient.createService(ApiService.class,token)
                    .getMessages(String.valueOf(offset),"10")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MsgResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoadingView.setVisibility(View.GONE);
                            mNetErrorLayout.setVisibility(View.VISIBLE);
                            Log.e(TAG, "onError: "+e.getMessage() );
                            // Only timeouts and HTTP error responses get a toast; other failures
                            // are only logged.
                            if (e instanceof SocketTimeoutException){
                                Toast.makeText(MyApplication.context,"网络连接超时",Toast.LENGTH_SHORT).show();
                            }else if (e instanceof HttpException){
                                Toast.makeText(MyApplication.context,"网络连接错误",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MsgResponse data) {
                            handleResponse(data);
                        }
                    });
        }
    }
    /**
     * A 200 code with a total of 0 switches to the empty layout; otherwise the page's items are
     * appended and offset moves past them.
     */
    public void handleResponse(MsgResponse data) {
        mLoadingView.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);
        if (data.getCode() == 200){
            if (data.getData().getTotal() == 0){
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else {
                mEmptyLayout.setVisibility(View.INVISIBLE);
                List<MsgResponse.DataBean.ResourcesBean> items = data.getData().getResources();
                if (items.size() == 0) {
                    Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
                } else {
                    adapter.addItems(items);
                    // Example: offset 10 and a page of 10 items gives 20, so the next request
                    // starts at item 20; an empty page leaves offset unchanged.
                    offset = offset + items.size();
                }
            }
            mProgressBar.setVisibility(View.GONE);
        }else {
            // On a non-200 code the success field's text is shown and the list is left as it is;
            // the footer spinner goes, so a later scroll can load again.
            Toast.makeText(getActivity(),data.getSuccess(),Toast.LENGTH_SHORT).show();
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
