/*
 * Connects CourseFragment's view fields to the layout. The constructor finds each view by id in
 * the given root view and stores it in the matching field of the target fragment. unbind() nulls
 * the same fields and drops the target. The fragment's fields are therefore only usable between
 * binding and unbind. Each lookup goes through Butter Knife's Utils helpers, so a missing id or a
 * view of the wrong type fails at bind time, with the description string naming the field
 * involved.
 */
package com.velteno.edu_android.ui.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.MyCoordinatorLayout;
import com.velteno.edu_android.widget.MyViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseFragment_ViewBinding<T extends CourseFragment> implements Unbinder {
    /**
     * Holds the bound fragment until unbind(), which both clears its fields and releases this
     * reference.
     */
    protected T target;

    @UiThread
    public CourseFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup fails at once if the layout lacks the id or the view is not of the
        // given class. The string argument only labels the field in that failure.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mImgCoder = Utils.findRequiredViewAsType(source, R.id.home_coder, "field 'mImgCoder'", ImageView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.rel_search, "field 'mSearch'", RelativeLayout.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_course, "field 'mTablayout'", RelativeLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", MyCoordinatorLayout.class);
        target.mHomeViewPager = Utils.findRequiredViewAsType(source, R.id.home_category_viewpager, "field 'mHomeViewPager'", MyViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_course, "field 'mToolbar'", Toolbar.class);
        target.mCategoryFlag = Utils.findRequiredViewAsType(source, R.id.category_flag, "field 'mCategoryFlag'", TextView.class);
        // The two divider fields are declared as plain View, so they use the untyped lookup with
        // no class check.
        target.mTabVerticaleLine = Utils.findRequiredView(source, R.id.tab_vertical_line, "field 'mTabVerticaleLine'");
        target.mTabBottomLine = Utils.findRequiredView(source, R.id.tab_bottom_line, "field 'mTabBottomLine'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCategory1 = Utils.findRequiredViewAsType(source, R.id.primaty, "field 'mCategory1'", TextView.class);
        target.mCategory2 = Utils.findRequiredViewAsType(source, R.id.junior, "field 'mCategory2'", TextView.class);
        target.mCategory3 = Utils.findRequiredViewAsType(source, R.id.senior, "field 'mCategory3'", TextView.class);
        target.mCategory4 = Utils.findRequiredViewAsType(source, R.id.college, "field 'mCategory4'", TextView.class);
        target.mCategoryImg1 = Utils.findRequiredViewAsType(source, R.id.img_primary, "field 'mCategoryImg1'", ImageView.class);
        target.mCategoryImg2 = Utils.findRequiredViewAsType(source, R.id.img_junior, "field 'mCategoryImg2'", ImageView.class);
        target.mCategoryImg3 = Utils.findRequiredViewAsType(source, R.id.img_senior, "field 'mCategoryImg3'", ImageView.class);
        target.mCategoryImg4 = Utils.findRequiredViewAsType(source, R.id.img_college, "field 'mCategoryImg4'", ImageView.class);
        target.mRelaCate1 = Utils.findRequiredViewAsType(source, R.id.rel_primary, "field 'mRelaCate1'", RelativeLayout.class);
        target.mRelaCate2 = Utils.findRequiredViewAsType(source, R.id.rel_junior, "field 'mRelaCate2'", RelativeLayout.class);
        target.mRelaCate3 = Utils.findRequiredViewAsType(source, R.id.rel_senior, "field 'mRelaCate3'", RelativeLayout.class);
        target.mRelaCate4 = Utils.findRequiredViewAsType(source, R.id.rel_college, "field 'mRelaCate4'", RelativeLayout.class);
        target.mRelaCateAll = Utils.findRequiredViewAsType(source, R.id.rel_all, "field 'mRelaCateAll'", RelativeLayout.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.home_loading_view, "field 'mLoadingView'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local first lets the method clear the fields through it and set
        // this.target to null at the end.
        T target = this.target;
        // A second unbind() finds target already null and throws instead of clearing anything
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field set in the constructor, so the fragment holds no view references after
        // unbinding.
        target.mRefreshLayout = null;
        target.mBanner = null;
        target.mImgCoder = null;
        target.mSearch = null;
        target.mMagicIndicator = null;
        target.mTablayout = null;
        target.mContainer = null;
        target.mHomeViewPager = null;
        target.mToolbar = null;
        target.mCategoryFlag = null;
        target.mTabVerticaleLine = null;
        target.mTabBottomLine = null;
        target.mAppBarLayout = null;
        target.mCategory1 = null;
        target.mCategory2 = null;
        target.mCategory3 = null;
        target.mCategory4 = null;
        target.mCategoryImg1 = null;
        target.mCategoryImg2 = null;
        target.mCategoryImg3 = null;
        target.mCategoryImg4 = null;
        target.mRelaCate1 = null;
        target.mRelaCate2 = null;
        target.mRelaCate3 = null;
        target.mRelaCate4 = null;
        target.mRelaCateAll = null;
        target.mNestedScrollView = null;
        target.mLoadingView = null;

        // Releasing the target last marks this binding as spent for the check above.
        this.target = null;
    }
}
