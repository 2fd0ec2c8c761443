/*
 * Shows one tab of a user's course orders in a pull-to-refresh list. The tab's order type comes
 * from the fragment arguments and picks which of the presenter's three loaders each action calls.
 * initParams reads the type and creates the presenter and adapter, which initListeners and
 * initData then use. initData starts the first load with refresh and load-more switched off.
 * Results come back through the OrderView callbacks, which switch between the loading, error,
 * empty and list views and turn the refresh layout back on. Any OrderEvent from the event bus
 * starts a fresh refresh, so a review submitted elsewhere reloads the list.
 */
package com.velteno.edu_android.ui.my.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.OrderData;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseFragment implements OrderContract.OrderView {
    private int orderType=1;//1:全部，2：未付款，3：已付款
    //控件
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.rel_empty)
    RelativeLayout mRelEmpty;
    @BindView(R.id.order_loading_view)
    ProgressBar mLoadingView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.order_error_layout)
    EmptyLayout mNetErrorLayout;
    /**
     * The adapter keeps the rows across pages, and paging state lives in the presenter. Each type
     * has its own offset: refresh resets it to 0, while load-more and retry leave it as it is.
     */
    private OrderAdapter adapter;
    private OrderPresenter presenter;

    /**
     * Stores the type under "order_type" so it survives re-creation of the fragment. initParams
     * reads it back; with no arguments the type stays 1.
     */
    public static OrderFragment newInstance(int type){
        OrderFragment orderFragment=new OrderFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("order_type",type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initParams() {
        // A type other than 1, 2 or 3 matches no switch case below, so nothing would ever load.
        if (getArguments()!=null){
            orderType=getArguments().getInt("order_type");
        }
        presenter=new OrderPresenter(this);
        adapter=new OrderAdapter(getActivity(),orderType,getChildFragmentManager());
        // Registered here and unregistered in onDestroy. onEvent only receives OrderEvent while
        // this registration holds.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the matching offset to 0 and empties the adapter before loading. Because
                // showOrders only appends, this makes the first page replace the list instead of
                // being added after the old rows.
                switch (orderType){
                    case 1:
                        presenter.setAllOffset(0);
                        adapter.clearOrders();
                        presenter.loadAllOrders();
                        break;
                    case 2:
                        presenter.setCreatedOffset(0);
                        adapter.clearOrders();
                        presenter.loadCreatedOrders();
                        break;
                    case 3:
                        presenter.setPaidOffset(0);
                        adapter.clearOrders();
                        presenter.loadPaidOrders();
                        break;
                }
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current offset, so the next page is appended to the rows already
                // shown.
                switch (orderType){
                    case 1:
                        presenter.loadAllOrders();
                        break;
                    case 2:
                        presenter.loadCreatedOrders();
                        break;
                    case 3:
                        presenter.loadPaidOrders();
                        break;
                }
            }
        });
        mNetErrorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the error layout shows the spinner and retries without resetting the
                // offset; showError has already emptied the adapter. Returning false leaves the
                // touch unconsumed.
                mLoadingView.setVisibility(View.VISIBLE);
                switch (orderType){
                    case 1:
                        presenter.loadAllOrders();
                        break;
                    case 2:
                        presenter.loadCreatedOrders();
                        break;
                    case 3:
                        presenter.loadPaidOrders();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Loads only when the list has no rows and the empty view is hidden, so running initData
        // again on a tab that already has content does not reload it. Refresh and load-more stay
        // off until showOrders or showEmpty turns them back on, so a pull cannot start a second
        // request while the first one is pending.
        switch (orderType){
            case 1:
                if (mRecyclerView.getLayoutManager().getItemCount()<=0&&mRelEmpty.getVisibility()!=View.VISIBLE){
                    mLoadingView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableAutoLoadmore(false);
                    mRefreshLayout.setLoadmoreFinished(true);
                    presenter.loadAllOrders();
                    // The empty-state text is set per type here. showEmpty only makes its
                    // container visible.
                    mTvEmpty.setText("暂无课程订单");
                }
                break;
            case 2:
                if (mRecyclerView.getLayoutManager().getItemCount()<=0&&mRelEmpty.getVisibility()!=View.VISIBLE){
                    mLoadingView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableAutoLoadmore(false);
                    mRefreshLayout.setLoadmoreFinished(true);
                    presenter.loadCreatedOrders();
                    mTvEmpty.setText("暂无待支付课程订单");
                }
                break;
            case 3:
                if (mRecyclerView.getLayoutManager().getItemCount()<=0&&mRelEmpty.getVisibility()!=View.VISIBLE){
                    mLoadingView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableAutoLoadmore(false);
                    mRefreshLayout.setLoadmoreFinished(true);
                    presenter.loadPaidOrders();
                    mTvEmpty.setText("暂无已支付课程订单");
                }
                break;
        }
    }

    @Override
    public void showOrders(List<OrderData.ResourcesBean> orders) {
        // Ends both the refresh and the load-more animations, because either one may have started
        // the request. It then reopens load-more and refresh and appends the page. After a refresh
        // the adapter is already empty, so that page becomes the whole list.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableRefresh(true);
        mLoadingView.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);
        mRelEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.appendOrders(orders);
    }

    @Override
    public void showError() {
        // On failure the list is emptied and replaced by the error layout. Refresh and load-more
        // are both shut, so a retry goes through the error layout's touch listener.
        adapter.clearOrders();
        mLoadingView.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.VISIBLE);
        mRelEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadmore(false);
        mRefreshLayout.setLoadmoreFinished(true);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void hideLoading() {
        // Hides only the spinner and the error layout; the refresh layout's enabled state is left
        // unchanged.
        mNetErrorLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Turns pull-to-refresh back on but keeps load-more shut. An empty tab can be pulled to
        // reload but cannot be paged past.
        mRelEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setLoadmoreFinished(true);
        mRefreshLayout.setEnableRefresh(true);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoMore() {
        mLoadingView.setVisibility(View.GONE);
        // Marks the list as having no more data, so the footer stops asking for pages. A later
        // showOrders calls setLoadmoreFinished(false), which reopens it.
        mRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showFirstPage() {
        mRecyclerView.scrollToPosition(0);
    }
    /**
     * Runs on the main thread because it touches views. Every OrderEvent, whatever it carries,
     * triggers the refresh listener above, which resets the offset and clears the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event){
        Log.e("Order", "onMoonEvent: "+event);
       mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams. Without it, the bus would keep a reference to
        // the destroyed fragment and could call onEvent on its released views.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
