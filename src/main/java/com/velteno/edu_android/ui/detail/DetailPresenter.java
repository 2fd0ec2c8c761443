/*
 * Fetches a course's detail and hands it to the view. requestDetail uses the shared ApiService
 * when no token is saved, and otherwise a service created with the stored token. The request runs
 * on the io scheduler and delivers results on the main thread. A response with code 200 goes to
 * onDetailLoaded, and any other code shows the response message as a toast. A failed request calls
 * onLoadFailed and, for a socket timeout, also shows a timeout toast.
 */
package com.velteno.edu_android.ui.detail;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import java.net.SocketTimeoutException;

public class DetailPresenter {
    private final String tag = DetailPresenter.class.getSimpleName();
    private DetailContract.DetailContractView view;

    public DetailPresenter(DetailContract.DetailContractView view) {
        this.view = view;
    }

    public void requestDetail(String courseId){
        // The default "" stands for a missing token, and TextUtils.isEmpty also treats null as
        // empty.
        String token = (String) SpUtils.get(MyApplication.context,"token","");
        ApiService service;
        if (TextUtils.isEmpty(token)){
            service = ApiClient.getInstance().getApiService();
        }else {
            service = ApiClient.createService(ApiService.class,token);
        }
        Log.e("DetailPresent", "request: #################################################################"+ courseId);
        // The Subscriber is raw, so onNext receives Object and casts it to CourseDetail. Because
        // of observeOn, every callback below runs on the main thread, where views and toasts may
        // be touched.
        service.getCourseDetail(courseId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // onLoadFailed is called for every error type, before the timeout check.
                view.onLoadFailed();
                if (e instanceof SocketTimeoutException){
                    Log.e(tag, "onError: 222222222222222222222222222");
                    Toast.makeText(MyApplication.context,"网络连接超时",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(Object o) {
                handleDetail((CourseDetail) o);
            }

            public void handleDetail(CourseDetail courseDetail){
                Log.e(tag, "onNext: "+ courseDetail);
                // A non-200 code does not call onLoadFailed, so the view learns of it only through
                // the toast.
                if (courseDetail.getCode() == 200){
                    Log.e("DetailPresent", "onNext: "+ courseDetail);
                    Log.e(tag, "onNext: #############################################");
                    Log.e(tag, "onNext: #############################################");
                    Log.e(tag, "onNext: #############################################");
                    view.onDetailLoaded(courseDetail.getData());
                    Log.e("#######", "onNext: "+ courseDetail.getData());
                    // This line assumes getData() and its course are non-null.
                    Log.e("#######", "onNext: "+ courseDetail.getData().getCourse().getId());
                }else {
                    Toast.makeText(MyApplication.context,courseDetail.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
