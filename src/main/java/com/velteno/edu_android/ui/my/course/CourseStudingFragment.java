/*
 * Shows the signed-in user's in-progress ("learning") courses as a paged list with pull-to-refresh
 * and load-more. requestData sends the saved token and the current offset to
 * ApiService.getMyCourses, then on the main thread shows the list, an empty view, an error view or
 * a spinner. Refresh, retry taps, errors and OrderEvent all reset offset to 0 and clear the
 * adapter, while load-more continues from the current offset. The adapter holds every page loaded
 * since the last reset.
 */
package com.velteno.edu_android.ui.my.course;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.velteno.edu_android.model.bean.MyCourseBean;
import com.velteno.edu_android.model.bean.MyCourseData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class CourseStudingFragment extends BaseFragment {
    private final String tag = CourseStudingFragment.class.getSimpleName();
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.list_studying)
    RecyclerView mListStuding;
    @BindView(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @BindView(R.id.mine_studying_error_layout)
    EmptyLayout mNetErrorLayout;
    @BindView(R.id.learning_loading_view)
    ProgressBar mLoadingView;
    /**
     * Replaced by each successful page. Only this latest page is appended to the adapter by
     * showStudyingList.
     */
    List<MyCourseBean> studyingList = new ArrayList<>();
    MyCourseStudyingListAdapter studyingAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Count of items already shown, used as the paging offset. After pages of 10 and 5 items it is
     * 15.
     */
    private int offset = 0;

    public static CourseStudingFragment newInstance(){
        return new CourseStudingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_studying;
    }
    @Override
    public void initViews(View mRootView) {
        emptyLayout.setVisibility(View.GONE);
        mListStuding.setVisibility(View.VISIBLE);
        studyingAdapter = new MyCourseStudyingListAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        mListStuding.setLayoutManager(layoutManager);
        mListStuding.setAdapter(studyingAdapter);
        // Registers for OrderEvent delivery through EventBus; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }
    @Override
    public void initData() {
        mLoadingView.setVisibility(View.VISIBLE);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setLoadmoreFinished(true);
        requestData();
    }

    private void requestData() {
        String token = (String) SpUtils.get(MyApplication.context,"token","");
        // With no stored token, nothing is requested and only a toast appears.
        if (token.equals("")){
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        }else {
            ApiService studingApi = ApiClient.createService(ApiService.class,token);
            // Fetches the "learning" list from offset onward. Work runs on an IO thread and
            // results come back on the main thread, where the views can be changed.
            studingApi.getMyCourses("learning",String.valueOf(offset))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseResult<MyCourseData>>() {
                        @Override
                        public void onCompleted() {
                            Log.e(tag, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoadingView.setVisibility(View.GONE);
                            offset = 0;
                            studyingAdapter.clearItems();
                            mRefreshLayout.finishRefresh(false);
                            mRefreshLayout.finishLoadmore(false);
                            mRefreshLayout.setLoadmoreFinished(true);
                            mRefreshLayout.setEnableRefresh(false);
                            mListStuding.setVisibility(View.GONE);
                            mNetErrorLayout.setVisibility(View.VISIBLE);
                            Log.e(tag, "onError: "+e.getMessage());
                            emptyLayout.setVisibility(View.GONE);
                            // Only timeouts and HTTP error statuses produce a toast; other errors
                            // appear only in the log.
                            if (e instanceof SocketTimeoutException){
                                Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                            }else if (e instanceof HttpException){
                                Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                            Log.e(tag, "onError: "+e);
                        }

                        @Override
                        public void onNext(ResponseResult<MyCourseData> dataResponseResult) {
                            handleResult(dataResponseResult);
                        }

                        private void handleResult(ResponseResult<MyCourseData> dataResponseResult) {
                            // Error and loading views are hidden for every response, whatever its
                            // code.
                            mNetErrorLayout.setVisibility(View.GONE);
                            mLoadingView.setVisibility(View.GONE);
                            // Only code 200 updates the list. Any other code shows the server's
                            // message and changes nothing else.
                            if (dataResponseResult.getCode()==200){
                                mRefreshLayout.finishRefresh();
                                // Total 0 means no in-progress courses at all, so the empty view
                                // is shown and refresh is allowed so the user can pull to check
                                // again.
                                if (dataResponseResult.getData().getTotal()==0){
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    mListStuding.setVisibility(View.GONE);
                                    mRefreshLayout.setEnableRefresh(true);
                                }else {
                                    studyingList = dataResponseResult.getData().getResources();
                                    Log.e(tag, "onNext: "+studyingList );
                                    // An empty page while total is non-zero means paging has
                                    // passed the last item, so load-more is closed with no more
                                    // data and offset stays put.
                                    if (studyingList.size()==0){
                                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                                        Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // For a non-empty page, gestures are re-enabled, the page
                                        // is appended, and offset then grows by its size. For
                                        // example, offset 10 with 5 items becomes 15.
                                        mRefreshLayout.finishLoadmore();
                                        mRefreshLayout.setLoadmoreFinished(false);
                                        mRefreshLayout.setEnableRefresh(true);
                                        showStudyingList();
                                        // Checked before offset is advanced, so only the first
                                        // page scrolls the list back to the top.
                                        if (offset==0){
                                            mListStuding.scrollToPosition(0);
                                        }
                                        offset += studyingList.size();
                                    }
                                }
                            }else {
                                Toast.makeText(getActivity(), dataResponseResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Appends without clearing; refresh, retry and error paths clear the adapter themselves before
     * a new first page.
     */
    private void showStudyingList() {
        emptyLayout.setVisibility(View.GONE);
        mListStuding.setVisibility(View.VISIBLE);
        studyingAdapter.addItems(studyingList);
    }

    @Override
    public void initListeners() {
        // Refresh resets offset and clears old items first so that page one replaces the list
        // instead of being appended to it.
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                offset = 0;
                studyingAdapter.clearItems();
                requestData();
            }
        });
        // Load-more requests the next page from the current offset.
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // Turns on automatic load-more, so reaching the end of the list can start onLoadmore
        // without a pull gesture. initData sets the same flag to false, so whichever of the two
        // runs last decides.
        mRefreshLayout.setEnableAutoLoadmore(true);
        // Error-layout taps go to onRetryTouch, and list item clicks open the course detail for
        // the clicked id.
        mNetErrorLayout.setOnTouchListener(this::onRetryTouch);
        studyingAdapter.setOnItemClickListener(this::openDetail);
    }

    /**
     * A tap on the error layout reloads from the first page. Returning false leaves the touch
     * unconsumed.
     */
    boolean onRetryTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;// 一次点击只加载一次
        offset = 0;
        studyingAdapter.clearItems();
        // Shows the spinner again, since onError hid it; the retry's response or error hides it
        // once more.
        mLoadingView.setVisibility(View.VISIBLE);
        requestData();
        return false;
    }

    void openDetail(View view, String cid) {
        DetailActivity.startDetail(getActivity(), cid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {
        Log.e("Order", "onMoonEvent: "+event );
        offset = 0;
        studyingAdapter.clearItems();
        mRefreshLayout.autoRefresh();
    }
}
