/*
 * Gives a ViewPager exactly one page: an EmptyLayout built in the constructor, whose clicks go to
 * an optional RetryListener. instantiateItem adds that single view to the container and returns it
 * as the page key, isViewFromObject matches the page by identity, and destroyItem removes it
 * again.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velteno.edu_android.widget.EmptyLayout;

public class EmptyPagerAdapter extends PagerAdapter {
    private EmptyLayout emptyView;
    private Context context;

    public EmptyPagerAdapter(Context context) {
        this.context = context;
        emptyView = new EmptyLayout(context);
        // The listener is read at click time, so it can be set after construction.
        emptyView.setOnClickListener((view)->onRetryClicked(view));
    }

    private void onRetryClicked(View view) {
        // With no listener set, a click does nothing.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }
    public static interface RetryListener{
        void onRetry();
    }
    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getCount() {
        return 1;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view instance is added each time, so destroyItem must remove it before it can
        // be added again.
        container.addView(emptyView);
        return emptyView;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(emptyView);
    }
}
