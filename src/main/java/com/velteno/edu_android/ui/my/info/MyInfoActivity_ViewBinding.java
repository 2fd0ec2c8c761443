/*
 * Connects MyInfoActivity's @BindView fields to views: the constructor looks up each id under
 * source and assigns the matching field, and unbind nulls every one of those fields so the
 * activity stops holding views. Lookups go through Utils.findRequiredViewAsType, which throws when
 * an id is missing or holds a view of another type, naming the quoted field in its message. The
 * target is kept until unbind, which may run only once.
 */
package com.velteno.edu_android.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Assigns the target's package-private fields directly, which works because this class shares
   * MyInfoActivity's package; all 13 ids must exist in the inflated layout.
   */
  @UiThread
  public MyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
    target.mRelIntro = Utils.findRequiredViewAsType(source, R.id.rel_intro, "field 'mRelIntro'", RelativeLayout.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mRelSign = Utils.findRequiredViewAsType(source, R.id.rel_sign, "field 'mRelSign'", RelativeLayout.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mRelSex = Utils.findRequiredViewAsType(source, R.id.rel_sex, "field 'mRelSex'", RelativeLayout.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mRelHeaderIcon = Utils.findRequiredViewAsType(source, R.id.rel_header_icon, "field 'mRelHeaderIcon'", RelativeLayout.class);
    target.mProfile = Utils.findRequiredViewAsType(source, R.id.header_icon, "field 'mProfile'", CircleImageView.class);
    target.mRelBirth = Utils.findRequiredViewAsType(source, R.id.rel_bir, "field 'mRelBirth'", RelativeLayout.class);
    target.mTvBir = Utils.findRequiredViewAsType(source, R.id.tv_bir, "field 'mTvBir'", TextView.class);
    target.mRelName = Utils.findRequiredViewAsType(source, R.id.rel_name, "field 'mRelName'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  /**
   * Clears the same 13 fields the constructor set, so none of them keeps a view after the layout
   * is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mRelIntro = null;
    target.mTvIntro = null;
    target.mRelSign = null;
    target.mTvSign = null;
    target.mRelSex = null;
    target.mTvSex = null;
    target.mRelHeaderIcon = null;
    target.mProfile = null;
    target.mRelBirth = null;
    target.mTvBir = null;
    target.mRelName = null;
    target.mTvName = null;

    // Clearing target last makes the null check above reject any second call with
    // IllegalStateException.
    this.target = null;
  }
}
