/*
 * Finds the activity's views by id and assigns them to its annotated fields, and routes clicks on
 * the back view to back() through a debouncing listener. unbind reverses this by nulling those
 * fields, removing the click listener and dropping the target; a second unbind throws
 * IllegalStateException.
 */
package com.velteno.edu_android.ui.my.reviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseAppraiseActivity_ViewBinding<T extends CourseAppraiseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View viewBack;

  @UiThread
  public CourseAppraiseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    // Debouncing drops repeated clicks that arrive in quick succession, so back() is not called
    // twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mAppriseList = Utils.findRequiredViewAsType(source, R.id.appraise_list, "field 'mAppriseList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'emptyLayout'", RelativeLayout.class);
    target.netErrorLayout = Utils.findRequiredViewAsType(source, R.id.appraise_empty_layout, "field 'netErrorLayout'", EmptyLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.appraise_loading_view, "field 'mLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so this guard catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mRefreshLayout = null;
    target.mAppriseList = null;
    target.emptyLayout = null;
    target.netErrorLayout = null;
    target.mLoadingView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
