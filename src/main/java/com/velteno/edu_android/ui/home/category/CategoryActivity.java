/*
 * Shows the course list for one chosen category. start puts the category bean and a name string
 * into the Intent, initParams reads them back to build a CourseListFragment, and initData places
 * that fragment in the content frame. The back icon closes the screen and the search icon opens
 * the search screen.
 */
package com.velteno.edu_android.ui.home.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.ui.search.SearchActivity;
import com.velteno.edu_android.ui.search.coursesList.CourseListFragment;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView mImageBack;
    @BindView(R.id.img_search)
    ImageView mImageSearch;
    @BindView(R.id.content)
    FrameLayout mFrameLayout;

    private CourseListFragment courseListFragment;

    /**
     * Extras go under "bean" and "one_state", the same keys initParams reads, so renaming one side
     * means renaming the other. The bean is read back with getSerializableExtra, so its type must
     * be Serializable.
     */
    public static void start(Context context, CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean,String oneState) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("one_state", oneState);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void initParams() {
        if (getIntent() != null){
            // initData commits this fragment, so this must run before initData.
            courseListFragment = CourseListFragment.newInstance((CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) getIntent().getSerializableExtra("bean"), getIntent().getStringExtra("one_state"));
        }
    }

    @Override
    public void initListeners() {
        mImageBack.setOnClickListener(this);
        mImageSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // replace, not add, leaves only this fragment in the content frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, courseListFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_search:
                SearchActivity.start(this);
                break;
        }

    }
}
