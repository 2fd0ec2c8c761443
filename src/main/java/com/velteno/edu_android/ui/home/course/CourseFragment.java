/*
 * Runs the course home screen: a banner carousel, four root-category shortcuts plus an "all"
 * entry, a tab strip over a ViewPager of category pages, and pull-to-refresh. The BaseFragment
 * hooks create a CoursePresenter with this fragment as its CourseView and start a load. Results
 * come back through the show* callbacks, which fill the banner, shortcuts, category dialog and
 * pager, or switch to an offline page with a retry button. Several pieces of state are shared
 * between methods. offlineMode gates the category dialog. The visibility of mLoadingView acts as a
 * busy flag for refresh and retry. The two view sets handed to TitleNavigatorAdapter are recolored
 * whenever MyCoordinatorLayout reports a scale change. A broadcast receiver registered in
 * initListeners is released in onDestroy.
 */
package com.velteno.edu_android.ui.home.course;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.broadcast.CourseCategoryReceiver;
import com.velteno.edu_android.event.AllCategoryEvent;
import com.velteno.edu_android.model.bean.CarouselBean;
import com.velteno.edu_android.model.bean.CategoriesBean;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.model.bean.RootcategoriesBean;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.ui.home.category.CategoryActivity;
import com.velteno.edu_android.ui.home.course.category.CategoryDialogFragment;
import com.velteno.edu_android.ui.home.course.viewpager.CourseCategoryFragment;
import com.velteno.edu_android.ui.home.course.viewpager.CourseCategoryPagerAdapter;
import com.velteno.edu_android.ui.home.course.viewpager.EmptyPagerAdapter;
import com.velteno.edu_android.ui.scan.CaptureActivity;
import com.velteno.edu_android.ui.search.SearchActivity;
import com.velteno.edu_android.util.GlideImageLoader;
import com.velteno.edu_android.util.NetworkUtils;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.MyCoordinatorLayout;
import com.velteno.edu_android.widget.MyViewPager;
import com.velteno.edu_android.widget.ScaleTransitionPagerTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程首页Fragment
 */

