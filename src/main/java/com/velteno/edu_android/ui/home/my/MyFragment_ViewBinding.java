/*
 * Wires MyFragment's annotated fields and click methods to the views of an inflated layout. The
 * constructor looks up each id in the source view and stores the typed view in the target's field.
 * For the nine clickable ids it installs a DebouncingOnClickListener that casts the clicked view
 * and calls imgClick or personItemViewtvClick. It keeps its own references to those nine views so
 * unbind can remove their listeners. unbind nulls every target field and works once; a second call
 * throws IllegalStateException.
 */
package com.velteno.edu_android.ui.home.my;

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
import com.velteno.edu_android.widget.PersonItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its "already cleared" marker.
     */
    protected T target;
    /**
     * Each of these nine views also holds a listener, and they stay here so unbind can still reach
     * them after the target fields are nulled.
     */
    private View settingView;
    private View profileView;
    private View courseView;
    private View courseOrderView;
    private View courseCollectionView;
    private View courseAppraiseView;
    private View noticeView;
    private View accountSecurityView;
    private View feedbackView;

    /**
     * findRequiredView throws when an id is missing from source, and castView throws when the view
     * has the wrong class. The quoted field and method names appear in those error messages.
     */
    @UiThread
    public MyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.my_container, "field 'mContainer'", RelativeLayout.class);
        // The view is both a field and a click source, so it is looked up once, then cast for the
        // field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'imgClick'");
        target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", ImageView.class);
        settingView = view;
        // The debouncing listener drops rapid repeat clicks before doClick forwards to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam turns the clicked view into the ImageView that imgClick takes; a
                // mismatch throws, naming doClick and imgClick argument 0.
                target.imgClick(Utils.<ImageView>castParam(p0, "doClick", 0, "imgClick", 0));
            }
        });

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.profile, "field 'mProfile' and method 'imgClick'");
        target.mProfile = Utils.castView(view, R.id.profile, "field 'mProfile'", CircleImageView.class);
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick(Utils.<ImageView>castParam(p0, "doClick", 0, "imgClick", 0));
            }
        });
        // The seven menu rows from here on follow the same pattern, each forwarding to
        // personItemViewtvClick, which branches on the view id.
        view = Utils.findRequiredView(source, R.id.my_course, "field 'mCourse' and method 'personItemViewtvClick'");
        target.mCourse = Utils.castView(view, R.id.my_course, "field 'mCourse'", PersonItemView.class);
        courseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.my_course_order, "field 'mCourseOrder' and method 'personItemViewtvClick'");
        target.mCourseOrder = Utils.castView(view, R.id.my_course_order, "field 'mCourseOrder'", PersonItemView.class);
        courseOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.my_course_collection, "field 'mCourseCollection' and method 'personItemViewtvClick'");
        target.mCourseCollection = Utils.castView(view, R.id.my_course_collection, "field 'mCourseCollection'", PersonItemView.class);
        courseCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.my_course_appraise, "field 'mCourseAppraise' and method 'personItemViewtvClick'");
        target.mCourseAppraise = Utils.castView(view, R.id.my_course_appraise, "field 'mCourseAppraise'", PersonItemView.class);
        courseAppraiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.my_notice, "field 'mNotice' and method 'personItemViewtvClick'");
        target.mNotice = Utils.castView(view, R.id.my_notice, "field 'mNotice'", PersonItemView.class);
        noticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_security, "field 'mAccountSecurity' and method 'personItemViewtvClick'");
        target.mAccountSecurity = Utils.castView(view, R.id.my_account_security, "field 'mAccountSecurity'", PersonItemView.class);
        accountSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.my_feedback, "field 'mFeedBack' and method 'personItemViewtvClick'");
        target.mFeedBack = Utils.castView(view, R.id.my_feedback, "field 'mFeedBack'", PersonItemView.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personItemViewtvClick(Utils.<PersonItemView>castParam(p0, "doClick", 0, "personItemViewtvClick", 0));
            }
        });
        // Bound as a field only; its click listener comes from MyFragment.initListeners.
        target.mMyInfo = Utils.findRequiredViewAsType(source, R.id.my_info, "field 'mMyInfo'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after this.target was cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContainer = null;
        target.mSetting = null;
        target.mName = null;
        target.mDesc = null;
        target.mActionBar = null;
        target.mProfile = null;
        target.mCourse = null;
        target.mCourseOrder = null;
        target.mCourseCollection = null;
        target.mCourseAppraise = null;
        target.mNotice = null;
        target.mAccountSecurity = null;
        target.mFeedBack = null;
        target.mMyInfo = null;

        // Each anonymous listener captures target, so removing it drops the view's reference to
        // the fragment before the stored view is nulled.
        settingView.setOnClickListener(null);
        settingView = null;
        profileView.setOnClickListener(null);
        profileView = null;
        courseView.setOnClickListener(null);
        courseView = null;
        courseOrderView.setOnClickListener(null);
        courseOrderView = null;
        courseCollectionView.setOnClickListener(null);
        courseCollectionView = null;
        courseAppraiseView.setOnClickListener(null);
        courseAppraiseView = null;
        noticeView.setOnClickListener(null);
        noticeView = null;
        accountSecurityView.setOnClickListener(null);
        accountSecurityView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;

        // Clearing target last marks the binding as used, so the check at the top rejects any
        // later call.
        this.target = null;
    }
}
