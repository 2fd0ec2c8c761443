/*
 * Shows a three-column category browser: the first level on the left, the second in the middle and
 * the third on the right, all filled from one categories request. Once loadCategories delivers the
 * list, showCategories restores the earlier path by matching names saved in SpUtils. Each column's
 * click callback saves its choice under the same keys and refills or detaches the column to its
 * right. Clicks on the right column, and on a middle entry named "全部" when doSelectSub is set,
 * open CategoryActivity. While categories is null, resume shows the empty layout, and tapping it
 * reloads.
 */
package com.velteno.edu_android.ui.home.category;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.home.category.adapter.CategoryLeftAdapter;
import com.velteno.edu_android.ui.home.category.adapter.CategoryLeftAdapter2;
import com.velteno.edu_android.ui.home.category.adapter.CategoryRightAdapter;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.EmptyLayout;

import java.util.List;

import rx.Subscriber;

/**
 * 分类页
 */

public class CategoryFragment extends BaseFragment implements View.OnClickListener, CategoryLeftAdapter.LeftItemListener, CategoryLeftAdapter2.CategoryLeftListener, CategoryRightAdapter.CategoryRightListener {

    @BindView(R.id.category_caintainer)
    RelativeLayout mContainer;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler_left)
    RecyclerView mRecyclerViewLeft;
    @BindView(R.id.recycler_middle)
    RecyclerView mRecyclerViewMiddle;
    @BindView(R.id.recycler_right)
    RecyclerView mRecyclerViewRight;
    @BindView(R.id.category_empty_layout)
    EmptyLayout emptyLayout;        //空页面
    @BindView(R.id.category_list)
    LinearLayout categoryListLayout;        //分类列表
    @BindView(R.id.category_loading_view)
    ProgressBar mLoadingView;

    List<CategoryResult.DataBean> categories;   //分类列表
    private CategoryResult.DataBean selectedFirst;           //左侧第一栏选中的一级分类
    private CategoryResult.DataBean.ChildrenBeanX selectedSecond;      //中间第二栏选中的二级分类
    private CategoryResult.DataBean.ChildrenBeanX.ChildrenBean selectedThird;      //右侧第三栏选中的三级分类
    /**
     * The three adapters are created in initParams, and initListeners and initData both use them.
     */
    private CategoryLeftAdapter leftAdapter;
    private CategoryRightAdapter rightAdapter;
    private CategoryLeftAdapter2 middleAdapter;

    public static CategoryFragment newInstance(){
        return new CategoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_category;
    }

    @Override
    public void initParams() {
        //默认为小学教育
        selectedFirst = new CategoryResult.DataBean();
        selectedFirst.setId("7");
        selectedFirst.setName("小学教育");

        // Each adapter starts with null data; showCategories fills them once the request returns.
        leftAdapter = new CategoryLeftAdapter(getContext(), null);
        middleAdapter = new CategoryLeftAdapter2(getContext(), null);
        rightAdapter = new CategoryRightAdapter(getContext(), null);
        loadCategories();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // On KITKAT and later the container gets 25dp of top padding, which dpToPx turns into
        // pixels for this screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mContainer.setPadding(0, dpToPx(25), 0, 0);
        }

    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so the subscriber can
     * touch views directly. A failure only hides the spinner and leaves categories null, so
     * showing the fragment again or tapping the empty layout retries.
     */
    private void loadCategories() {
        ApiClient.getInstance().getApiService().getCategories()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((CategoryResult) o);
                    }

                    // Only code 200 stores the data; any other code hides the spinner and leaves
                    // categories and the columns unchanged.
                    public void handleResult(CategoryResult result) {
                        mLoadingView.setVisibility(View.GONE);
                        if (result.getCode() == 200){
                            categories = result.getData();
                            showCategories();
                        }
                    }
                });
    }

    /**
     * Fills the left column, then fills the middle and right columns from the saved names. With
     * one_name "小学教育" and two_name "一年级", for example, the middle column gets that category's
     * children and the right column gets the children of its "一年级" child. When a name has no
     * match, that column keeps its previous data.
     */
    private void showCategories() {
        // Any exception, such as a null children list, is printed, and the columns stay as far as
        // they were filled.
        try {
            if (categories != null){
                emptyLayout.setVisibility(View.GONE);
                categoryListLayout.setVisibility(View.VISIBLE);
                leftAdapter.setData(categories);
                String oneName = (String) SpUtils.get(MyApplication.context, "one_name", "小学教育");
                String twoName = (String) SpUtils.get(MyApplication.context, "two_name", "一年级");
                String threeName = (String) SpUtils.get(MyApplication.context, "three_name", "");

                for (int i = 0; i < categories.size(); i++){
                    if (oneName.equals(categories.get(i).getName())){
                        middleAdapter.setData(categories.get(i).getChildren());
                        // Neither loop breaks, so if several entries share a name, the last
                        // match's children are what the column shows.
                        for (int j = 0; j < categories.get(i).getChildren().size(); j++){
                            if (twoName.equals(categories.get(i).getChildren().get(j).getName())){
                                rightAdapter.setData(categories.get(i).getChildren().get(j).getChildren());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // If any adapter is null, no listener is attached, including the one on the empty layout.
        if (leftAdapter != null && middleAdapter != null  && rightAdapter != null){
            leftAdapter.setLeftItemListener(this);
            middleAdapter.setOnItemClickListener(this);
            rightAdapter.setListener(this);
            emptyLayout.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // Each column gets a vertical LinearLayoutManager. setHasFixedSize tells RecyclerView that
        // changes to the adapter's data do not change the view's own size.
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewLeft.setHasFixedSize(true);
        mRecyclerViewLeft.setAdapter(leftAdapter);

        mRecyclerViewRight.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewRight.setHasFixedSize(true);
        mRecyclerViewRight.setAdapter(rightAdapter);

        mRecyclerViewMiddle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewMiddle.setHasFixedSize(true);
        mRecyclerViewMiddle.setAdapter(middleAdapter);
    }

    @Override
    public void onItemClick(int position, CategoryResult.DataBean category, boolean doSelectSub) {
        Log.e("左", category.getName()+": "+position);
        selectedFirst = category;

        SpUtils.put(MyApplication.context, "one_name", category.getName());        //记录分类数据
        SpUtils.put(MyApplication.context, "one_name_id", category.getId());        //记录分类数据

        if (doSelectSub){
            SpUtils.put(MyApplication.context, "two_name", category.getChildren().get(0).getName());
            SpUtils.put(MyApplication.context, "two_name_id", category.getChildren().get(0).getId());

            SpUtils.put(MyApplication.context, "three_name", "");
            SpUtils.put(MyApplication.context, "three_name_id", "");
        }




        //在切换右侧栏目的时候，置空
        mRecyclerViewRight.setAdapter(null);

        if (position >= 0){
            middleAdapter.setData(category.getChildren());
        }

    }

    @Override
    public void onItemClick(int position, CategoryResult.DataBean.ChildrenBeanX category, boolean doSelectSub) {
        Log.e("中", category.getName()+": "+position);
        selectedSecond = category;

        SpUtils.put(MyApplication.context, "two_name", category.getName());        //记录分类数据
        SpUtils.put(MyApplication.context, "two_name_id", category.getId());        //记录分类数据


        if (category.getName().equals("全部")){
            mRecyclerViewRight.setAdapter(null);
        }else {
            mRecyclerViewRight.setAdapter(rightAdapter);
        }

        if (position >= 0){
            rightAdapter.setData(category.getChildren());
        }

        if (doSelectSub){
            if (selectedSecond.getName().equals("全部")){
                String name = (String) SpUtils.get(MyApplication.context, "one_name", "小学教育");
                String id = (String) SpUtils.get(MyApplication.context, "one_name_id", "");
                CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
                bean.setName(name);
                bean.setId(id);

                CategoryActivity.start(getContext(), bean, selectedFirst.getName());
                mRecyclerViewRight.setAdapter(null);
            }
        }
    }

    @Override
    public void onItemClick(int position, CategoryResult.DataBean.ChildrenBeanX.ChildrenBean category) {
        Log.e("右", category.getName()+": "+position);
        selectedThird = category;

        SpUtils.put(MyApplication.context, "three_name", selectedThird.getName());        //记录分类数据
        SpUtils.put(MyApplication.context, "three_name_id", selectedThird.getId());        //记录分类数据

        //跳转到分类具体信息的activity
        if (selectedThird.getName().equals("全部")){
            CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
            bean.setId(selectedSecond.getId());
            CategoryActivity.start(getContext(), bean, selectedSecond.getName());
        }else {
            CategoryActivity.start(getContext(), selectedThird, "");
        }
    }

    @Override   //app中的页面切换时，会回调该方法
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && categories == null)
            loadCategories();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (categories == null){
            mLoadingView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            categoryListLayout.setVisibility(View.GONE);
        }

        if (selectedFirst != null){
            SpUtils.put(MyApplication.context, "one_name", selectedFirst.getName());        //记录分类数据
            SpUtils.put(MyApplication.context, "one_name_id", selectedFirst.getId());        //记录分类数据
        }
        if (selectedSecond != null){
            SpUtils.put(MyApplication.context, "two_name", selectedSecond.getName());        //记录分类数据
            SpUtils.put(MyApplication.context, "two_name_id", selectedSecond.getId());        //记录分类数据
        }
        if (selectedThird != null){
            SpUtils.put(MyApplication.context, "three_name", selectedThird.getName());        //记录分类数据
            SpUtils.put(MyApplication.context, "three_name_id", selectedThird.getId());        //记录分类数据
        }

        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        middleAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The spinner shows again before the retry; on success, showCategories hides the empty
            // layout.
            case R.id.category_empty_layout:        //页面为空时，点击
                mLoadingView.setVisibility(View.VISIBLE);
                loadCategories();
                break;
        }
    }

    /**
     * Rounds to the nearest pixel. At density 3.0, 25dp gives 25 * 3 + 0.5 = 75.5, which the int
     * cast turns into 75.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }
}