public class CourseFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CourseContract.CourseView, EmptyPagerAdapter.RetryListener, MyCoordinatorLayout.ShouldChangeColorListener {

    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.home_coder)
    ImageView mImgCoder;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.rel_search)
    RelativeLayout mSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.tab_layout_course)
    RelativeLayout mTablayout;
    @BindView(R.id.container)
    MyCoordinatorLayout mContainer;
    @BindView(R.id.home_category_viewpager)
    MyViewPager mHomeViewPager;
    @BindView(R.id.toolbar_course)
    Toolbar mToolbar;
    @BindView(R.id.category_flag)
    TextView mCategoryFlag;
    @BindView(R.id.tab_vertical_line)
    View mTabVerticaleLine;
    @BindView(R.id.tab_bottom_line)
    View mTabBottomLine;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    //推荐的4种分类
    @BindView(R.id.primaty)
    TextView mCategory1;
    @BindView(R.id.junior)
    TextView mCategory2;
    @BindView(R.id.senior)
    TextView mCategory3;
    @BindView(R.id.college)
    TextView mCategory4;
    @BindView(R.id.img_primary)
    ImageView mCategoryImg1;
    @BindView(R.id.img_junior)
    ImageView mCategoryImg2;
    @BindView(R.id.img_senior)
    ImageView mCategoryImg3;
    @BindView(R.id.img_college)
    ImageView mCategoryImg4;

    @BindView(R.id.rel_primary)
    RelativeLayout mRelaCate1;
    @BindView(R.id.rel_junior)
    RelativeLayout mRelaCate2;
    @BindView(R.id.rel_senior)
    RelativeLayout mRelaCate3;
    @BindView(R.id.rel_college)
    RelativeLayout mRelaCate4;
    @BindView(R.id.rel_all)
    RelativeLayout mRelaCateAll;

    @BindView(R.id.nested_scroll)
    NestedScrollView mNestedScrollView;
    /**
     * Besides showing progress, its visibility serves as the in-flight flag: pull-to-refresh and
     * retry skip starting another load while it is visible.
     */
    @BindView(R.id.home_loading_view)
    ProgressBar mLoadingView;

    //banner的图片链接
    private List<String> imageUrls = new ArrayList<>();
    // 轮播图片加载器
    private GlideImageLoader imageLoader;

    private CoursePresenter presenter;
    public CourseCategoryPagerAdapter fragmentAdapter;
    private EmptyPagerAdapter offlineAdapter;
    private TitleNavigatorAdapter navigatorAdapter;

    /**
     * Both sets are handed to TitleNavigatorAdapter in showChildCategories, and applyScaleColors
     * recolors every member of both on each scale change.
     */
    private Set<ScaleTransitionPagerTitleView> scaleTitleViews;
    private Set<BezierPagerIndicator> colorIndicators;
    private ArgbEvaluator argbEvaluator;
    private CategoryDialogFragment categoryDialog;

    /**
     * Indices match imageUrls one-to-one, so a banner click can look up its bean by position.
     */
    private List<CarouselBean> carouselBeans;       //轮播图数据
    /**
     * Stays null until showRootCategories runs; the shortcut clicks in onClick catch the resulting
     * exception and use fixed ids instead.
     */
    private List<RootcategoriesBean> rootCategories;        //根目录分类

    private CourseCategoryReceiver categoryReceiver;

    /**
     * One instance is reused for every shortcut click. onClick overwrites its name and id before
     * each CategoryActivity start, so nothing carries over from the previous click.
     */
    private CategoryResult.DataBean.ChildrenBeanX.ChildrenBean categoryParam = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();      //点击分类时，传递的参数

    private boolean offlineMode = false;  //网络设置为离线
    private boolean appBarExpanded = true;        //表示AppBarLayout的状态是否展开

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public void initParams() {
        // The receiver built in initListeners keeps whichever presenter exists at that time;
        // initData assigns a new one to this field later.
        presenter = new CoursePresenter(this);
        // An existing loader is kept, but the two sets and the evaluator are replaced each time
        // this runs. They must exist before showChildCategories passes them on.
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        scaleTitleViews = new HashSet<>();
        colorIndicators = new HashSet<>();
        argbEvaluator = new ArgbEvaluator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void initViews(View view) {
        // Shows the last saved second-level category name from SharedPreferences, or the given
        // default when none has been stored.
        mCategoryFlag.setText((String) SpUtils.get(getContext(), "course_category_second", "初一"));
        //适配状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = mSearch.getLayoutParams();
            // Adds 25 dp to the search bar's current height; for example, at density 3.0 that is
            // 75 px.
            layoutParams.height += dpToPx(25);
            mSearch.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void initListeners() {
        // Every plain click in the fragment goes through onClick, which dispatches on the view id.
        mSearch.setOnClickListener(this);
        mImgCoder.setOnClickListener(this);
        mHomeViewPager.addOnPageChangeListener(this);
        mContainer.setChangeColorListener(this);
        mCategoryFlag.setOnClickListener(this);

        mRelaCate1.setOnClickListener(this);
        mRelaCate2.setOnClickListener(this);
        mRelaCate3.setOnClickListener(this);
        mRelaCate4.setOnClickListener(this);
        mRelaCateAll.setOnClickListener(this);

        // The receiver gets the flag text view, the presenter and the pager, so it can act on an
        // item-selection broadcast without calling back into this fragment.
        categoryReceiver = new CourseCategoryReceiver(mCategoryFlag, presenter, mHomeViewPager);
        //注册课程分类二级列表的单击事件(切换ViewPager页面，更新课程列表)
        IntentFilter filter = new IntentFilter("course_item_selected");
        // Registered on the hosting activity, so onDestroy must unregister it from that same
        // activity.
        getActivity().registerReceiver(categoryReceiver, filter);

        //轮播图的点击事件
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.e("CourseFragment", "OnBannerClick: mCarouselBeen size:::::#####" + carouselBeans.size());
                Log.e("CourseFragment", "OnBannerClick: mCarouselBeen size:::::#####" + position);

                // The position is treated as 1-based: banner position 1 maps to carouselBeans
                // index 0.
                CarouselBean bean = carouselBeans.get(position - 1);

                // The type string is parsed as an int: 1 opens the URL with ACTION_VIEW, 2 opens
                // the course detail, and any other number is ignored. A non-numeric type throws
                // NumberFormatException.
                switch (Integer.parseInt(bean.getType())) {
                    case 1:
                        //跳链接
                        Log.e("CourseFragment", "OnBannerClick: ##url:" + bean.getUrl());
                        Uri uri = Uri.parse(bean.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 2:
                        //打开对应ID的课程
                        DetailActivity.startDetail(getContext(), bean.getCourseId());
                        break;

                    default:
                        break;
                }

            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, which only updates the flag and does not
                // call changeUI.
                if (verticalOffset == 0) {
                    //Expanded
                    if (!appBarExpanded) {
                        appBarExpanded = true;
                    }
                } else {
                    // Collapsed means the offset has reached the total scroll range. For example,
                    // with a range of 400, an offset of -400 collapses and calls changeUI(true),
                    // while -150 falls into the middle branch.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        //Collapsed
                        mContainer.changeUI(true);
                        if (appBarExpanded) {
                            appBarExpanded = false;
                        }
                    } else {
                        //Middle
                        mContainer.changeUI(false);
                    }
                }
            }
        });

        //首页滑到底部时，当前分类加载下一页
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrolling downward, with the scroll view unable to move further
                // down and the pager showing category pages rather than the offline adapter. It
                // then asks the visible page to load more.
                if (scrollY>oldScrollY&&!v.canScrollVertically(1)&&mHomeViewPager.getAdapter() instanceof CourseCategoryPagerAdapter){
                    ((CourseCategoryFragment)fragmentAdapter.getItem(mHomeViewPager.getCurrentItem())).onFeedScrolledToEnd();
                }
            }
        });

        //设置刷新的监听事件
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A visible loading view means a load is already running, so the refresh gesture
                // is ended at once instead of starting a second request.
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mRefreshLayout.finishRefresh();
                } else {
                    presenter.loadHomeData();
                }
            }
        });

    }


    @Override
    public void initData() {
        // Shows the spinner before loading; the show* callbacks hide it again.
        mLoadingView.setVisibility(View.VISIBLE);
        presenter = new CoursePresenter(this);
        presenter.loadHomeData();
    }

    @Override
    public void onDestroy() {
        // Clearing the field after unregistering keeps a repeated call from unregistering the same
        // receiver twice.
        if (categoryReceiver != null) {
            getActivity().unregisterReceiver(categoryReceiver);
            categoryReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void showCategories(List<CategoriesBean> categories) {
        offlineMode = false;
        // The dialog is built only from the first list delivered; later calls keep it unchanged.
        if (categoryDialog == null) {
            categoryDialog = CategoryDialogFragment.newInstance(categories);
        }
    }

    @Override
    public void showCarousels(List<CarouselBean> carousels) {
        Log.e("present", "轮播图：" + carousels.size() + carousels);
        this.carouselBeans = carousels;
        // Clearing first keeps a reload from appending to the previous URLs, which would misalign
        // them with carouselBeans.
        imageUrls.clear();
        for (int i = 0; i < carousels.size(); i++) {
            imageUrls.add(carousels.get(i).getImg());
            Log.e("CourseFragment", "initBanner: mImgUrls#####" + carousels.get(i).getUrl());
        }

        // The loader and image list are set before start() so the banner has both when it begins
        // playing.
        mBanner.setImageLoader(imageLoader);
        mBanner.setImages(imageUrls);
        mBanner.start();
    }

    @Override
    public void showRootCategories(List<RootcategoriesBean> rootCategories) {
        // Requires at least four root categories; with fewer, get() throws
        // IndexOutOfBoundsException before any view is touched.
        this.rootCategories = rootCategories;
        //分类提示
        mCategory1.setText(rootCategories.get(0).getName());
        mCategory2.setText(rootCategories.get(1).getName());
        mCategory3.setText(rootCategories.get(2).getName());
        mCategory4.setText(rootCategories.get(3).getName());
        //分类的icon
        Glide.with(getActivity()).load(rootCategories.get(0).getIcon())
                .error(R.drawable.home_primary)
                .crossFade()
                .into(mCategoryImg1);
        // Like the first, each icon load falls back to a bundled drawable when the remote icon
        // cannot be loaded.
        Glide.with(getActivity()).load(rootCategories.get(1).getIcon())
                .error(R.drawable.home_junior)
                .crossFade()
                .into(mCategoryImg2);
        Glide.with(getActivity()).load(rootCategories.get(2).getIcon())
                .error(R.drawable.home_senior)
                .crossFade()
                .into(mCategoryImg3);
        Glide.with(getActivity()).load(rootCategories.get(3).getIcon())
                .error(R.drawable.home_college)
                .crossFade()
                .into(mCategoryImg4);

        // On the online path, pull-to-refresh is ended here.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showChildCategories(List<CategoriesBean.ChildrenBeanXX.ChildrenBeanX> children) {
        // This is the last step of an online load, so the spinner is hidden here; that re-enables
        // refresh and retry.
        mLoadingView.setVisibility(View.GONE);
        //初始化ViewPager
        fragmentAdapter = new CourseCategoryPagerAdapter(getActivity().getSupportFragmentManager(), children);
        mHomeViewPager.setAdapter(fragmentAdapter);
        mHomeViewPager.setCurrent(0);
        //重置preHeight
        mHomeViewPager.preHeight = 0;
        mHomeViewPager.isPageChanged = false;
        //设置indicator的一些东西
        CommonNavigator navigator = new CommonNavigator(getContext());
        // appBarExpanded is a boolean, so the adapter receives its value at this moment and does
        // not see later changes.
        navigatorAdapter = new TitleNavigatorAdapter(fragmentAdapter, getContext(), scaleTitleViews, colorIndicators, mHomeViewPager, appBarExpanded);
        navigator.setAdapter(navigatorAdapter);
        mMagicIndicator.setNavigator(navigator);
    }

    @Override
    public void showOfflineCourses() {
        // Setting offlineMode makes the category flag click show the network toast instead of the
        // dialog.
        offlineMode = true;
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();

        offlineAdapter = null;
        offlineAdapter = new EmptyPagerAdapter(getActivity());
        offlineAdapter.setRetryListener(this);

        // Replacing the adapter also stops the bottom-of-scroll listener, because it only acts on
        // CourseCategoryPagerAdapter.
        mHomeViewPager.setAdapter(offlineAdapter);
    }

    @Override
    public void onRetry() {
        // Ignores repeated taps while a load is already running; otherwise it shows the spinner
        // and reloads everything.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.loadHomeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including search and scan, so categoryParam always carries this
        // name when a shortcut starts CategoryActivity.
        categoryParam.setName("全部");
        switch (v.getId()) {
            case R.id.rel_search:
                SearchActivity.start(getContext());
                break;
            case R.id.home_coder:
                Toast.makeText(v.getContext(), "打开二维码", Toast.LENGTH_SHORT).show();
                CaptureActivity.start(getContext());
                break;
            case R.id.category_flag:
                //选择二级分类
                if (NetworkUtils.isNetworkAvailable() == false || offlineMode == true) {
                    Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    //离线模式下不显示
                    if (null != categoryDialog) {
                        categoryDialog.show(getFragmentManager(), "CourseCategoryDialog");
                    }
                }
                break;
            case R.id.rel_primary:
                try {
                    //通过解析顶级分类获取分类的id
                    categoryParam.setId(rootCategories.get(0).getId());
                    Log.e("id",rootCategories.get(0).getId());
                    SpUtils.put(MyApplication.context,"one_name",rootCategories.get(0).getName());
                    SpUtils.put(MyApplication.context,"two_name","全部");
                    CategoryActivity.start(getContext(), categoryParam, rootCategories.get(0).getName());
                }catch (Exception e){
                    categoryParam.setId("7");
                    CategoryActivity.start(getContext(), categoryParam, null);
                    e.printStackTrace();
                }
                break;
            case R.id.rel_junior:
                try {
                    categoryParam.setId(rootCategories.get(1).getId());
                    SpUtils.put(MyApplication.context,"one_name",rootCategories.get(1).getName());
                    SpUtils.put(MyApplication.context,"two_name","全部");
                    CategoryActivity.start(getContext(), categoryParam, rootCategories.get(1).getName());
                }catch (Exception e){
                    categoryParam.setId("33");
                    CategoryActivity.start(getContext(), categoryParam, null);
                    e.printStackTrace();
                }
                break;
            case R.id.rel_senior:
                try {
                    categoryParam.setId(rootCategories.get(2).getId());
                    SpUtils.put(MyApplication.context,"one_name",rootCategories.get(2).getName());
                    SpUtils.put(MyApplication.context,"two_name","全部");
                    if (categoryParam != null) {
                        CategoryActivity.start(getContext(), categoryParam, rootCategories.get(2).getName());
                    }
                }catch (Exception e){
                    categoryParam.setId("46");
                    CategoryActivity.start(getContext(), categoryParam, null);
                    e.printStackTrace();
                }
                break;
            case R.id.rel_college:
                try {
                    categoryParam.setId(rootCategories.get(3).getId());
                    SpUtils.put(MyApplication.context,"one_name",rootCategories.get(3).getName());
                    SpUtils.put(MyApplication.context,"two_name","全部");
                    CategoryActivity.start(getContext(), categoryParam, rootCategories.get(3).getName());
                }catch (Exception e){
                    categoryParam.setId("50");
                    CategoryActivity.start(getContext(), categoryParam, null);
                    e.printStackTrace();
                }
                break;
            case R.id.rel_all:
                // Posts to the default EventBus; this fragment opens nothing itself.
                EventBus.getDefault().post(new AllCategoryEvent());
                break;
            default:
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mMagicIndicator.onPageSelected(position);
        // Keeps MyViewPager informed of the selected page and scrolls the outer scroll view to the
        // top, so the new page starts at its beginning.
        mHomeViewPager.setCurrent(position);
        mNestedScrollView.scrollTo(0, 0);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mMagicIndicator.onPageScrollStateChanged(state);
    }

    /**
     * Called by MyCoordinatorLayout through the listener set in initListeners.
     */
    @Override
    public void scaleChange(float percent) {
        applyScaleColors(percent);
    }

    /**
     * Blends the colors by scroll progress: the category flag and selected tab titles go from
     * white to black, the indicators from white to main_color, and both divider lines fade in. It
     * then calls the indicator's onPageScrolled with a zero offset only to redraw it in the new
     * colors.
     */
    private void applyScaleColors(float percent) {
        // Clamps percent to the range 0 to 1; for example, -0.2 becomes 0 and 1.3 becomes 1.
        percent = percent <= 0 ? 0 : percent;
        percent = percent >= 1 ? 1 : percent;
        // At 0 the result is pure white and at 1 pure black.
        mCategoryFlag.setTextColor((int) argbEvaluator.evaluate(percent, Color.WHITE, Color.BLACK));
        for (ScaleTransitionPagerTitleView titleView : scaleTitleViews) {
            titleView.setSelectedColor((int) argbEvaluator.evaluate(percent, Color.WHITE, Color.BLACK));
        }
        for (BezierPagerIndicator indicator : colorIndicators) {
            indicator.setColors((int) argbEvaluator.evaluate(percent, Color.WHITE, getResources().getColor(R.color.main_color)));
        }
        //分割线的透明度
        mTabVerticaleLine.setAlpha(percent);
        // Alpha equals percent, so both lines are invisible at 0 and opaque at 1.
        mTabBottomLine.setAlpha(percent);
        //此处只为动态切换颜色，偏移量posOffset没有变化
        mMagicIndicator.onPageScrolled(mHomeViewPager.getCurrentItem(), 0f, 0);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38.
     */
    private int dpToPx(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
