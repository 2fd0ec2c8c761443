/*
 * Shows one course's reviews as a page of a CustomViewPager and loads them in pages of ten, using
 * loadedCount as the offset. Two triggers request the next page: a ScrollUpEvent posted through
 * EventBus, and the list itself settling after a scroll. Each trigger checks that the last item is
 * visible, shows the progress bar, and calls loadReviews after one second. The visible progress
 * bar acts as the in-flight flag; it is hidden when a response or error arrives. Each page
 * received is appended to the adapter, and a reported total of zero switches to the empty layout.
 */
package com.velteno.edu_android.ui.detail.appraise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.event.ScrollUpEvent;
import com.velteno.edu_android.model.bean.DetailAppraiseBean;
import com.velteno.edu_android.model.bean.DetailAppraiseData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.CustomViewPager;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class DetailAppraiseFragment extends BaseFragment {
    static final String TAG = DetailAppraiseFragment.class.getSimpleName();
    private String courseId;
    private Subscription subscription;//页面销毁时取消
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.recycler)
    RecyclerView mReviewList;
    @BindView(R.id.rl_empty)
    RelativeLayout emptyLayout;
    /**
     * Sent as a string query value, like the offset.
     */
    private final String pageSize="10";
    /**
     * Offset of the next request, raised by the number of reviews received. It goes 0, then 10
     * after a full first page, so the second request asks for offset "10".
     */
    private int loadedCount;
    /**
     * Index at which this fragment's view is added to the pager.
     */
    private int pageIndex=2;
    private final CustomViewPager viewPager;
    DetailAppraiseAdapter adapter;
    /**
     * Holds only the page most recently received, not every review shown.
     */
    List<DetailAppraiseBean> reviews=new ArrayList<>();
    /**
     * Written by both load triggers and by onScrolled.
     */
    int lastVisiblePosition;

    /**
     * The pager and course id come through the constructor rather than an arguments Bundle, so
     * both are fixed for this instance's lifetime.
     */
    public DetailAppraiseFragment(CustomViewPager viewPager,String courseId){
        this.viewPager=viewPager;
        this.courseId=courseId;
        Log.e(TAG,"newInstance: courseid**:"+courseId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_appraise;
    }

    @Override
    public void initParams() {
        adapter=new DetailAppraiseAdapter(getActivity());
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        rootView=view;
        ButterKnife.bind(this,view);
        // Hands the inflated view to the pager so it can be shown as page 2.
        viewPager.addPage(view,pageIndex);
        return view;
    }

    @Override
    public void initData() {
        mReviewList.setNestedScrollingEnabled(false);
        mReviewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mReviewList.setAdapter(adapter);
        // Loads the first page only while nothing has been loaded yet. Once reviews have arrived,
        // later calls only rewire the list.
        if(loadedCount<=0)loadReviews();
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onScroll(ScrollUpEvent event){
        // A visible progress bar marks a load in flight, so no second load is scheduled until
        // the load ends and hides it.
        if(mProgressBar.getVisibility()!=View.VISIBLE){
            //RecyclerView.LayoutManager中获取索引
            if(mReviewList.getLayoutManager().getItemCount()>1){
                // With 10 items, the last one visible has index 9, so 9+1 equals the count of 10
                // and the next page is requested.
                lastVisiblePosition= ((LinearLayoutManager)mReviewList.getLayoutManager()).findLastVisibleItemPosition();
                if(lastVisiblePosition+1==mReviewList.getLayoutManager().getItemCount()){
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The request starts one second after the progress bar appears. The bar stays
                    // visible during that delay, so repeated events are ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    },1000);
                }
            }
        }
    }
    void loadMore(){
        loadReviews();
        Log.e(TAG,"onScrollStateChanged: -------------------------加载更多");
    }

    @Override
    public void initListeners() {
        // Covers scrolling done inside the list itself, using the same end-of-list test as
        // onScroll.
        mReviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.e(TAG,"onScrollStateChanged: ########-------------------");
                // Acts only once scrolling has settled and no load is already pending.
                if(mProgressBar.getVisibility()!=View.VISIBLE&&newState==RecyclerView.SCROLL_STATE_IDLE){
                    if(mReviewList.getLayoutManager().getItemCount()>1){
                        lastVisiblePosition= ((LinearLayoutManager)mReviewList.getLayoutManager()).findLastVisibleItemPosition();
                        if(lastVisiblePosition+1==mReviewList.getLayoutManager().getItemCount()){
                            mProgressBar.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreFromScroll();
                                }
                            },1000);
                        }
                    }
                }
            }
            void loadMoreFromScroll(){
                loadReviews();
                Log.e(TAG,"onScrollStateChanged: -------------------------加载更多");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e(TAG,"onScrolled: %%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                // Keeps the last visible position current while scrolling. Both triggers recompute
                // it anyway before testing it.
                lastVisiblePosition= ((LinearLayoutManager)mReviewList.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    public void loadReviews(){
        // Builds a service per request, with the token saved in SharedPreferences, or an empty
        // string if none is saved.
        ApiService service = ApiClient.createService(ApiService.class, (String) SpUtils.get(MyApplication.context,"token",""));
        // Each call replaces subscription, so onDestroy can cancel only the most recent request.
        subscription = service.getCourseReviews(courseId,""+loadedCount,pageSize).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                Log.e(TAG,"onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG,"onError"+e.toString());
                // Hiding the bar re-enables both triggers. loadedCount is unchanged, so the next
                // attempt asks for the same offset again.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object o) {
                handleResult((ResponseResult<DetailAppraiseData>)o);
            }

            public void handleResult(ResponseResult<DetailAppraiseData> result){
                // A total of zero means the course has no reviews: the empty layout replaces the
                // list.
                if(result.getData().getTotal()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    mReviewList.setVisibility(View.GONE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    mReviewList.setVisibility(View.VISIBLE);
                    Log.e("DetailAppraiseFragment", "onNext: " + result.getData());
                    reviews=result.getData().getResources();
                    // An empty page leaves the offset where it was, so reaching the end again
                    // repeats the same request.
                    loadedCount+=reviews.size();
                    adapter.addItems(reviews);
                }
                // Runs on both branches, ending the in-flight state.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initParams, so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
