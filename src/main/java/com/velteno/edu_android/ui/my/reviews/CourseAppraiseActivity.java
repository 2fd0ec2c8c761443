/*
 * Shows the user's course reviews as a paged list that grows through load-more. initViews attaches
 * the adapter; initData shows the spinner and calls requestData, which reads the stored token and
 * asks the API for reviews starting at offset, handling the reply on the main thread. offset is
 * shared state: each non-empty page advances it by the page size, while pull-to-refresh, tapping
 * the error layout and any request error reset it to 0 and clear the adapter. Each reply switches
 * the screen to the list, the empty layout or the network error layout. requestData's callbacks
 * and the listeners use the adapter, so they need initViews to have run first.
 */
package com.velteno.edu_android.ui.my.reviews;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.MyAppraiseBean;
import com.velteno.edu_android.model.bean.MyAppraiseData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * describe： 我对各个课程的评价
 */

public class CourseAppraiseActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.appraise_list)
    RecyclerView mAppriseList;
    @BindView(R.id.appraise_loading_view)
    ProgressBar mLoadingView;

    /**
     * Log tag for every Log.e call in this class.
     */
    private final String tag = CourseAppraiseActivity.class.getSimpleName();
    /**
     * Holds only the most recent page, because each success replaces it; the adapter keeps the
     * full accumulated list.
     */
    List<MyAppraiseBean> appraises = new ArrayList<>();
    CourseAppraiseAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Number of reviews loaded so far, sent as the start of the next page; for example, after a
     * first page of 10 items it is 10, so load-more asks from 10.
     */
    private int offset = 0;// 分页，起始位置
    /**
     * Shown when the server reports a total of 0 or less.
     */
    @BindView(R.id.rl_empty)
    RelativeLayout emptyLayout;
    /**
     * Shown after a failed request; tapping it reloads from the first page.
     */
    @BindView(R.id.appraise_empty_layout)
    EmptyLayout netErrorLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_appraise;
    }

    /**
     * Opens the screen with no extras, since the list is fetched from the stored token alone.
     */
    public static void start(FragmentActivity context) {
        Intent intent = new Intent(context, CourseAppraiseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The spinner stays until requestData's token check or one of its callbacks hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        //设置刷新和加载
        mRefreshLayout.setEnableRefresh(false);
        // Pull-to-refresh and paging stay off until a successful reply turns them on, so no second
        // request can start during the first one.
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setLoadmoreFinished(true);
        requestData();
    }

    @Override
    public void initViews() {
        emptyLayout.setVisibility(View.GONE);
        mAppriseList.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        // Created here because requestData's callbacks and all three listeners call into it.
        adapter = new CourseAppraiseAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        mAppriseList.setLayoutManager(layoutManager);
        mAppriseList.setAdapter(adapter);
    }

    /**
     * Loads one page starting at offset. With no stored token it shows a toast, ends the loading
     * indicators and sends no request.
     */
    private void requestData() {
        // A missing token gives the empty default, which the next check treats as no token.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
            mLoadingView.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        } else {
            Log.e(tag, "requestData");
            // The token goes into the service; offset is turned into a string and sent as the page
            // start.
            ApiClient
                    .createService(ApiService.class, token)
                    .getMyCourseReviews(offset + "")
                    .subscribeOn(rx.schedulers.Schedulers.io())// 异步请求
                    .observeOn(AndroidSchedulers.mainThread())// 回调在主线程中执行
                    .subscribe(new Subscriber<ResponseResult<MyAppraiseData>>() {
                        @Override
                        public void onNext(ResponseResult<MyAppraiseData> myAppraiseBeanResponseResult) {
                            mLoadingView.setVisibility(View.GONE);
                            // Success turns pull-to-refresh back on after initData or onError
                            // turned it off.
                            mRefreshLayout.setEnableRefresh(true);
                            mRefreshLayout.finishRefresh();
                            Log.e(tag, "onNext: " + myAppraiseBeanResponseResult.getData());
                            netErrorLayout.setVisibility(View.GONE);
                            if (myAppraiseBeanResponseResult.getData().getTotal() <= 0) {// 成功获取到数据，但是数据的返回量为空
                                emptyLayout.setVisibility(View.VISIBLE);
                                mAppriseList.setVisibility(View.GONE);
                                // With nothing to load at all, paging is closed so no further page
                                // is requested.
                                mRefreshLayout.setLoadmoreFinished(true);
                            } else {// 成功获取数据，并且有返回内容
                                mAppriseList.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                List<MyAppraiseBean> resources = myAppraiseBeanResponseResult.getData().getResources();
                                // 请求成功但是没有更多数据了会走这个分支，首次请求没有数据不会走这个分支
                                if (resources.size() <= 0 && offset != 0) {
                                    // For example, offset 20 with an empty page shows this toast
                                    // and marks paging as done.
                                    Toast.makeText(CourseAppraiseActivity.this, "没有更多评价了", Toast.LENGTH_SHORT).show();
                                    mRefreshLayout.finishLoadmoreWithNoMoreData();
                                } else {// 首次请求成功或者加载更多成功
                                    // Also reached when the first page comes back empty despite a
                                    // positive total; nothing is added and offset stays 0.
                                    appraises = resources;// 获取到的数据源
                                    // The adapter appends, so earlier pages remain on screen.
                                    adapter.addItems(appraises);// 将数据源添加到adapter中
                                    // 仅仅在首次请求数据时获取到数据集时才会执行。
                                    if (offset == 0) {
                                        mAppriseList.scrollToPosition(0);
                                    }
                                    // Worked example: offset 0 plus a page of 10 gives 10; a next
                                    // page of 5 gives 15.
                                    offset = offset + resources.size();
                                    mRefreshLayout.finishLoadmore();
                                    // Reopens paging, which initData, the empty-total branch or an
                                    // error may have closed.
                                    mRefreshLayout.setLoadmoreFinished(false);
                                }

                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Only logs; all view updates happen in onNext or onError.
                            Log.e(tag, "onCompleted: ");
                        }

                        /**
                         * 请求出错：清空数据，隐藏列表，显示网络错误布局。
                         */
                        @Override
                        public void onError(Throwable throwable) {
                            mLoadingView.setVisibility(View.GONE);
                            // Resetting offset and clearing the adapter means the next request
                            // starts again from the first page.
                            offset = 0;
                            adapter.clearItems();// 清空id为 {@link R.id.appraise_list}的布局的所有item
                            mRefreshLayout.finishRefresh(false);  //完成刷新
                            mRefreshLayout.finishLoadmore(false);  //完成加载
                            mAppriseList.setVisibility(View.GONE);
                            netErrorLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // With refresh off and paging closed, the way to retry is tapping the
                            // error layout.
                            mRefreshLayout.setEnableRefresh(false);
                            mRefreshLayout.setLoadmoreFinished(true);
                            Log.e(tag, "onError: " + throwable);
                            // Only timeouts and HTTP errors get a toast; any other error just
                            // shows the error layout.
                            if (throwable instanceof SocketTimeoutException) {
                                Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                            } else if (throwable instanceof HttpException) {
                                Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void initListeners() {
        // 设置刷新监听器
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Refresh rebuilds the list from the first page rather than appending to it.
                offset = 0;
                adapter.clearItems();
                requestData();
            }
        });
        // 设置加载更多监听器
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Continues from the current offset without clearing, so the next page is
                // appended.
                requestData();
            }
        });

        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as refresh, and the spinner is shown again because the list and error
                // views give no other sign of loading.
                offset = 0;
                adapter.clearItems();
                mLoadingView.setVisibility(View.VISIBLE);
                requestData();
            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        // Closes this screen and returns to the previous one.
        finish();
    }
}
