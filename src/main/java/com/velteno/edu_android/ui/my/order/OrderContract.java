/*
 * Callbacks that the order list screen implements so that OrderPresenter can hand it loaded pages
 * and report the empty, no-more, first-page, loading and error states.
 */
package com.velteno.edu_android.ui.my.order;

import com.velteno.edu_android.model.bean.OrderData;

import java.util.List;

public interface OrderContract {
    interface OrderView{
        void showOrders(List<OrderData.ResourcesBean> orderList);
        void showError();
        void hideLoading();
        void showEmpty();
        void showNoMore();
        void showFirstPage();
    }
}
