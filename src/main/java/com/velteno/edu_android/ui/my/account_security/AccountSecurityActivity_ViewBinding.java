/*
 * Connects AccountSecurityActivity's view fields and click methods to the inflated layout. The
 * constructor finds each view by id in source, failing with a message that names the field when it
 * is absent or of the wrong type, assigns it to the target, and gives each clickable view a
 * debouncing listener that forwards to back, changeUserInfo or qqOrWechatBind. Clickable views are
 * kept in fields so unbind can remove their listeners. unbind clears all target fields, listeners
 * and then the target, so a second call throws.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class AccountSecurityActivity_ViewBinding<T extends AccountSecurityActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a repeat call.
   */
  protected T target;

  /**
   * Kept, like the other View fields, only so unbind can detach its listener.
   */
  private View backView;

  private View usernameView;

  private View phoneView;

  private View pwdChangeView;

  private View qqBindView;

  private View wechatBindView;

  @UiThread
  public AccountSecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'changeUserInfo'");
    target.rlUsername = Utils.castView(view, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to the RelativeLayout that changeUserInfo declares;
        // three rows share that method and it tells them apart by id.
        target.changeUserInfo(Utils.castParam(p0, "doClick", 0, "changeUserInfo", 0));
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'changeUserInfo'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserInfo(Utils.castParam(p0, "doClick", 0, "changeUserInfo", 0));
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pwd_change, "field 'rlPwdChange' and method 'changeUserInfo'");
    target.rlPwdChange = Utils.castView(view, R.id.rl_pwd_change, "field 'rlPwdChange'", RelativeLayout.class);
    pwdChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserInfo(Utils.castParam(p0, "doClick", 0, "changeUserInfo", 0));
      }
    });
    target.tvPwdSet = Utils.findRequiredViewAsType(source, R.id.tv_pwd_set, "field 'tvPwdSet'", TextView.class);
    target.tvQqBindStatus = Utils.findRequiredViewAsType(source, R.id.qq_bind_status, "field 'tvQqBindStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qq_bind_or_not, "field 'qq_bind_btn' and method 'qqOrWechatBind'");
    target.qq_bind_btn = Utils.castView(view, R.id.qq_bind_or_not, "field 'qq_bind_btn'", TextView.class);
    qqBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both bind buttons share qqOrWechatBind, which switches on the view id.
        target.qqOrWechatBind(Utils.castParam(p0, "doClick", 0, "qqOrWechatBind", 0));
      }
    });
    target.tvWechatBindStatus = Utils.findRequiredViewAsType(source, R.id.wechat_bind_status, "field 'tvWechatBindStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechat_bind_or_not, "field 'wechat_bind_btn' and method 'qqOrWechatBind'");
    target.wechat_bind_btn = Utils.castView(view, R.id.wechat_bind_or_not, "field 'wechat_bind_btn'", TextView.class);
    wechatBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqOrWechatBind(Utils.castParam(p0, "doClick", 0, "qqOrWechatBind", 0));
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.rlUsername = null;
    target.tvUserName = null;
    target.rlPhone = null;
    target.phoneNumber = null;
    target.tvEmail = null;
    target.rlPwdChange = null;
    target.tvPwdSet = null;
    target.tvQqBindStatus = null;
    target.qq_bind_btn = null;
    target.tvWechatBindStatus = null;
    target.wechat_bind_btn = null;

    // Removing the listeners stops the views from calling back into the activity once it is
    // unbound.
    backView.setOnClickListener(null);
    backView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    pwdChangeView.setOnClickListener(null);
    pwdChangeView = null;
    qqBindView.setOnClickListener(null);
    qqBindView = null;
    wechatBindView.setOnClickListener(null);
    wechatBindView = null;

    this.target = null;
  }
}
