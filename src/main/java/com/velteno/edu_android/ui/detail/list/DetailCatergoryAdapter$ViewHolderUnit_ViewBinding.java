/*
 * Binds the unit header holder's title and its two line views from the inflated row, and unbind
 * nulls them and the holder reference in one pass that may run only once.
 */
package com.velteno.edu_android.ui.detail.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailCatergoryAdapter$ViewHolderUnit_ViewBinding<T extends DetailCatergoryAdapter.ViewHolderUnit>  implements Unbinder{
  protected T target;

  @UiThread
  public DetailCatergoryAdapter$ViewHolderUnit_ViewBinding(T target, View source) {
    this.target = target;

    // The field tvUnitTitle is read from the id tv_section_title, so renaming either side means
    // changing this lookup.
    target.tvUnitTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_title, "field 'tvUnitTitle'", TextView.class);
    target.lineUp = Utils.findRequiredView(source, R.id.line_up, "field 'lineUp'");
    target.lineDown = Utils.findRequiredView(source, R.id.line_down, "field 'lineDown'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvUnitTitle = null;
    target.lineUp = null;
    target.lineDown = null;

    this.target = null;
  }
}
