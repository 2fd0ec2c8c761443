/*
 * Shows a paged list of courses from the API under a filter bar with default, popular and price
 * sorting (price flips between ascending and descending), and a popup for choosing a category on
 * three levels. initViews loads the category tree once and fills the popup lists. The popup
 * callbacks save each level's name and id through SpUtils so that fillCategoryLists can restore
 * the chosen branch. They also set currentCategoryId, which the sort clicks, pull-to-refresh and
 * load-more reuse together with sortOrder and searchKeyword. fetchCourses replaces the list with
 * the first 18 items and resets loadedCount, and fetchMoreCourses appends items from offset
 * loadedCount. initListeners registers on adapters that initViews creates, so initViews must run
 * first.
 */
package com.velteno.edu_android.ui.search.coursesList;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.model.bean.CourseData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.home.category.adapter.CategoryLeftAdapter2;
import com.velteno.edu_android.ui.home.category.adapter.CategoryRightAdapter;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Listens for clicks on the filter bar and for picks from the three popup adapters:
 * CategoryAdapter is the first level, CategoryLeftAdapter2 the second and CategoryRightAdapter the
 * third.
 */
public class CourseListFragment extends BaseFragment implements View.OnClickListener,
        CategoryAdapter.OnCategorySelectedListener,CategoryRightAdapter.CategoryRightListener,
        CategoryLeftAdapter2.CategoryLeftListener {

    private final String tag = CourseListFragment.class.getSimpleName();

    /**
     * Filter label that is currently drawn in the main color. Each sort method paints the previous
     * label back to the normal color before it takes this slot, and initViews starts it at
     * mFlagMultiple.
     */
    private TextView selectedFlag;
    /**
     * 0 means no price sort, 1 ascending and 2 descending. sortByPrice steps 0→1→2→1→2, and
     * resetPriceArrow puts it back to 0, so the next price click after another sort starts
     * ascending again.
     */
    private int priceSortState = 0;

    /**
     * Whole category tree from getCategories. It stays null until a response with code 200
     * arrives.
     */
    List<CategoryResult.DataBean> categories;
    /**
     * These three lists live inside the popup, not in the fragment layout. The left list holds the
     * first level, the middle list the second and the right list the third.
     */
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private RecyclerView middleRecyclerView;
    private CategoryAdapter firstLevelAdapter;
    private CategoryLeftAdapter2 secondLevelAdapter;
    private CategoryRightAdapter thirdLevelAdapter;

    private PopupWindow popupWindow;
    /**
     * Tracked by hand rather than read from popupWindow.isShowing(). showFlagPopup and
     * togglePopupWindow flip it, and every sort click sets it to false after dismissing.
     */
    private boolean popupShowing;
    private CourseListAdapter courseAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last item picked on each level. selectedLeafCategory is also filled from the "bean" argument
     * in initData and supplies the id for the retry click.
     */
    private CategoryResult.DataBean selectedCategory;
    private CategoryResult.DataBean.ChildrenBeanX selectedSubCategory;
    private CategoryResult.DataBean.ChildrenBeanX.ChildrenBean selectedLeafCategory;
    /**
     * Value of the "one_state" argument. initData picks its first query by whether this is null,
     * empty or non-empty.
     */
    private String oneState;
    private String selectedCategoryId;//选择的id
    /**
     * Id that refresh, load-more and the sort clicks query. An empty value means all categories,
     * and "-1" makes refresh and load-more search by the leaf's name instead of by id.
     */
    private String currentCategoryId;//当前显示的全部的id
    /**
     * Number of courses shown, used as the load-more offset. A first page of 18 sets it to 18, the
     * next request asks from "18", and a reply of 7 items raises it to 25.
     */
    private int loadedCount = 0; // 已经加载的课程数量

    /**
     * requestCourses sends currentCategoryId when this is true and an empty id when it is false.
     */
    public boolean categorySelected = false; // 标记当前是否有选择课程分类
    /**
     * Holds "", "popular", "priceAsc" or "priceDesc". It is passed to refresh and load-more so
     * that later pages keep the active order.
     */
    private String sortOrder = ""; // 排序顺序标志


    /**
     * Views bound by ButterKnife from fragment_list: the filter labels, their arrows, the course
     * list, the loader and the two empty-state layouts.
     */
    @BindView(R.id.flag_multiple)
    TextView mFlagMultiple;
    @BindView(R.id.flag_hot)
    RelativeLayout mFlagHot;
    @BindView(R.id.flag_price)
    RelativeLayout mFlagPrice;
    @BindView(R.id.flag_all)
    RelativeLayout mFlagAll;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    public ProgressBar mLoadingView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.flags)
    LinearLayout mLiearFlags;
    @BindView(R.id.flag_all_arrow)
    ImageView mAllArrow;
    @BindView(R.id.course_list_empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.rel_empty)
    RelativeLayout mRelEmpty;
    @BindView(R.id.text_hot)
    TextView mFlagTextHot;
    @BindView(R.id.flag_hot_arrow)
    ImageView mHotArrow;
    @BindView(R.id.text_price)
    TextView mFlagTextPrice;
    @BindView(R.id.flag_price_arrow)
    ImageView mPriceArrows;
    @BindView(R.id.text_all)
    TextView mFlagTextAll;


    /**
     * Packs the leaf category under "bean" and the state text under "one_state". initData reads
     * both keys back to pick its first query.
     */
    public static CourseListFragment newInstance(CategoryResult.DataBean.ChildrenBeanX.ChildrenBean item, String oneState) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", item);
        args.putString("one_state", oneState);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Created here so that initData can attach it to mRecyclerView.
     */
    @Override
    public void initParams() {
        layoutManager = new LinearLayoutManager(getContext());
    }

    @Override
    public void initViews(View view) {
        // The default sort label starts highlighted.
        mFlagMultiple.setTextColor(getResources().getColor(R.color.main_color));
        selectedFlag = mFlagMultiple;


        // Inflated with no parent because it becomes the popup's content view.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.courses_popu, null);
        leftRecyclerView = popupView.findViewById(R.id.recycler_left);    //大分类
        rightRecyclerView = popupView.findViewById(R.id.recycler_right);    //小分类
        middleRecyclerView = popupView.findViewById(R.id.recycler_middle);    //中分类
        // The adapters start without data. fillCategoryLists fills them after the category request
        // succeeds.
        firstLevelAdapter = new CategoryAdapter(getContext(), null);
        secondLevelAdapter = new CategoryLeftAdapter2(getContext(), null);
        thirdLevelAdapter = new CategoryRightAdapter(getContext(),null);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecyclerView.setHasFixedSize(true);
        leftRecyclerView.setAdapter(firstLevelAdapter);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecyclerView.setHasFixedSize(true);
        rightRecyclerView.setAdapter(thirdLevelAdapter);
        middleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        middleRecyclerView.setHasFixedSize(true);
        middleRecyclerView.setAdapter(secondLevelAdapter);
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupWindowAlphaAnimation);

        // The popup spans the full width and is only as tall as its content.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 加载分类列表
        ApiClient.getInstance().getApiService().getCategories()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    // Only host-lookup failures and connect timeouts switch the screen to the
                    // error layout. Any other failure is logged and leaves the screen as it is.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("courseliset", e.toString());
                        if (e.getMessage().contains("Unable to resolve host") || e.getMessage().contains("connect timed out")) {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onNext(Object response) {
                        // The Subscriber is raw, so the reply arrives as Object and is cast here.
                        handleResult((CategoryResult) response);
                    }

                    public void handleResult(CategoryResult response) {
                        // Pull-to-refresh is enabled and the popup lists are filled only when the
                        // reply code is 200.
                        if (response.getCode() == 200) {
                            mRefreshLayout.setEnableRefresh(true);
                            categories = response.getData();
                            //默认填充全部分类列表
                            fillCategoryLists();
                        }
                    }
                });
    }

    /**
     * Puts the whole tree into the first level, then restores the second and third levels from the
     * names saved by the popup callbacks. The defaults are "小学教育" and "一年级". For example, if the
     * saved first name matches categories[i], its children go to the middle list, and a matching
     * saved second name puts that child's children into the right list. Names that match nothing
     * leave those lists as they were, and any exception thrown while walking the tree is caught
     * and printed.
     */
    private void fillCategoryLists() {
            try {

                if (categories != null) {
                    // Hides the error layout that an earlier failed load may have shown.
                    mEmptyLayout.setVisibility(View.GONE);
                    firstLevelAdapter.replaceCategories(categories);

                    String one = (String) SpUtils.get(MyApplication.context, "one_name", "小学教育");
                    String two = (String) SpUtils.get(MyApplication.context, "two_name", "一年级");
                    String three = (String) SpUtils.get(MyApplication.context, "three_name", "");
                    for (int i = 0; i < categories.size(); i++) {
                        if (one.equals(categories.get(i).getName())) {
                            secondLevelAdapter.setData(categories.get(i).getChildren());
                            for (int j = 0; j < categories.get(i).getChildren().size(); j++) {
                                if (two.equals(categories.get(i).getChildren().get(j).getName())) {
                                    thirdLevelAdapter.setData(categories.get(i).getChildren().get(j).getChildren());
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


    }

    /**
     * Hides the loader, the list and the no-results view, and shows EmptyLayout, whose click in
     * onClick retries the fetch. Pull-to-refresh is disabled until the next category load
     * succeeds.
     */
    private void showErrorState() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRelEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Registers on firstLevelAdapter and the other adapters, so initViews must already have
     * created them.
     */
    @Override
    public void initListeners() {
        mFlagMultiple.setOnClickListener(this);
        mFlagHot.setOnClickListener(this);
        mFlagPrice.setOnClickListener(this);
        mFlagAll.setOnClickListener(this);
        mEmptyLayout.setOnClickListener(this);
        firstLevelAdapter.setListener(this);
        secondLevelAdapter.setOnItemClickListener(this);
        thirdLevelAdapter.setListener(this);
        //刷新
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Every refresh asks for offset "0" with 18 items. With "-1" it searches by the
                // leaf's name and drops the sort order. With an empty or null id it queries all
                // categories. Otherwise it queries the current category. The active sort and
                // keyword are kept in the last two cases.
                if(currentCategoryId!=null && currentCategoryId.equals("-1")){

                    fetchCourses("","0","18","",selectedLeafCategory.getName());
                    Log.e("addData","onScrollStateChanged####: "+ selectedLeafCategory.getName());
                }else {
                    if (TextUtils.isEmpty(currentCategoryId)) {
                        fetchCourses("","0","18",sortOrder,searchKeyword);

                    } else {
                        //如果已经选择分类了就，加载此分类
                        fetchCourses(currentCategoryId, "0", "18", sortOrder, searchKeyword);
                        Log.e(tag, "onScrollStateChanged####: " + currentCategoryId);
                    }

                }
            }
        });

        //加载更多
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Follows the same three cases as refresh, but starts from loadedCount so that the
                // new items are appended to the list.
                if(currentCategoryId!=null && currentCategoryId.equals("-1")){

                    fetchMoreCourses("", String.valueOf(loadedCount),"18","",selectedLeafCategory.getName());
                    Log.e("addData","onScrollStateChanged####: "+ selectedLeafCategory.getName());
                }else {
                    if (TextUtils.isEmpty(currentCategoryId)) {
                        fetchMoreCourses("", String.valueOf(loadedCount),"18",sortOrder,searchKeyword);
                    } else {
                        //如果已经选择分类了就，加载此分类
                        fetchMoreCourses(currentCategoryId, String.valueOf(loadedCount), "18", sortOrder,searchKeyword);
                        Log.e(tag, "onScrollStateChanged####: " + currentCategoryId);
                    }

                }
            }
        });
    }

    /**
     * The adapter must be attached before any fetch, because fetchCourses calls replaceItems on
     * it.
     */
    @Override
    public void initData() {
        courseAdapter = new CourseListAdapter(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(courseAdapter);

        if(getArguments()!=null) {
            selectedLeafCategory = (CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) getArguments().getSerializable("bean");
            oneState= getArguments().getString("one_state");
            // With no state text, the leaf id is fetched but categorySelected stays false. A later
            // sort therefore queries all categories.
            if(oneState == null){
                fetchCourses(selectedLeafCategory.getId(), "0", "18","","");
                mLoadingView.setVisibility(View.VISIBLE);
            }else {
                    // With non-empty state text, the label shows that text and the leaf becomes
                    // the current category for the sort clicks and for paging.
                    if(oneState.length()>0){
                        mFlagTextAll.setText(oneState);
                        currentCategoryId = selectedLeafCategory.getId();
                        categorySelected = true;
                        fetchCourses(selectedLeafCategory.getId(), "0", "18","","");
                        mLoadingView.setVisibility(View.VISIBLE);
                    }else {
                        // A parent id of "-1" turns the leaf's name into a search keyword.
                        // search() queries whatever currentCategoryId holds at that point, and
                        // this path has not set it.
                        if(selectedLeafCategory.getParentId().equals("-1")){
                            mFlagTextAll.setText("全部分类");
                            selectedCategoryId = "-1";
                            search(selectedLeafCategory.getName());
                            mLoadingView.setVisibility(View.VISIBLE);
                        }else {
                            // For any other leaf, its id becomes both the selected and the current
                            // category, and the label shows its name.
                            selectedCategoryId = selectedLeafCategory.getId();
                            currentCategoryId = selectedLeafCategory.getId();
                            categorySelected = true;
                            mFlagTextAll.setText(selectedLeafCategory.getName());
                            fetchCourses(selectedLeafCategory.getId(), "0", "18","","");
                            mLoadingView.setVisibility(View.VISIBLE);
                        }

                    }
            }

        }
    }
    /**
     * Keyword sent as the name parameter of every course request. It stays null until search() is
     * called.
     */
    public String searchKeyword;


    /**
     * Puts the default sort back and clears sortOrder, then fetches the first page of the current
     * category filtered by the keyword.
     */
    public void search(String keyword) {
        selectDefaultFlag();
        searchKeyword = keyword;
        sortOrder = "";
        fetchCourses(currentCategoryId, "0", "18", "", searchKeyword);
    }

    /**
     * Each sort click closes the popup, clears popupShowing and asks for the first page again with
     * the new order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flag_multiple:
                sortOrder = "";
                popupWindow.dismiss();
                popupShowing =false;
                selectDefaultFlag();
                requestCourses(categorySelected,currentCategoryId,"0","18","",searchKeyword);
                break;
            case R.id.flag_hot:
                sortOrder = "popular";
                popupWindow.dismiss();
                popupShowing =false;
                sortByHot();
                Log.e(tag, "onClick: -----------人气--------------------" );
                requestCourses(categorySelected,currentCategoryId,"0","18","popular",searchKeyword);
                break;
            // sortByPrice picks the direction, sets sortOrder and sends the request itself.
            case R.id.flag_price:
                popupWindow.dismiss();
                popupShowing =false;
                sortByPrice();
                break;
            case R.id.flag_all:
                showFlagPopup();
                break;
            // Retry after an error queries the leaf's id with no sort order and no keyword.
            case R.id.course_list_empty_layout:
                mLoadingView.setVisibility(View.VISIBLE);
                fetchCourses(selectedLeafCategory.getId(), "0", "18","","");
                break;
        }
    }



    /**
     * An empty first-level adapter means the category tree never loaded, so a network-error toast
     * is shown instead of the popup. A click while the popup is showing closes it instead.
     */
    private void showFlagPopup() {
        if (firstLevelAdapter.getItemCount() <= 0) {
            Toast.makeText(MyApplication.context,"网络错误",Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (popupShowing) {
                    popupWindow.dismiss();
                    popupShowing = false;
                } else {
                    // Below Android N the popup drops down under mFlagAll. From N on it is placed
                    // by screen position: a flag bar with its top at 300 px and a measured height
                    // of 120 px puts the popup's top at 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (mFlagAll != null && popupWindow != null) {
                            popupWindow.showAsDropDown(mFlagAll);
                        }
                    }else{
                        int[] location = new int[2];
                        mLiearFlags.getLocationOnScreen(location);
                        int y = location[1] + mLiearFlags.getMeasuredHeight();
                        popupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, y);
                    }

                    popupShowing = true;
                    // With "全部分类" on the label no second level is chosen, so the right column is
                    // emptied.
                    if(mFlagTextAll.getText().equals("全部分类")){
                        rightRecyclerView.setAdapter(null);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the category callbacks when the popup is not showing. It recolors the current
     * label unless that label is mFlagTextAll, then resets the arrows, and selectDefaultFlag
     * resets them once more.
     */
    private void resetFlags(){
        if(selectedFlag != mFlagTextAll){
            selectedFlag.setTextColor(getResources().getColor(R.color.home_category_left_text_normal));
        }
        selectedFlag = mFlagMultiple;
        mFlagTextAll.setTextColor(getResources().getColor(R.color.main_color));

        resetHotArrow();
        resetPriceArrow();
        selectDefaultFlag();
    }

    /**
     * Scrolls to the top, because the list will be replaced by a newly sorted first page.
     */
    private void sortByPrice() {
        mRecyclerView.scrollToPosition(0);

        if(selectedFlag != mFlagTextPrice){
            selectedFlag.setTextColor(getResources().getColor(R.color.home_category_left_text_normal));
        }
        selectedFlag = mFlagTextPrice;
        mFlagTextPrice.setTextColor(getResources().getColor(R.color.main_color));
        mFlagTextAll.setTextColor(getResources().getColor(R.color.main_color));

        // Example: the first click sends priceAsc with an up arrow and moves to state 1. The
        // second sends priceDesc with a down arrow and moves to 2. The third returns to priceAsc
        // and state 1.
        if (priceSortState == 0) {
            sortOrder = "priceAsc";
            mPriceArrows.setImageResource(R.drawable.arrows_up);
            priceSortState = 1;

            requestCourses(categorySelected,currentCategoryId,"0","18","priceAsc",searchKeyword);
        } else if (priceSortState == 1) {
            sortOrder = "priceDesc";
            mPriceArrows.setImageResource(R.drawable.arrows_down);
            priceSortState = 2;

            requestCourses(categorySelected,currentCategoryId,"0","18","priceDesc",searchKeyword);
        } else if (priceSortState == 2) {
            sortOrder = "priceAsc";
            mPriceArrows.setImageResource(R.drawable.arrows_up);
            priceSortState = 1;

            requestCourses(categorySelected,currentCategoryId,"0","18","priceAsc",searchKeyword);
        }
        // The price arrow is left alone because it shows the direction just chosen.
        resetHotArrow();
        resetAllArrow();
    }

    /**
     * Changes only the label and the arrows. onClick sets sortOrder to "popular" and sends the
     * request.
     */
    private void sortByHot() {
        mRecyclerView.scrollToPosition(0);

        if(selectedFlag != mFlagTextHot){
            selectedFlag.setTextColor(getResources().getColor(R.color.home_category_left_text_normal));
        }
        selectedFlag = mFlagTextHot;
        mFlagTextHot.setTextColor(getResources().getColor(R.color.main_color));

        mHotArrow.setImageResource(R.drawable.arrow_select_down);
        // resetPriceArrow also sets priceSortState back to 0.
        resetPriceArrow();
        resetAllArrow();
    }

    /**
     * Highlights the default label and the category label, and resets all three arrows. search,
     * resetSelectionState and togglePopupWindow rely on it to clear any earlier sort display.
     */
    private void selectDefaultFlag() {
        mRecyclerView.scrollToPosition(0);
        if(selectedFlag != mFlagMultiple){
            selectedFlag.setTextColor(getResources().getColor(R.color.home_category_left_text_normal));
        }
        selectedFlag = mFlagMultiple;
        mFlagMultiple.setTextColor(getResources().getColor(R.color.main_color));
        mFlagTextAll.setTextColor(getResources().getColor(R.color.main_color));

        resetHotArrow();
        resetPriceArrow();
        resetAllArrow();
    }

    private void resetHotArrow() {
        if (mFlagTextHot != null && mHotArrow != null) {
            mHotArrow.setImageResource(R.drawable.arrow_normal_down);
        }
    }

    /**
     * priceSortState is reset only when the arrow view exists.
     */
    private void resetPriceArrow() {
        if (mPriceArrows != null) {
            mPriceArrows.setImageResource(R.drawable.arrows_normal);
            priceSortState = 0;
        }
    }

    private void resetAllArrow() {
        if(mAllArrow != null){
            mAllArrow.setImageResource(R.drawable.arrow_normal_down);
        }
    }

    // 更新一级分类名称
    @Override
    public void onCategorySelected(int position, CategoryResult.DataBean item) {
        // First-level pick. Flags are reset only when the popup is not showing at the time of the
        // call.
        if(!popupWindow.isShowing()){
            resetFlags();
        }

        selectedCategory = item;
        // Saves this level and makes its first child the saved second level, and clears the saved
        // third level. fillCategoryLists reads these keys when the tree is filled again.
        SpUtils.put(MyApplication.context, "one_name", item.getName());
        SpUtils.put(MyApplication.context, "one_name_id", item.getId());
        if (item.getChildren() != null){
            SpUtils.put(MyApplication.context, "two_name", item.getChildren().get(0).getName());
            SpUtils.put(MyApplication.context, "two_name_id", item.getChildren().get(0).getId());
        }
        SpUtils.put(MyApplication.context, "three_name", "");
        SpUtils.put(MyApplication.context, "three_name_id","");
        Log.e("写入","1:"+item.getName());
        // The right column held the children of the previous second level, so it is detached.
        rightRecyclerView.setAdapter(null);
        if (position >= 0) {
            secondLevelAdapter.setData(item.getChildren());
        }
        // "全部" on the first level skips the lower levels. It closes the popup, resets the saved
        // first name to its default, clears both ids and the middle column, and fetches every
        // category with the current keyword.
        if(selectedCategory.getName().equals("全部")){
            //跳过二三级分类，直接显示全部课程
            togglePopupWindow();

            CategoryResult.DataBean.ChildrenBeanX.ChildrenBean childrenBean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
            childrenBean.setName("全部");
            childrenBean.setParentId("");

            SpUtils.put(MyApplication.context, "one_name", "小学教育");
            mFlagTextAll.setText("全部分类");
            selectedCategoryId = "";
            currentCategoryId = "";

            resetSelectionState();
            middleRecyclerView.setAdapter(null);

            // Must come after resetSelectionState, which sets the flag to true. Leaving it false
            // makes later sorts query an empty id.
            categorySelected = false;
            fetchCourses(selectedCategoryId,"0","18","",searchKeyword);
        }else {
            // Puts the middle column back, because an earlier "全部" pick may have detached it.
            middleRecyclerView.setAdapter(secondLevelAdapter);
        }
    }

    // 更新二级分类名称
    @Override
    public void onItemClick(int position, CategoryResult.DataBean.ChildrenBeanX item, boolean clear) {
        // Second-level pick. It saves the name and id and shows this item's children in the right
        // column.
        if(!popupWindow.isShowing()){
            resetFlags();
        }

        selectedSubCategory = item;
        SpUtils.put(MyApplication.context, "two_name", item.getName());
        SpUtils.put(MyApplication.context, "two_name_id", item.getId());

        Log.e("写入","2:"+item.getName());

        // Reattached because a first-level pick or showFlagPopup may have set the right column's
        // adapter to null.
        rightRecyclerView.setAdapter(thirdLevelAdapter);
        if (position >= 0) {
            thirdLevelAdapter.setData(item.getChildren());
        }
        // When clear is true and the item is "全部", the whole first-level category is queried. Its
        // id comes from one_name_id, which onCategorySelected saved, and it is empty if that never
        // ran.
        if(clear && selectedSubCategory.getName().equals("全部")){
            String name = (String) SpUtils.get(MyApplication.context, "one_name", "小学教育");
            String one_name_id = (String) SpUtils.get(MyApplication.context, "one_name_id", "");

            mFlagTextAll.setText(name);

            togglePopupWindow();

            CategoryResult.DataBean.ChildrenBeanX.ChildrenBean childrenBean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
            childrenBean.setName("全部");
            childrenBean.setParentId(selectedSubCategory.getParentId());

            selectedCategoryId = one_name_id;
            currentCategoryId = one_name_id;
            resetSelectionState();

            fetchCourses(selectedCategoryId,"0","18","",searchKeyword);
            // Emptied after the fetch because no third level applies to a whole first-level query.
            rightRecyclerView.setAdapter(null);
        }
    }

    // 更新三级分类名称
    @Override
    public void onItemClick(int position, CategoryResult.DataBean.ChildrenBeanX.ChildrenBean item) {
        // Third-level pick. It saves the name and id and marks a category as selected, so that
        // later sorts keep this filter.
        if(!popupWindow.isShowing()){
            resetFlags();
        }
        categorySelected = true;
        selectedLeafCategory = item;
        SpUtils.put(MyApplication.context, "three_name", item.getName());
        SpUtils.put(MyApplication.context, "three_name_id", item.getId());

        Log.e("写入","3:"+item.getName());

        // A leaf named "全部" stands for its whole parent, so the request uses the second-level id.
        // This needs selectedSubCategory, which is set only by the second-level onItemClick.
        if(selectedLeafCategory.getName().equals("全部")){
            mFlagTextAll.setText(selectedSubCategory.getName());
            selectedCategoryId = selectedSubCategory.getId();
            currentCategoryId = selectedSubCategory.getId();

            resetSelectionState();
            fetchCourses(selectedCategoryId,"0","18","",searchKeyword);
        }else {
            // A regular leaf becomes the current category, and the label shows its name.
            currentCategoryId = selectedLeafCategory.getId();
            mFlagTextAll.setText(selectedLeafCategory.getName());

            resetSelectionState();
            fetchCourses(selectedLeafCategory.getId(),"0","18","",searchKeyword);
        }
        // Runs after the fetch. It closes the popup when popupShowing is true and opens it
        // otherwise.
        togglePopupWindow();
    }

    // 封装重复的状态重置逻辑
    private void resetSelectionState() {
        // Shared by the category callbacks. It shows the default sort, clears the order and marks
        // a category as selected. The first-level "全部" path sets the flag back to false
        // afterwards.
        selectDefaultFlag();
        sortOrder = "";
        categorySelected = true;
    }

    // 封装显示或隐藏popupWindow的逻辑
    private void togglePopupWindow() {
        // Always resets the sort display first. Unlike showFlagPopup, it opens the popup with
        // showAsDropDown on every Android version.
        selectDefaultFlag();
        if (popupShowing) {
            popupWindow.dismiss();
            popupShowing = false;
        } else {
            popupWindow.showAsDropDown(mFlagAll);
            popupShowing = true;
        }
    }

    // 封装重复的数据请求逻辑
    private void requestCourses(boolean categorySelected, String categoryId, String offset, String limit, String sortOrder,String name) {
        // Picks the current id or an empty id by the flag. Both branches request offset "0" with
        // 18 items.
        if (categorySelected) {
            fetchCourses(categoryId,"0","18",sortOrder,name);
        } else {
            fetchCourses("","0","18",sortOrder,name);
        }
    }

    /**
     * Fetches a first page and replaces the list. onCompleted hides the loader that the callers
     * showed before the request.
     */
    private void fetchCourses(String categoryId, String offset, String limit, String sortOrder,String name) {
        ApiClient.getInstance().getApiService().getCourses(categoryId, offset, limit, sortOrder,name)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("list", e.getMessage());

                        // Both refresh and load-more are finished as failed, since either may have
                        // started this request. The error layout then replaces the list.
                        mLoadingView.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadmore(false);
                        showErrorState();

                        // Timeouts and HTTP errors each get a toast. Any other error shows only
                        // the error layout.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApplication.context, "网络连接超时", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof HttpException) {
                            Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((ResponseResult<CourseData>) response);
                    }

                    public void handleResponse(ResponseResult<CourseData> response) {
                        if (response.getCode() == 200) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadmore();
                            CourseData dataBean = response.getData();
                            // A total of 0 or less, for example "0", shows the no-results view
                            // rather than the error layout.
                            if(Integer.parseInt(dataBean.getTotal())<=0){
                                mEmptyLayout.setVisibility(View.GONE);
                                mRelEmpty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }else {
                                mEmptyLayout.setVisibility(View.GONE);
                                mRelEmpty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // loadedCount is reset to this page's size, for example 18, so the
                                // next load-more starts after it.
                                courseAdapter.replaceItems(dataBean.getResources());
                                loadedCount = dataBean.getResources().size();
                            }
                        }
                    }
                });

    }

    /**
     * Appends a page starting at offset. A failure only marks load-more as failed and keeps the
     * items already shown.
     */
    private void fetchMoreCourses(String categoryId, String offset, String limit, String sortOrder,String name) {
        ApiClient.getInstance().getApiService().getCourses(categoryId, offset, limit, sortOrder,name)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(tag, "onError: " + e.getMessage());

                        mRefreshLayout.finishLoadmore(false);
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((ResponseResult<CourseData>) response);
                    }

                    public void handleResponse(ResponseResult<CourseData> response) {
                        if (response.getCode() == 200) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadmore();
                            mRelEmpty.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            CourseData dataBean = response.getData();
                            courseAdapter.appendItems(dataBean.getResources());
                            // Example: 18 items shown and 7 returned gives 25, and the next
                            // request starts at "25".
                            loadedCount += dataBean.getResources().size();
                            // An empty page after some items were loaded means the end of the
                            // list, so a "no more data" toast is shown.
                            if(loadedCount>0 &&dataBean.getResources().size()==0){
                                Toast.makeText(MyApplication.context,"没有更多数据了..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the three popup lists from their current data when the fragment comes back.
        firstLevelAdapter.notifyDataSetChanged();
        thirdLevelAdapter.notifyDataSetChanged();
        secondLevelAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(popupWindow !=null){
        }
    }


}
