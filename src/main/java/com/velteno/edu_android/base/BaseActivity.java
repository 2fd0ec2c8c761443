/*
 * Template Activity whose onCreate sets the layout from getLayoutId, binds views with ButterKnife,
 * and then calls overridable hooks in a fixed order, so a subclass only fills in the hooks it
 * needs.
 */
package com.velteno.edu_android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity 基类：设置布局、绑定控件，再依次调用
 * initParams -> initViews -> initData -> initListeners
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView, because the views exist only once the layout is
        // inflated; every later hook can then use the bound fields.
        ButterKnife.bind(this);
        initParams();
        // setStatusBar runs between initParams and initViews, so status bar styling can use the
        // parameters already read and is in place before the views are set up.
        setStatusBar();
        initViews();
        initData();
        initListeners();
    }

    public abstract int getLayoutId();

    public void initParams() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar() {
    }
}
