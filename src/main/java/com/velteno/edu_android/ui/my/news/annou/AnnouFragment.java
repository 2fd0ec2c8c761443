/*
 * Shows the first page of notifications for the signed-in user. initData attaches an empty
 * AnnouAdapter to a vertical list. Only if a token is stored does it request up to 10
 * notifications from offset 0, on the IO scheduler, with the result delivered on the main thread.
 */
package com.velteno.edu_android.ui.my.news.annou;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.NotificationData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnnouFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    private AnnouAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_annou;
    }

    /**
     * Wires the list here, so mRecyclerView must already be bound. The list shows the
     * notifications from getNotifications.
     */
    @Override
    public void initData() {
        // The adapter is attached before the request, so the list is ready when results arrive and
        // shows nothing until then.
        adapter = new AnnouAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        String token = (String) SpUtils.get(getContext(), "token", "");
        // An empty token, which is also the default when none is stored, skips the request and
        // leaves the list empty.
        if (!TextUtils.isEmpty(token)) {
            ApiClient.createService(ApiService.class, token).getNotifications("0", "10")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseResult<NotificationData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, and the list keeps whatever it already
                            // showed.
                            Log.e("AnnouFragment", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseResult<NotificationData> result) {
                            // Codes other than 200 are ignored. On 200 the adapter's whole list is
                            // replaced by the returned resources.
                            if (result.getCode() == 200) {
                                adapter.setItems(result.getData().getResources());
                            }
                        }
                    });
        }
    }
}
