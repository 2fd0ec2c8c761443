/*
 * Shows a vertical list of 50 sample items in a RecyclerView, using DetailDatumAdapter once the
 * view is bound. The sample list is static, so it is built once per process and shared by every
 * instance of the fragment.
 */
package com.velteno.edu_android.ui.detail.datum;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.DetialDatumBean;

import java.util.ArrayList;
import java.util.List;

public class DetailDatumFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private DetailDatumAdapter adapter;
    private static List<DetialDatumBean> datumBeans = new ArrayList<>();

    static {
        for (int i = 0; i < 50; i++) {
            DetialDatumBean bean = new DetialDatumBean();
            // Cycles the types 1 to 6: i = 0 gives 1, i = 5 gives 6 and i = 6 gives 1 again. Over
            // 50 items, types 1 and 2 get 9 each and types 3 to 6 get 8 each.
            bean.setType((i % 6) + 1);
            datumBeans.add(bean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_datum;
    }

    @Override
    public void initViews(View view) {
        adapter = new DetailDatumAdapter();
        // The data goes in before setAdapter, so no notify call is needed for it to show.
        adapter.addDatums(datumBeans);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }
}
