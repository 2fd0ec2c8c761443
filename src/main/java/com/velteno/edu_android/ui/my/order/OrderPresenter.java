/*
 * Loads order pages for three separate lists: all orders, "created" orders and "paid" orders. Each
 * list has its own offset and a limit of 10. Each load reads the stored token, calls the API off
 * the main thread and reports to the view. It calls showEmpty when the server total is zero,
 * showNoMore when a later page comes back empty, and otherwise showOrders, after which the offset
 * moves forward by the number of items received. An error resets that list's offset to 0 and calls
 * showError, and the setters let the caller reset an offset before reloading.
 */
package com.velteno.edu_android.ui.my.order;

import android.widget.Toast;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.model.bean.OrderData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPresenter {
    private OrderContract.OrderView view;
    /**
     * Number of orders already received for the all-orders list; it is sent as the page offset.
     */
    private int allOffset = 0;
    private int allLimit = 10;
    private int createdOffset = 0;
    private int createdLimit = 10;
    private int paidOffset = 0;
    private int paidLimit = 10;

    public OrderPresenter(OrderContract.OrderView view) {
        this.view = view;
    }

    /**
     * Setting an offset to 0 makes the next load start again from the first page.
     */
    public void setAllOffset(int allOffset) {
        this.allOffset = allOffset;
    }

    public void setCreatedOffset(int createdOffset) {
        this.createdOffset = createdOffset;
    }

    public void setPaidOffset(int paidOffset) {
        this.paidOffset = paidOffset;
    }

    public void loadAllOrders() {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        // Without a stored token only a toast appears; no view callback runs.
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiService service = ApiClient.createService(ApiService.class, token);
            // Offset and limit are sent as strings, for example "10" and "10" for the second page.
            service.getOrders(String.valueOf(allOffset), String.valueOf(allLimit))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseResult<OrderData>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Resetting the offset to 0 makes the next load request the first page
                            // again.
                            allOffset = 0;
                            view.showError();
                        }

                        @Override
                        public void onNext(ResponseResult<OrderData> orderDataResponseResult) {
                            handleResult(orderDataResponseResult);
                        }

                        private void handleResult(ResponseResult<OrderData> orderDataResponseResult) {
                            // hideLoading runs for every response before the code is checked; a
                            // code other than 200 produces no further callback.
                            view.hideLoading();
                            if (orderDataResponseResult.getCode() == 200) {
                                List<OrderData.ResourcesBean> list = orderDataResponseResult.getData().getResources();
                                // A total of zero or less means the user has no orders at all, so
                                // showEmpty is called whatever the list holds.
                                if (orderDataResponseResult.getData().getTotal() <= 0) {
                                    view.showEmpty();
                                } else {
                                    // Example with a total of 25: pages of 10, 10 and 5 move the
                                    // offset to 10, 20 and 25. The next request returns 0 items
                                    // with a non-zero offset, so showNoMore is called.
                                    if (list.size() <= 0 && allOffset != 0) {
                                        view.showNoMore();
                                    } else {
                                        view.showOrders(list);
                                        // This is checked before the offset is advanced, so
                                        // showFirstPage fires only for the page loaded from offset
                                        // 0.
                                        if (allOffset == 0) {
                                            view.showFirstPage();
                                        }
                                        allOffset += list.size();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void loadCreatedOrders() {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiService service = ApiClient.createService(ApiService.class, token);
            // Same paging as the all-orders list, filtered by the "created" status. Only
            // loadAllOrders ever calls showFirstPage.
            service.getOrdersByStatus(String.valueOf(createdOffset), String.valueOf(createdLimit), "created")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseResult<OrderData>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            createdOffset = 0;
                            view.showError();
                        }

                        @Override
                        public void onNext(ResponseResult<OrderData> orderDataResponseResult) {
                            handleResult(orderDataResponseResult);
                        }

                        private void handleResult(ResponseResult<OrderData> orderDataResponseResult) {
                            view.hideLoading();
                            List<OrderData.ResourcesBean> list = orderDataResponseResult.getData().getResources();
                            if (orderDataResponseResult.getCode() == 200) {
                                if (orderDataResponseResult.getData().getTotal() <= 0) {
                                    view.showEmpty();
                                } else {
                                    if (list.size() <= 0 && createdOffset != 0) {
                                        view.showNoMore();
                                    } else {
                                        // Here the offset is advanced before showOrders is called.
                                        createdOffset += list.size();
                                        view.showOrders(list);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void loadPaidOrders() {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiService service = ApiClient.createService(ApiService.class, token);
            // Same paging filtered by the "paid" status, using its own paidOffset.
            service.getOrdersByStatus(String.valueOf(paidOffset), String.valueOf(paidLimit), "paid")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseResult<OrderData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            paidOffset = 0;
                            view.showError();
                        }

                        @Override
                        public void onNext(ResponseResult<OrderData> orderDataResponseResult) {
                            handleResult(orderDataResponseResult);
                        }

                        private void handleResult(ResponseResult<OrderData> orderDataResponseResult) {
                            view.hideLoading();
                            if (orderDataResponseResult.getCode() == 200) {
                                List<OrderData.ResourcesBean> list = orderDataResponseResult.getData().getResources();
                                if (orderDataResponseResult.getData().getTotal() <= 0) {
                                    view.showEmpty();
                                } else {
                                    if (list.size() <= 0 && paidOffset != 0) {
                                        view.showNoMore();
                                    } else {
                                        paidOffset += list.size();
                                        view.showOrders(list);
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
