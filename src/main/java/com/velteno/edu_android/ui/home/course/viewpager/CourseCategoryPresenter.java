/*
 * Loads course pages for one category from ApiService.getCourses and pushes them into a
 * CourseCategoryFragment. Both requests run on the io scheduler and deliver on the main thread,
 * where they show and hide the fragment's loading, progress and error views directly. offset
 * counts the resources received so far and is sent as the next request's offset, and loadFirstPage
 * must run before loadNextPage because it sets categoryId. A response is used only when its code
 * is 200, and a toast is shown only for timeouts and HTTP errors.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

import android.view.View;
import android.widget.Toast;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.model.bean.CourseData;
import com.velteno.edu_android.model.bean.ResourcesBean;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseCategoryPresenter {
    private CourseCategoryFragment view;
    private String categoryId;
    /**
     * For example, a first page of 18 items makes this 18, so the next request starts at "18"; a
     * following page of 5 items makes it 23.
     */
    private int offset=0;
    private boolean hasMore=true;
    public CourseCategoryPresenter(CourseCategoryFragment view) {
        this.view = view;
    }

    public void loadFirstPage(String categoryId){
        this.categoryId=categoryId;
        Observable<ResponseResult<CourseData>> observable  = ApiClient.createService(ApiService.class)
                                                                        .getCourses(categoryId,String.valueOf(offset),"18","","");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<CourseData>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success; handleResult has already hidden the
                        // spinner by then.
                        view.mLoadingView.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.mLoadingView.setVisibility(View.GONE);
                        // 显示错误界面，网络问题
                        view.netErrorLayout.setVisibility(View.VISIBLE);
                        if (e instanceof SocketTimeoutException ) {
                            Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof HttpException) {
                            Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onNext(ResponseResult<CourseData> courseDatum) {
                        handleResult(courseDatum);
                    }
                    public void handleResult(ResponseResult<CourseData> result){
                        // Hiding the error layout here clears it when a retry succeeds.
                        view.netErrorLayout.setVisibility(View.GONE);
                        view.mLoadingView.setVisibility(View.GONE);
                        // With any other code, the spinner is hidden but the list and the empty
                        // view are left as they were.
                        if (result.getCode() == 200){
                            List<ResourcesBean> tempList=result.getData().getResources();
                            // offset advances before the rows reach the fragment, so a scroll that
                            // fires right away already asks for the following page.
                            offset+=tempList.size();
                            view.showFirstPage(tempList);
                        }
                    }
                });
    }
    public void loadNextPage(){
        Observable<ResponseResult<CourseData>> observable   = ApiClient.createService(ApiService.class)
                                                                                .getCourses(categoryId,String.valueOf(offset),"18","","");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<CourseData>>() {
                    @Override
                    public void onCompleted() {
                        // Hiding the footer bar lets onFeedScrolledToEnd start a new load again.
                        view.mProgressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed next page shows no error layout and leaves offset unchanged, so
                        // the next attempt requests the same page.
                        view.mProgressBar.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException ) {
                            Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof HttpException) {
                            Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onNext(ResponseResult<CourseData> courseDatum) {
                        handleResult(courseDatum);
                    }
                    public void handleResult(ResponseResult<CourseData> result){
                        if (result.getCode()==200){
                            List<ResourcesBean> tempList=result.getData().getResources();
                            offset+=tempList.size();
                            // appendPage also sets the fragment's noMoreData when this list is
                            // empty.
                            view.appendPage(tempList);
                            // offset > 0 limits the toast to an empty page that follows earlier
                            // results.
                            if (offset>0&&tempList.size()<=0){
                                Toast.makeText(MyApplication.context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
