package com.velteno.edu_android.ui.my.news.annou;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;

public class AnnouFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    private AnnouAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_annou;
    }

    /**
     * Wires the list here, so mRecyclerView must already be bound. The list always shows the
     * adapter's fixed ten rows.
     */
    @Override
    public void initData() {
        adapter = new AnnouAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }
}
