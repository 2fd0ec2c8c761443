/*
 * Drives the "my" profile page: a header with nickname, signature and avatar, and a set of menu
 * rows that open account-related screens. On resume with a stored token, it fetches user info over
 * the network on an IO thread and saves the signature to the default preference store. It then
 * repaints the header from preferences; without a token it shows the logged-out defaults instead.
 * The click handlers for the menu rows and the header read the same "token" preference, and an
 * empty token sends the user to LoginActivity rather than the chosen screen. The subscription of
 * the latest request is kept so onDestroy can cancel it.
 */
package com.velteno.edu_android.ui.home.my;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.UserInfo;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.ui.my.account_security.AccountSecurityActivity;
import com.velteno.edu_android.ui.my.course.MyCourseActivity;
import com.velteno.edu_android.ui.my.favorite.FavoriteActivity;
import com.velteno.edu_android.ui.my.feedback.FeedbackActivity;
import com.velteno.edu_android.ui.my.info.MyInfoActivity;
import com.velteno.edu_android.ui.my.news.NewsActivity;
import com.velteno.edu_android.ui.my.order.OrderActivity;
import com.velteno.edu_android.ui.my.reviews.CourseAppraiseActivity;
import com.velteno.edu_android.ui.my.setting.SettingsActivity;
import com.velteno.edu_android.widget.PersonItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;
import rx.Subscription;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Holds the data of the latest response; showUserInfo reads preferences, not this field.
     */
    private UserInfo userInfo;
    /**
     * Holds only the most recent request, since each requestUserInfo call overwrites it, so
     * onDestroy cancels just that one.
     */
    private Subscription subscription;//页面销毁时取消
    //个人简介
    @BindView(R.id.my_container)
    RelativeLayout mContainer;
    @BindView(R.id.setting)
    ImageView mSetting;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.profile)
    CircleImageView mProfile;
    //我的课程
    @BindView(R.id.my_course)
    PersonItemView mCourse;
    @BindView(R.id.my_course_order)
    PersonItemView mCourseOrder;
    @BindView(R.id.my_course_collection)
    PersonItemView mCourseCollection;
    @BindView(R.id.my_course_appraise)
    PersonItemView mCourseAppraise;
    //设置
    @BindView(R.id.my_notice)
    PersonItemView mNotice;
    @BindView(R.id.my_account_security)
    PersonItemView mAccountSecurity;
    @BindView(R.id.my_feedback)
    PersonItemView mFeedBack;
    @BindView(R.id.my_info)
    RelativeLayout mMyInfo;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews(View view) {
        // From API 19 on, adds 25dp of top padding to the header container, e.g. 50px at density
        // 2.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContainer.setPadding(0, dpToPx(25), 0, 0);
        }
    }

    /**
     * Left empty; the profile data is loaded from onResume instead.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null until requestUserInfo has run with a non-empty token, hence the guard.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * With an empty token, only a toast is shown and no request is made. Otherwise the service is
     * built with the token, getUserInfo runs on the IO scheduler and results arrive on the main
     * thread, so handleUserInfo may touch views. Errors are only logged, and the header keeps what
     * it showed before.
     */
    public void requestUserInfo(){
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")){
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        }else {
            Log.e(TAG, "requestData: user info");
            ApiService apiService = ApiClient.createService(ApiService.class, token);
            subscription = apiService.getUserInfo()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Log.e(TAG, "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object userInfoResponseResult) {
                            // The subscriber is raw, so each emitted item is cast here, and an
                            // item of another type throws ClassCastException.
                            handleUserInfo((ResponseResult<UserInfo>) userInfoResponseResult);
                        }
                    });
        }

    }

    private void handleUserInfo(ResponseResult<UserInfo> userInfoResponseResult) {
        Log.e(TAG, "onNext: " + userInfoResponseResult);
        // The signature must be written to the default store before showUserInfo runs, because
        // that method reads it back from there, not from userInfo.
        userInfo = userInfoResponseResult.getData();
        // Assumes getData() returns a non-null UserInfo.
        SpUtils.putDefault(getActivity(), "user_sign", userInfo.getSignature());

        showUserInfo();
    }

    /**
     * Rebuilds the header from stored values: the signature from the default store, the nickname
     * and icon from the SpUtils.get store. An empty signature shows the placeholder text "暂无个性签名".
     */
    private void showUserInfo() {
        //签名
        String sign = (String) SpUtils.getDefault(MyApplication.context, "user_sign", "");
        Log.e(TAG, "showUserInfo: ##############sign" + sign);
        if (TextUtils.isEmpty(sign)) {
            mDesc.setText("暂无个性签名");
        } else {
            mDesc.setText(sign);
        }
        //昵称
        String nickName = (String) SpUtils.get(MyApplication.context, "user_nick_name","");
        // An empty nickname leaves mName as it was, e.g. still "点击登录" after a logged-out resume.
        if(!nickName.equals("")){
            mName.setText(nickName);
        }
        //头像
        String icon= (String) SpUtils.get(MyApplication.context, "","");
        Log.e(TAG, "showUserInfo:*********************************: "+icon );
        // The SimpleTarget hands the decoded drawable to mProfile only in onResourceReady.
        Glide.with(getActivity()).load(icon).placeholder(R.drawable.profile_default)
                .error(R.drawable.profile_default)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mProfile.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Bound by MyFragment_ViewBinding. The settings icon opens without a login check, while the
     * avatar opens LoginActivity on an empty token and MyInfoActivity otherwise.
     */
    @OnClick({R.id.setting, R.id.profile})
    public void imgClick(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.setting:
                SettingsActivity.start(getContext(), false);
                break;
            case R.id.profile:
                String token = (String) SpUtils.get(getActivity(), "token", "");
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.start(getActivity());
                } else {
                    MyInfoActivity.start(getContext());
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        mMyInfo.setOnClickListener(this);
        mName.setOnClickListener(this);
    }

    /**
     * All seven menu rows share one gate: an empty token opens LoginActivity whichever row was
     * tapped, and only a logged-in tap branches on the id.
     */
    @OnClick({R.id.my_course, R.id.my_course_order, R.id.my_course_collection, R.id.my_course_appraise, R.id.my_notice, R.id.my_account_security, R.id.my_feedback})
    public void personItemViewtvClick(PersonItemView itemView) {
        String token = (String) SpUtils.get(getActivity(), "token", "");
        if (TextUtils.isEmpty(token)) {
            LoginActivity.start(getActivity());
        } else {
            switch (itemView.getId()) {
                case R.id.my_course:
                    MyCourseActivity.start(getActivity());
                    break;
                case R.id.my_course_order:
                    OrderActivity.start(getActivity(), 0);
                    break;
                case R.id.my_course_collection:
                    FavoriteActivity.start(getContext());
                    break;
                case R.id.my_course_appraise:
                    CourseAppraiseActivity.start(getActivity());
                    break;
                case R.id.my_notice:
                    NewsActivity.start(getContext());
                    break;
                case R.id.my_account_security:
                    AccountSecurityActivity.start(getActivity());
                    break;
                case R.id.my_feedback:
                    FeedbackActivity.start(getActivity());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info:
                String token = (String) SpUtils.get(getActivity(), "token", "");
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.start(getActivity());
                } else {
                    MyInfoActivity.start(getContext());
                }
                break;
            case R.id.name:
                // Decides by the shown text, not the token; "点击登录" is what onResume and
                // onHiddenChanged set when logged out.
                if (mName.getText().equals("点击登录")) {
                    LoginActivity.start(getContext());
                } else {
                    MyInfoActivity.start(getActivity());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String token = (String) SpUtils.get(getActivity(), "token", "");
        // Logged out: reset all three views to defaults. Logged in: the views update only once the
        // network response reaches showUserInfo.
        if (TextUtils.isEmpty(token)) {
            mDesc.setText("暂无个性签名");
            mName.setText("点击登录");
            mProfile.setImageResource(R.drawable.profile_default);
        } else {
            // Each resume starts a fresh request, so returning to the page refreshes the header
            // from the network.
            requestUserInfo();
            Log.e(TAG, "onResume:             showUserInfo();\n");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("lazy", "单个" + hashCode() + "--" + hidden);
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, a logged-out state resets the header as
        // onResume does. When logged in, it only repaints from stored preferences, with no network
        // request.
        if (!hidden) {
            String token = (String) SpUtils.get(getActivity(), "token", "");
            if (TextUtils.isEmpty(token)) {
                mDesc.setText("");
                mName.setText("点击登录");
                mDesc.setText("暂无个性签名");
                mProfile.setImageResource(R.drawable.profile_default);
            } else {
                showUserInfo();
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating, e.g. 25dp at
     * density 1.5 gives 37.5 + 0.5 = 38. Needs an attached activity.
     */
    private int dpToPx(float dp) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int)(dp*scale + 0.5f);
    }
}
