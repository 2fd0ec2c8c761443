/*
 * Template Fragment that splits setup into two parts. onCreate runs initParams once per instance,
 * while view creation inflates getLayoutId into rootView and binds views to it. onViewCreated then
 * runs initViews, initListeners and initData in that order. initData is abstract, so every
 * subclass must supply its data loading.
 */
package com.velteno.edu_android.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：initParams 每个实例只调用一次（onCreate），
 * 视图创建后依次调用 initViews -> initListeners -> initData。
 * 重写 onCreateView 的子类自己填充 rootView 并绑定控件。
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add the view twice.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These three hooks run every time the view is recreated, for example after returning from
        // the back stack, unlike initParams, which runs once per instance.
        initViews(view);
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public void initParams() {
    }

    public void initViews(View rootView) {
    }

    public void initListeners() {
    }

    public abstract void initData();
}
