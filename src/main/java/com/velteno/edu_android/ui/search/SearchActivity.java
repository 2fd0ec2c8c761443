/*
 * Runs the search screen, which shows hot tags fetched from the network and past keywords kept as
 * a JSON string list under the "search_history" preference. Every search path (keyboard action,
 * search button, history item, hot tag) moves the keyword to the end of that list, keeps the last
 * 10, saves the list and opens SearchResultActivity with a bean holding only the keyword. The
 * screen shows the list reversed, newest first. onResume rereads it, so searches made on the
 * result screen appear on return. Before leaving, the stored category names are replaced, and
 * onResume writes the saved ones back.
 */
package com.velteno.edu_android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.search.adapter.HistoryAdapter;
import com.velteno.edu_android.ui.search.adapter.HotTagAdapter;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.TagBean;
import com.velteno.edu_android.widget.MyScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * document：搜索页面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, HistoryAdapter.HistoryDeleteListener, HistoryAdapter.HistoryClickListener, HotTagAdapter.HotTagClickListener, MyScrollView.OnScrollChangeListener {

    /**
     * Filled by SearchActivity_ViewBinding when the layout is bound, so every id listed here must
     * exist in activity_search with a matching view type.
     */
    @BindView(R.id.back)
    ImageView mImageBack;
    @BindView(R.id.search_edit)
    EditText mEditText;
    @BindView(R.id.btn_search)
    TextView mTextViewSearch;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.recycler_hot)
    RecyclerView mRecyclerViewHot;
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.recycler_history)
    RecyclerView mRecyclerViewHistory;
    @BindView(R.id.clear_history)
    TextView mTextViewClearHistory;
    @BindView(R.id.content)
    MyScrollView mScrollViewContent;
    @BindView(R.id.course_empty)
    RelativeLayout mLayoutCourseEmpty;
    @BindView(R.id.keyword_empty)
    RelativeLayout mLayoutKeywordEmpty;
    @BindView(R.id.img_x)
    ImageView mImgX;

    /**
     * Log tag used by the debug output for hot tag results and history clicks.
     */
    private final String TAG =  SearchActivity.class.getSimpleName();

    /**
     * Both adapters are created in initData, and initListeners registers this activity on them, so
     * initData has to run first.
     */
    private HotTagAdapter hotTagAdapter;
    private HistoryAdapter historyAdapter;

    /**
     * Keywords in display order, newest first, which is the reverse of how they are stored.
     * initData hands this same list to historyAdapter, and onResume replaces it with a freshly
     * parsed list.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * Category names read from preferences just before results open, kept so that onResume can
     * store them back when the user returns.
     */
    private String oneName;
    private String twoName;
    private String threeName;

    /**
     * Opens the search screen from any context without passing extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initListeners() {
        mImageBack.setOnClickListener(this);
        mTextViewClearHistory.setOnClickListener(this);
        mTextViewSearch.setOnClickListener(this);
        //热门标签点击
        hotTagAdapter.setOnHotTagClickListener(this);
        //搜索历史点击 和 清除记录
        historyAdapter.setOnHistoryClickListener(this);
        historyAdapter.setOnHistoryDeleteListener(this);
        //监听内容滑动
        mScrollViewContent.setOnScrollChangeListener(this);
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
                // The button label doubles as the screen's mode: onClick reads it back and treats
                // "取消" as close and anything else as search. These strings must stay in step with
                // that check.
                if (s.length() > 0) {
                    mImgX.setVisibility(View.VISIBLE);
                    mTextViewSearch.setText("搜索");
                } else {
                    mImgX.setVisibility(View.INVISIBLE);
                    mTextViewSearch.setText("取消");
                }
            }
        });

        mImgX.setOnClickListener(ClearEditClickListener.create(this));
        // While focused, the clear icon shows only when there is text and is otherwise removed
        // from the layout (GONE). Losing focus hides it but keeps its space (INVISIBLE).
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mEditText.getText().toString().length() > 0) {
                        mImgX.setVisibility(View.VISIBLE);
                    } else {
                        mImgX.setVisibility(View.GONE);
                    }
                } else {
                    mImgX.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Handles the keyboard's action key. It returns true for every action, so the event is
        // consumed even when the input is empty and only a toast is shown.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchKeyWord = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(searchKeyWord))
                    Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                else {
                    //实现添加到历史记录
                    String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
                    // Starts empty, so a missing or empty preference yields a list that holds just
                    // the new keyword.
                    List<String> mHistoryTags = new ArrayList<>();
                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(sharedPreference))
                        mHistoryTags = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
                        }.getType());
                    // Moves a repeated keyword instead of adding it twice. For example, stored [a,
                    // b, c] searched for a becomes [b, c, a], leaving the latest search last.
                    if (mHistoryTags.contains(searchKeyWord))
                        mHistoryTags.remove(searchKeyWord);
                    mHistoryTags.add(searchKeyWord);
                    // Drops entries from the front. With 10 stored and an 11th added, index 0 goes
                    // and the newest 10 remain.
                    while (mHistoryTags.size() > 10)
                        mHistoryTags.remove(0);
                    String jsonString = gson.toJson(mHistoryTags);
                    SpUtils.put(MyApplication.context, "search_history", jsonString);
                    //跳转到搜索结果界面
                    jumpToResult(searchKeyWord);
                }
                return true;
            }
        });
    }

    // 清除搜索输入框
    void clearEditText(View v) {
        mEditText.setText("");
    }

    /**
     * Builds both lists: history read from preferences, and an empty hot-tag grid that the getTags
     * request fills in on the main thread.
     */
    @Override
    public void initData() {
        //历史记录
        String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(sharedPreference))
            historyList = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
            }.getType());
        // The stored order is oldest first, so reversing it makes the adapter show the latest
        // search first.
        Collections.reverse(historyList);
        //热门搜索
        hotTagAdapter = new HotTagAdapter(this);
        // Hot tags are laid out in three columns and history in two.
        mRecyclerViewHot.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerViewHot.setHasFixedSize(true);
        mRecyclerViewHot.setAdapter(hotTagAdapter);
        //历史记录列表
        historyAdapter = new HistoryAdapter(this, historyList);
        mRecyclerViewHistory.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerViewHistory.setHasFixedSize(true);
        // Turns off the history grid's own nested scrolling so it moves with the enclosing
        // MyScrollView.
        mRecyclerViewHistory.setNestedScrollingEnabled(false);
        mRecyclerViewHistory.setAdapter(historyAdapter);
        //热门标签获取
        ApiClient.getInstance().getApiService().getTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, so a failed request leaves the hot section as the layout
                    // first shows it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each item arrives as Object and is cast to the
                        // tag response. Only a 200 code changes the views; any other code leaves
                        // them as they were.
                        ResponseResult<List<TagBean>> responseResult = (ResponseResult<List<TagBean>>) o;
                        if (responseResult.getCode() == 200) {
                            Log.e(TAG, "onNext: " + responseResult);
                            List<TagBean> list = responseResult.getData();
                            // An empty tag list hides both the heading and the grid rather than
                            // showing an empty section.
                            if(list.size() == 0) {
                                mRecyclerViewHot.setVisibility(View.GONE);
                                tv_hot.setVisibility(View.GONE);
                            }
                            else {
                                mRecyclerViewHot.setVisibility(View.VISIBLE);
                                tv_hot.setVisibility(View.VISIBLE);
                                hotTagAdapter.setData(list);
                            }
                        }
                    }
                });
    }

    /**
     * Runs on first show and on each return from results. It refocuses the field and sets the
     * cancel label for empty input, because the watcher only fires on edits. It also rebuilds the
     * history section and restores the category names kept by the last search.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mEditText.requestFocus();
        //如果没有输入内容，右边显示取消
        if (TextUtils.isEmpty(mEditText.getText()))
            mTextViewSearch.setText("取消");

        //更新搜索历史记录
        String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(sharedPreference))
            historyList = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
            }.getType());
        // An empty history hides its heading, grid and clear link. Otherwise the freshly parsed
        // list is reversed to newest first and handed to the adapter.
        if (historyList.size() == 0) {
            tv_history.setVisibility(View.GONE);
            mRecyclerViewHistory.setVisibility(View.GONE);
            mTextViewClearHistory.setVisibility(View.GONE);
        } else {
            Collections.reverse(historyList);
            historyAdapter.setData(historyList);
            tv_history.setVisibility(View.VISIBLE);
            mRecyclerViewHistory.setVisibility(View.VISIBLE);
            mTextViewClearHistory.setVisibility(View.VISIBLE);
        }
        // Writes back the names saved by jumpToResult or onHotClick, undoing the values those
        // methods stored before opening results.
        SpUtils.put(MyApplication.context, "one_name", oneName);
        SpUtils.put(MyApplication.context, "two_name", twoName);
        SpUtils.put(MyApplication.context, "three_name", threeName);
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
                    String searchKeyWord = mEditText.getText().toString().trim();
                    // Whitespace-only input shows the search label, since its length is above
                    // zero, but trims to empty and is rejected with a toast.
                    if (TextUtils.isEmpty(searchKeyWord)) {
                        Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same history update as the keyboard action: the keyword moves to the
                        // end, the list is capped at 10 and saved oldest first.
                        String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
                        List<String> mHistoryTags = new ArrayList<>();
                        Gson gson = new Gson();
                        if (!TextUtils.isEmpty(sharedPreference))
                            mHistoryTags = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
                            }.getType());
                        if (mHistoryTags.contains(searchKeyWord))
                            mHistoryTags.remove(searchKeyWord);
                        mHistoryTags.add(searchKeyWord);
                        while (mHistoryTags.size() > 10)
                            mHistoryTags.remove(0);
                        String jsonString = gson.toJson(mHistoryTags);
                        SpUtils.put(MyApplication.context, "search_history", jsonString);
                        //跳转到搜索结果界面
                        jumpToResult(searchKeyWord);
                    }
                }
                break;
            case R.id.clear_history:
                //清空历史记录
                if (historyAdapter != null) {
                    historyAdapter.clear();
                    mRecyclerViewHistory.setVisibility(View.GONE);
                    tv_history.setVisibility(View.GONE);
                    mTextViewClearHistory.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Remembers the current one_name, two_name and three_name for onResume, using defaults when
     * they are unset. It then stores "全部" as the first name and blanks two_name and both ids, so
     * the result screen starts from those values. three_name is left as it was.
     */
    public void jumpToResult(String searchKeywords) {
        oneName = (String) SpUtils.get(MyApplication.context, "one_name", "小学教育");
        twoName = (String) SpUtils.get(MyApplication.context, "two_name", "一年级");
        threeName = (String) SpUtils.get(MyApplication.context, "three_name", "");
        CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
        bean.setName(searchKeywords);//跳转到搜索结果界面，只传递搜索的关键词
        SpUtils.put(this, "one_name", "全部");
        SpUtils.put(this, "one_name_id", "");
        SpUtils.put(this, "two_name", "");
        SpUtils.put(this, "two_name_id", "");
        SearchResultActivity.start(SearchActivity.this, bean);
    }

    /**
     * A tapped history item is searched again and moved to the newest position; for example,
     * tapping b in stored [a, b, c] saves [a, c, b]. The loop only logs the stored entries.
     */
    @Override
    public void onHistoryClick(String s) {
        //实现添加到历史记录
        String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
        List<String> mHistoryTags = new ArrayList<>();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(sharedPreference)) {
            mHistoryTags = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
            }.getType());
            Log.e(TAG, "onClick: gson*********************test" + mHistoryTags.toString());
        }
        for (String st :
                mHistoryTags) {
            Log.e(TAG, "onClick: mHistoryTags item ::##" + st);
        }
        if (mHistoryTags.contains(s))
            mHistoryTags.remove(s);
        mHistoryTags.add(s);
        while (mHistoryTags.size() > 10)
            mHistoryTags.remove(0);
        String jsonString = new Gson().toJson(mHistoryTags);
        SpUtils.put(MyApplication.context, "search_history", jsonString);
        jumpToResult(s);
    }

    /**
     * Repeats jumpToResult's preference swap inline, records the tag in history like a typed
     * keyword, then opens results with the tag as the keyword.
     */
    @Override
    public void onHotClick(String s) {
        oneName = (String) SpUtils.get(MyApplication.context, "one_name", "小学教育");
        twoName = (String) SpUtils.get(MyApplication.context, "two_name", "一年级");
        threeName = (String) SpUtils.get(MyApplication.context, "three_name", "");
        CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
        bean.setName(s);//跳转到搜索结果界面，只传递搜索的关键词
        SpUtils.put(this, "one_name", "全部");
        SpUtils.put(this, "one_name_id", "");
        SpUtils.put(this, "two_name", "");
        SpUtils.put(this, "two_name_id", "");

        //实现添加到历史记录
        String sharedPreference = (String) SpUtils.get(MyApplication.context, "search_history", "");
        List<String> mHistoryTags = new ArrayList<>();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(sharedPreference))
            mHistoryTags = gson.fromJson(sharedPreference, new TypeToken<List<String>>() {
            }.getType());
        if (mHistoryTags.contains(s))
            mHistoryTags.remove(s);
        mHistoryTags.add(s);
        while (mHistoryTags.size() > 10)
            mHistoryTags.remove(0);
        String jsonString = new Gson().toJson(mHistoryTags);
        SpUtils.put(MyApplication.context, "search_history", jsonString);

        SearchResultActivity.start(SearchActivity.this, bean);
    }

    /**
     * The adapter passes its own newest-first list. After the item is removed, a reversed copy
     * restores oldest-first order before saving, so display [c, b, a] minus b stores [a, c]. The
     * display list itself stays newest first.
     */
    @Override
    public void removeHistoryItem(List<String> historyList, int position) {
        historyList.remove(position);
        List<String> oldestFirst = new ArrayList<>(historyList);
        Collections.reverse(oldestFirst);
        String jsonString = new Gson().toJson(oldestFirst);
        SpUtils.put(MyApplication.context, "search_history", jsonString);
        // Two notifications are sent: the single removal, then a full refresh so every remaining
        // row rebinds.
        historyAdapter.notifyItemRemoved(position);
        historyAdapter.notifyDataSetChanged();
        // Removing the last entry hides the whole history section.
        if (historyList.size() == 0) {
            mRecyclerViewHistory.setVisibility(View.GONE);
            tv_history.setVisibility(View.GONE);
            mTextViewClearHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Any scroll of the content closes the soft keyboard, found through the field's window token.
     */
    @Override
    public void onScrollChanged() {
        //内容滑动,关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
