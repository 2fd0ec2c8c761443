/*
 * Shows one category's courses as a two-column grid and pages in more as the user reaches the end.
 * initParams creates the presenter, initViews attaches an initially empty CourseAdapter, and
 * initData reads the categoryId argument and requests the first page. The presenter then calls
 * back into showFirstPage or appendPage, and both append to the adapter. One scroll listener
 * serves both the list's own scrolling and onFeedScrolledToEnd: when the last item is reached, it
 * shows the footer progress bar and requests the next page two seconds later. This continues until
 * an empty page sets noMoreData, and touching the network error layout starts again from initData.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.ResourcesBean;
import com.velteno.edu_android.widget.EmptyLayout;

import java.util.List;

public class CourseCategoryFragment extends BaseFragment{
    @BindView(R.id.recycler)
    public  RecyclerView mRecycler;
    @BindView(R.id.course_empty)
    RelativeLayout mEmpty;
    /**
     * mProgressBar, mLoadingView and netErrorLayout are shown and hidden directly by
     * CourseCategoryPresenter's callbacks.
     */
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.loading_view)
    public  ProgressBar mLoadingView;
    @BindView(R.id.course_category_error)
    EmptyLayout netErrorLayout;

    /**
     * The id travels in the arguments bundle and is read back in initData, so it stays with the
     * fragment when the pager recreates it.
     */
    public static CourseCategoryFragment newInstance(String categoryId) {
        CourseCategoryFragment fragment = new CourseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }
    private String categoryId;
    CourseCategoryPresenter presenter;
    public GridLayoutManager layoutManager;
    private CourseAdapter adapter;
    /**
     * Set only by appendPage when a page comes back empty; while it is true, reaching the end no
     * longer schedules a request.
     */
    boolean noMoreData=false;
    /**
     * Kept in a field so onFeedScrolledToEnd can run the same end-of-list check as a real scroll.
     */
    private RecyclerView.OnScrollListener loadMoreListener;
    @Override
    public void initParams() {
        // The presenter keeps this fragment and writes to its view fields, so it must not call
        // back before the views are bound.
        presenter=new CourseCategoryPresenter(this);

    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_home_flag_category;
    }

    @Override
    public void initViews(View view) {
        // A null list gives an empty adapter; rows arrive later through showFirstPage and
        // appendPage.
        adapter = new CourseAdapter(getActivity(), null);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // With nested scrolling off, an outer scrolling parent moves the list, and that parent's
        // end-of-scroll event reaches onFeedScrolledToEnd.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setHasFixedSize(true);
        // The sizes scale with density: at density 2.0 the values are 30 px and 10 px.
        GridSpacingItemDecoration itemDecoration=new GridSpacingItemDecoration(dpToPx(15),dpToPx(5));
        mRecycler.addItemDecoration(itemDecoration);
        mRecycler.setAdapter(adapter);
    }
    private int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, so 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        return (int) ((dp * this.getActivity().getResources().getDisplayMetrics().density) + 0.5f);
    }
    @Override
    public void initListeners() {

        mRecycler.addOnScrollListener(loadMoreListener=new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    // With an empty list, the lookup returns -1 and item count minus one is also
                    // -1, so an idle event on an empty list counts as reaching the end.
                    int lastVisibleItemPosition=-1;
                    RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so this branch must come
                    // first to catch the grid; both branches call the same method.
                    if (layoutManager instanceof GridLayoutManager){
                        lastVisibleItemPosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
                    }else if (layoutManager instanceof LinearLayoutManager){
                        lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                    }else if (layoutManager instanceof StaggeredGridLayoutManager){
                        // A staggered grid reports one last position per span, and the largest of
                        // them is the true last visible item.
                        int[] lastVisiblePositions = new int[((StaggeredGridLayoutManager)layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(lastVisiblePositions);
                        lastVisibleItemPosition = findMax(lastVisiblePositions);
                    }
                    if (lastVisibleItemPosition==recyclerView.getLayoutManager().getItemCount()-1){
                        // reached the last item: load the next page
                        if (!noMoreData){
                            // The visible progress bar also acts as the busy flag that
                            // onFeedScrolledToEnd checks before starting another load.
                            mProgressBar.setVisibility(View.VISIBLE);
                            // The Handler is created on the thread running this scroll callback,
                            // and the request starts 2000 ms after the bar appears.
                            new Handler().postDelayed(()-> loadMore(),2000);
                        }
                    }
                }
            }
            void loadMore(){
                presenter.loadNextPage();
            }
        });
        netErrorLayout.setOnTouchListener((view, motionEvent)-> onNetErrorTouch(view,motionEvent));
    }

    final boolean onNetErrorTouch(View view, MotionEvent ev){
        // Only a finger lift reloads, and returning true consumes every touch so nothing under the
        // error layout receives it.
        if (ev.getAction() == MotionEvent.ACTION_UP) initData();
        return true;
    }

    /**
     * 首页外层NestedScrollView滑到底部时调用：列表整页展开，自身不滚动，按列表停止滚动时的规则加载下一页
     */
    public void onFeedScrolledToEnd(){
        // Skips the call while the footer bar is visible, that is while a delayed or running
        // next-page load is pending, so repeated end events do not pile up requests.
        if (mProgressBar.getVisibility()!=View.VISIBLE) loadMoreListener.onScrollStateChanged(mRecycler,RecyclerView.SCROLL_STATE_IDLE);
    }

    private int findMax(int[] lastPositions) {
        // The array must be non-empty; its length is the span count, which is at least one.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void initData() {
        // 请求网络数据
        if (getArguments()!=null){
            // Without arguments, categoryId stays null and is sent that way to the presenter.
            categoryId= (String) getArguments().get("categoryId");
        }
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.loadFirstPage(categoryId);
    }
    protected void showFirstPage(List<ResourcesBean> resourcesList){
        // An empty first page shows the empty view instead of the list; the adapter is still
        // updated either way.
        if (resourcesList.size()>0){
            mRecycler.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.INVISIBLE);
        }else{
            mRecycler.setVisibility(View.INVISIBLE);
            mEmpty.setVisibility(View.VISIBLE);
        }
        adapter.addResources(resourcesList);
    }
    protected void appendPage(List<ResourcesBean> resourcesBeen){
        // Hidden on every appended page, because reaching this point means a first page was
        // already shown.
        mEmpty.setVisibility(View.GONE);
        adapter.addResources(resourcesBeen);
        // An empty page is the only end-of-data signal, so at least one extra request is made
        // after the last full page.
        if (resourcesBeen.size()<=0){
            noMoreData=true;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
