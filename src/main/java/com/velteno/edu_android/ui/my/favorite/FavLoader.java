/*
 * Fetches the favorite-course list page by page from the API and passes each page to
 * FavoriteActivity. As results or errors arrive, it shows or hides the activity's loading, empty
 * and progress views. Each call asks for up to 10 items starting at loadedCount, a running offset
 * that this class raises and FavAdapter lowers. Callbacks are observed on the main thread, because
 * they touch views directly.
 */
package com.velteno.edu_android.ui.my.favorite;

import android.view.View;
import android.widget.Toast;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.model.bean.FavData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class FavLoader {
    private FavoriteActivity activity;
    /**
     * Grows only when a non-empty page arrives, so a failed or empty load repeats the same
     * request. FavAdapter takes one off for each row it removes.
     */
    int loadedCount=0;
    public FavLoader(FavoriteActivity activity) {
        this.activity = activity;
    }
    /**
     * Without a stored token, it shows a toast and sends no request.
     */
    public void loadFavorites(){
        String token = (String) SpUtils.get(MyApplication.context,"token","");
        if (token.equals("")){
            Toast.makeText(MyApplication.context,"token为空",Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService service= ApiClient.createService(ApiService.class,token);
        // After two full pages loadedCount is 20, so this request asks for 10 items starting at
        // offset 20.
        service.getFavCourses("favorited",String.valueOf(loadedCount),"10")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the first-load spinner. The retry layout appears only when the
                        // error message mentions a failed host lookup or a connect timeout; the
                        // activity reloads when that layout is tapped. Timeouts and HTTP errors
                        // also get a toast, and other errors get none.
                        activity.mLoadingView.setVisibility(View.GONE);
                        String message = e.getMessage();
                        if (message != null && (message.contains("Unable to resolve host")||message.contains("connect timed out"))){
                            activity.showEmptyLayout();
                        }
                        if(e instanceof SocketTimeoutException) {
                            //发生超时错误
                            Toast.makeText(MyApplication.context,"网络连接超时",Toast.LENGTH_SHORT).show();

                        }else if (e instanceof HttpException){
                            Toast.makeText(MyApplication.context,"网络连接错误",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((ResponseResult<FavData>) o);
                    }
                    public void onResult(ResponseResult<FavData> result){
                        // Only a 200 result changes the list. A total above zero shows the rows
                        // and the edit button, and a total of zero shows the empty view. A total
                        // above zero with no resources in the page means paging has reached the
                        // end, so only the no-more toast shows.
                        activity.mLoadingView.setVisibility(View.GONE);
                        activity.mEmptyLayout.setVisibility(View.GONE);
                        if (result.getCode()==200){
                            //判断服务器有给数据，若有则显示，无则显示空布局
                            if (result.getData().getTotal()>0){
                                activity.mEmpty.setVisibility(View.GONE);
                                activity.mEditTextView.setVisibility(View.VISIBLE);
                                List<FavData.ResourcesBean> resources = result.getData().getResources();
                                //判断加载是否有更多，若有则显示，无则显示没有更多了
                                if (resources!=null&&resources.size()>0){
                                    if (activity!=null){
                                        activity.showFavorites(resources);
                                    }
                                    loadedCount+=resources.size();
                                }else {
                                    Toast.makeText(activity,"没有更多了",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                activity.mEmpty.setVisibility(View.VISIBLE);
                            }
                            activity.mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
