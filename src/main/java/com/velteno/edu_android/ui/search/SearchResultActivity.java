/*
 * Shows search results. The keyword arrives inside a serializable ChildrenBean extra, and a
 * CourseListFragment built from that bean fills R.id.content, while the field above lets the user
 * search again. A new search is saved to the same "search_history" list SearchActivity uses and
 * passed to the fragment's search, so the screen stays open. Each edit copies the field's text
 * into the fragment's searchKeyword. initParams must run before initViews and initListeners, which
 * use the bean and fragment it creates.
 */
package com.velteno.edu_android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.ui.search.coursesList.CourseListFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Document：搜索原结果界面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView mImgBack;
    @BindView(R.id.search_edit)
    EditText mEditText;
    @BindView(R.id.btn_search)
    TextView mTextViewSearch;
    @BindView(R.id.img_clear)
    ImageView mImgClear;

    /**
     * Created in initParams and placed in R.id.content by initViews; later searches and keyword
     * edits go through it.
     */
    private CourseListFragment courseFragment;
    /**
     * Carries the keyword as its name. Its parentId is set to "-1" before the fragment is made.
     */
    private CategoryResult.DataBean.ChildrenBeanX.ChildrenBean categoryBean;

    /**
     * Sends the bean under the "bean" key, which initParams reads back with getSerializableExtra.
     */
    public static void start(Context context, CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_search_result;
    }

    /**
     * Requires the "bean" extra that start supplies, because the bean is used right away to set
     * parentId and build the fragment.
     */
    @Override
    public void initParams()
    {
        if (getIntent() != null)
        {
            categoryBean = (CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) getIntent().getSerializableExtra("bean");
            categoryBean.setParentId("-1");
            courseFragment = CourseListFragment.newInstance(categoryBean, "");
        }
    }

    /**
     * Shows the passed keyword in the field with the cursor after its last character, for example
     * index 5 for a five-character keyword.
     */
    @Override
    public void initViews()
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, courseFragment).commit();
        mEditText.setText(categoryBean.getName());
        mEditText.setSelection(categoryBean.getName().length());
    }

    @Override
    public void initListeners()
    {
        mImgBack.setOnClickListener(this);
        mImgClear.setOnClickListener(this);
        mTextViewSearch.setOnClickListener(this);

        //监听输入状态，改变搜索框右边文字
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the fragment's keyword equal to whatever is typed, on every edit and
                // before any search is pressed.
                courseFragment.searchKeyword = s.toString();
                // Follows the same label-as-mode rule as the search screen: text gives search,
                // empty gives cancel, and onClick reads the label back.
                if (s.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                    mTextViewSearch.setText("搜索");
                } else {
                    mImgClear.setVisibility(View.INVISIBLE);
                    mTextViewSearch.setText("取消");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_search:
                if(mTextViewSearch.getText().equals("取消")) {
                    finish();
                } else {
                    //搜索内容
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    String keyword = mEditText.getText().toString().trim();
                    Log.e("search", "搜索:" + keyword);
                    //保存搜索记录
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Moves the keyword to the end of the stored list and keeps the newest 10
                        // (10 stored plus a new one drops index 0), then searches in place instead
                        // of opening a new screen.
                        String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
                        List<String> mHistoryTags = new ArrayList<>();
                        Gson gson = new Gson();
                        if (!TextUtils.isEmpty(sharedPreference))
                            mHistoryTags = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
                            }.getType());
                        if (mHistoryTags.contains(keyword))
                            mHistoryTags.remove(keyword);
                        mHistoryTags.add(keyword);
                        while (mHistoryTags.size() > 10)
                            mHistoryTags.remove(0);
                        String jsonString = new Gson().toJson(mHistoryTags);
                        SpUtils.put(MyApplication.context, "search_history", jsonString);
                        courseFragment.search(keyword);
                    }
                }
                break;
            case R.id.img_clear:
                // Emptying the field makes the watcher hide this icon and switch the button to
                // cancel, and focus returns to the field for typing.
                mEditText.setText("");
                mEditText.requestFocus();
                break;
        }
    }
}
