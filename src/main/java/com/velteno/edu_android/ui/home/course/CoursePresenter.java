/*
 * Loads the home-screen course data and pushes it to a CourseView. loadHomeData asks the API
 * client's getHome stream for data on an IO thread and receives the result on the main thread. A
 * response with code 200 is cast to HomeData and kept in homeData. Its root categories, carousel,
 * categories and one nested child-category list then go to the view in that order. Any error sends
 * message 0 to the Handler, so the view shows offline courses, and host-resolution or
 * connect-timeout errors also raise a toast.
 */
package com.velteno.edu_android.ui.home.course;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.model.bean.HomeData;
import com.velteno.edu_android.model.bean.ResponseResult;

import rx.Subscriber;

public class CoursePresenter {
    private CourseContract.CourseView view;
    private HomeData homeData;

    public CoursePresenter(CourseContract.CourseView view) {
        this.view = view;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                view.showOfflineCourses();
        }
    };

    //加载首页数据
    public void loadHomeData() {

        // The returned subscription is not stored, so each call starts an independent request
        // whose callbacks still reach this presenter's view.
        ApiClient.getInstance().getApiService()
                .getHome()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        // Every failure shows the offline courses; only host-resolution and
                        // connect-timeout failures also show the toast.
                        handler.sendEmptyMessage(0);
                        if (message != null && (message.contains("Unable to resolve host") || message.contains("connect timed out"))) {
                            Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseResult) o);
                    }

                    public void handleResponse(ResponseResult responseResult) {
                        // Any other code is dropped silently: no view method runs and the offline
                        // path is not taken.
                        if (responseResult.getCode() == 200) {
                            try {

                                homeData = (HomeData) responseResult.getData();
                                view.showRootCategories(homeData.getRootcategories());
                                view.showCarousels(homeData.getCarousel());
                                view.showCategories(homeData.getCategories());
                                // Walks categories index 1, then its first child, then that
                                // child's children; fewer than two categories or an empty child
                                // list throws here, and the earlier view calls stay applied.
                                view.showChildCategories(homeData.getCategories().get(1).getChildren().
                                        get(0).getChildren());

                            } catch (Exception e) {
                                // A failed cast of the data to HomeData, a null field or a bad
                                // index lands here and is only printed.
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }

    public CourseContract.CourseView getView() {
        return view;
    }


}
