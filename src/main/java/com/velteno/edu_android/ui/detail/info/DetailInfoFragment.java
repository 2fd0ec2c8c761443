/*
 * Shows a course's price, title, student count, teacher, expiry and subtitle in text views, and a
 * combined HTML description in a WebView. The constructor builds the HTML from the course bean and
 * stores both in the arguments bundle. initData later reads them back and fills the views, so the
 * fields must already be bound by onCreateView. onCreateView also registers the inflated page with
 * the CustomViewPager passed to the constructor.
 */
package com.velteno.edu_android.ui.detail.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.ui.detail.CustomViewPager;

@SuppressLint("ValidFragment")
public  class DetailInfoFragment extends BaseFragment {

    @BindView(R.id.webview)           WebView mWebView;
    @BindView(R.id.tv_price_int)      TextView tv_price_int;
    @BindView(R.id.tv_originPrice)    TextView tv_originPrice;
    @BindView(R.id.tv_title)          TextView tv_title;
    @BindView(R.id.tv_buyer_num)      TextView tv_buyer_num;
    @BindView(R.id.tv_buyer_name)     TextView tv_buyer_name;
    @BindView(R.id.tv_teacher)        TextView tv_teacher;
    @BindView(R.id.tv_expiryDay)        TextView tv_expiryDay;
    @BindView(R.id.tv_subtitle)        TextView tv_subtitle;

    /**
     * Only ever 0, since it is private and never reassigned. It is the position handed to
     * viewPager.addPage.
     */
    private int pageIndex = 0;
    private String htmlData;
    CourseDetail.DataBean.CourseBean courseBean;
    private final CustomViewPager viewPager;
    /**
     * Each non-empty section is written as a divider, a header and the bean text, in the fixed
     * order about, audiences, goals, teacher info. Only the about section uses firstDivider, which
     * has a smaller top margin. If about is empty, the first section present starts with the
     * ordinary 29px divider.
     */
    @SuppressLint("ValidFragment")
    public DetailInfoFragment(CustomViewPager viewPager, CourseDetail.DataBean.CourseBean bean) {
        this.viewPager = viewPager;
        Bundle bundle = new Bundle();
        // The bean goes into the arguments so initData can read it back; putSerializable requires
        // it to be Serializable.
        bundle.putSerializable("course_bean", bean);
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(bean.getAbout())) {
            // firstDivider and divider are declared below but are already set here, because
            // instance field initializers run before the constructor body.
            builder.append(firstDivider).append(aboutHeader).append(bean.getAbout());
        }
        if(!TextUtils.isEmpty(bean.getAudiences())){
            builder.append(divider).append(audiencesHeader).append(bean.getAudiences());
        }
        if(!TextUtils.isEmpty(bean.getGoals())){
            builder.append(divider).append(goalsHeader).append(bean.getGoals());
        }
        if(!TextUtils.isEmpty(bean.getTeacherInfo())){
            builder.append(divider).append(teacherInfoHeader).append(bean.getTeacherInfo());
        }
        // With no non-empty sections this stores an empty string, which gives an empty body in
        // wrapHtml.
        bundle.putString("html_data", builder.toString());
        this.setArguments(bundle);
    }
    private static String aboutHeader          = "<h3    style=\"margin-left:0px;\">内容简介</h2>";
    private static String audiencesHeader      = "<h3   style=\"margin-left:0px;\">适宜人群</h2>";
    private static String goalsHeader          = "<h3    style=\"margin-left:0px;\">课时安排</h2>";
    private static String teacherInfoHeader    = "<h3  style=\"margin-left:0px;\">师资介绍</h2>";
    
    /**
     * Used only by the constructor. It differs from divider only in its top margin.
     */
    private String firstDivider =  " <hr style=\"margin-top: 15px;margin-bottom: 29px\" size=\"1\" color=\"#dbdbdb\">";
    private String divider  =  " <hr style=\"margin-top: 29px;margin-bottom: 29px\" size=\"1\" color=\"#dbdbdb\">";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_info1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // Replaces the base inflation so the root view can also be handed to the pager at
        // pageIndex. ButterKnife.bind must run before initData uses the fields.
        viewPager.addPage(rootView, pageIndex);
        return rootView;
    }

    @Override
    public void initData() {
        if (this.getArguments() != null) {
            htmlData = this.getArguments().getString("html_data");
            courseBean = (CourseDetail.DataBean.CourseBean) this.getArguments().getSerializable("course_bean");
        }
        if (courseBean != null) {
            String price = courseBean.getPrice();
            // Any zero value, such as 0 or 0.00, parses to 0.0 and shows the free label in a
            // different colour from the main_color used for paid prices. Anything else is shown
            // after a yuan sign, so 99 becomes ￥99.
            if (Double.parseDouble(price) == 0d) {
                tv_price_int.setText("免费");
                tv_price_int.setTextColor(getResources().getColor(R.color.order_detail_no_apprise_text));
            } else {
                tv_price_int.setText("￥" + price);
                tv_price_int.setTextColor(getResources().getColor(R.color.main_color));
            }

            tv_buyer_name.setText("学习人数:");
            tv_originPrice.setText(courseBean.getOriginPrice());
            tv_title.setText(courseBean.getTitle());
            tv_buyer_num.setText(courseBean.getStudentNum());
            tv_teacher.setText(courseBean.getTeacher());
            /*
            有效期       0  表示永久有效
             */
            tv_expiryDay.setText("0".equals(courseBean.getExpiryDay())?"永久":courseBean.getExpiryDay()+"天");
            // An empty or null subtitle hides the view with GONE, so it takes no space. Otherwise
            // the text is set and the view keeps the visibility it has in the layout.
            if (TextUtils.isEmpty(courseBean.getSubtitle())){
                tv_subtitle.setVisibility(View.GONE);
            }else {
                tv_subtitle.setText(courseBean.getSubtitle());
            }
            }

        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport plus overview mode, together with the viewport meta tag from wrapHtml,
        // fits the page to the screen width. SINGLE_COLUMN narrows the content to the view width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(false);

        // loadDataWithBaseURL takes the page as is (loadData cuts it at the first '#', e.g. in the
        // colours), decoded as UTF-8.
        mWebView.loadDataWithBaseURL(null, wrapHtml(htmlData), "text/html", "utf-8", null);
    }

    /**
     * Wraps the body in a page with a device-width viewport that the user cannot zoom. The style
     * gives 15px padding around the page and 13px text, and scales images down to the screen
     * width.
     */
    private String wrapHtml(String body) {
        return
                "<html><head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "+
                        "<style>" +
                        "html{padding:15px;} " +
                        "" +
                        "body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} " +
                        "p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} " +
                        "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}" +
                        "</style>" +
                        "</head><body>" +
                        body +
                        "</body></html>";
    }
}
