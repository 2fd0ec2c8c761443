/*
 * Resolves the seven views the activity uses (five tag layouts, the add_break text view and the
 * confirm button) by id and type into the activity's fields. unbind sets them back to null. Each
 * lookup throws at bind time if the id is absent or the view has another class, and the exception
 * message names the field.
 */
package com.velteno.edu_android.ui.add_focus_catergory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddFocusCatergoryActivity_ViewBinding<T extends AddFocusCatergoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFocusCatergoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order; the first missing or mistyped view throws, and the fields after
    // it are never assigned.
    target.tagLayoutGarden = Utils.findRequiredViewAsType(source, R.id.tag_layout_garden, "field 'tagLayoutGarden'", TagFlowLayout.class);
    target.tagLayoutPrimary = Utils.findRequiredViewAsType(source, R.id.tag_layout_primary, "field 'tagLayoutPrimary'", TagFlowLayout.class);
    target.tagLayoutMiddle = Utils.findRequiredViewAsType(source, R.id.tag_layout_middle, "field 'tagLayoutMiddle'", TagFlowLayout.class);
    target.tagLayoutSenior = Utils.findRequiredViewAsType(source, R.id.tag_layout_senior, "field 'tagLayoutSenior'", TagFlowLayout.class);
    target.tagLayoutCollege = Utils.findRequiredViewAsType(source, R.id.tag_layout_college, "field 'tagLayoutCollege'", TagFlowLayout.class);
    target.mBreak = Utils.findRequiredViewAsType(source, R.id.add_break, "field 'mBreak'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target check makes unbind one-shot: a second call throws IllegalStateException instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLayoutGarden = null;
    target.tagLayoutPrimary = null;
    target.tagLayoutMiddle = null;
    target.tagLayoutSenior = null;
    target.tagLayoutCollege = null;
    target.mBreak = null;
    target.confirmBtn = null;
  }
}
