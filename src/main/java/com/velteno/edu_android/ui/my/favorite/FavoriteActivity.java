/*
 * A screen listing the user's favorite courses, with a bottom progress bar for loading more pages
 * on scroll and an edit mode for removing several favorites at once. It owns a FavLoader, which
 * fetches pages and calls back into showFavorites and the activity's view fields. It also owns a
 * FavAdapter, which reports selection changes to onSelectionChanged. The batch-cancel button
 * checks the count that onSelectionChanged writes into its label before asking for confirmation.
 * initParams must run before initData and initViews before initListeners, since each later hook
 * uses objects the earlier one creates.
 */
package com.velteno.edu_android.ui.my.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.FavData;
import com.velteno.edu_android.widget.CancelOrderDialog;
import com.velteno.edu_android.widget.EmptyLayout;
import com.velteno.edu_android.widget.FavRecyclerView;

import java.util.List;
import java.util.Set;

/**
 * 收藏
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener,FavAdapter.SelectionListener{
    @BindView(R.id.fav_recycler)
    FavRecyclerView mRecycler;
    @BindView(R.id.back)
    ImageView mImagBack;
    private FavAdapter adapter;
    @BindView(R.id.tv_edit)
    TextView mEditTextView;
    @BindView(R.id.empty_fav)
    public RelativeLayout mEmpty;  //空布局
    @BindView(R.id.bottom_view)
    LinearLayout mBottomLayout;
    @BindView(R.id.tv_show_num)
    TextView mCancelNum;
    @BindView(R.id.all_select_layout)
    LinearLayout mAllSelectLayout;
    @BindView(R.id.img_all_select)
    ImageView mImgAllSelect;
    /**
     * True means the next tap on the select-all area selects everything; false means it clears the
     * selection.
     */
    private boolean allSelectable=true;
    /**
     * Tracks whether the adapter is in edit mode; it decides the edit button's text and whether
     * the bottom bar shows.
     */
    private boolean editing = false;
    private CancelOrderDialog cancelDialog;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.fav_empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.fav_loading_view)
    ProgressBar mLoadingView;
    FavLoader loader;
    LinearLayoutManager layoutManager;
    int lastVisiblePosition;
    /**
     * Holds only the most recent page given to showFavorites, not every loaded row. The scroll
     * listener reads its size to judge whether another page may exist.
     */
    List<FavData.ResourcesBean> favorites;
    public static void start(Context context){
        Intent intent=new Intent(context,FavoriteActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void initParams() {
        loader=new FavLoader(this);
        cancelDialog = new CancelOrderDialog(this, R.drawable.collection_dialog, "你确定要取消收藏课程吗？");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav;
    }

    @Override
    public void initViews() {
        adapter=new FavAdapter(this,mRecycler);
        layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        mImagBack.setOnClickListener(this);
        adapter.setSelectionListener(this);
        mEditTextView.setOnClickListener(this);
        mAllSelectLayout.setOnClickListener(this);
        mCancelNum.setOnClickListener(this);
        mEmptyLayout.setOnClickListener(this);
        //加载更多
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mProgressBar.getVisibility()==View.VISIBLE){
                    return;
                }
                if (newState== RecyclerView.SCROLL_STATE_IDLE&&favorites!=null&&favorites.size()>=9&&layoutManager.getItemCount()>1){
                    lastVisiblePosition = layoutManager
                            .findLastVisibleItemPosition();
                    if (lastVisiblePosition + 1 == layoutManager.getItemCount()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(() -> loadMore(),1000);
                    }
                }
            }

            final void loadMore(){
                loader.loadFavorites();
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void initData() {
        // The centered loading view covers the first load; later pages use the bottom progress
        // bar.
        mLoadingView.setVisibility(View.VISIBLE);
        loader.loadFavorites();
    }
    /**
     * Appends the page to the adapter and gives the same page to the recycler view. A null page
     * only hides the progress bar.
     */
    public void showFavorites(List<FavData.ResourcesBean> favorites){
        if (favorites!=null){
            this.favorites=favorites;
            mEmptyLayout.setVisibility(View.GONE);
            adapter.addItems(favorites);
            mRecycler.setList(favorites);
        }
        mProgressBar.setVisibility(View.GONE);
    }
    /**
     * Shows the retry layout; tapping it reruns the load.
     */
    public void showEmptyLayout(){
        mEmptyLayout.requestFocus();
        mEmptyLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_edit:
                // Leaving edit mode hides the bottom bar with INVISIBLE, so its space is kept.
                // Entering edit mode first deselects everything, which resets the count label to
                // (0) through onSelectionChanged, and re-arms select-all.
                if (editing){
                    mImgAllSelect.setImageResource(R.drawable.fav_radio_unselect);
                    mEditTextView.setText("编辑");
                    mEditTextView.setTextColor(getResources().getColor(R.color.fav_edit_text_color));
                    adapter.setEditMode(false);
                    mBottomLayout.setVisibility(View.INVISIBLE);
                    editing=false;
                }else {
                    adapter.deselectAll();
                    allSelectable=true;
                    mImgAllSelect.setImageResource(R.drawable.fav_radio_unselect);
                    mEditTextView.setText("取消");
                    mEditTextView.setTextColor(getResources().getColor(R.color.setting_title_text_color));
                    adapter.setEditMode(true);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    editing=true;
                }
                break;
            case R.id.tv_show_num:
                //判断有没有选择
                if (mCancelNum.getText().toString().contains("(0)")) {
                    Toast toast = Toast.makeText(this, "请选择需要取消收藏的课程", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    cancelDialog.setListener(new CancelOrderDialog.OnConfirmOrCancelListener() {
                        @Override
                        public void onConfirmOrCancelListener(int action) {
                            //确定
                            if (action == 1) {
                                // Confirming deletes the selected rows and leaves edit mode. If no
                                // rows remain, the edit button is hidden and the empty view is
                                // shown.
                                adapter.deleteSelected();
                                mEditTextView.setText("编辑");
                                mEditTextView.setTextColor(getResources().getColor(R.color.fav_edit_text_color));
                                if (mRecycler.getAdapter().getItemCount() == 0) {
                                    mEditTextView.setVisibility(View.GONE);
                                    mEmpty.setVisibility(View.VISIBLE);
                                }
                                mBottomLayout.setVisibility(View.GONE);
                                adapter.setEditMode(false);
                                editing=false;

                            }
                            cancelDialog.dismiss();
                        }
                    });
                    cancelDialog.show();
                }
                break;
            case R.id.all_select_layout:
                toggleSelectAll();
                break;
            case R.id.fav_empty_layout:
                // Retry: shows the loading view and reloads from the current loadedCount.
                mLoadingView.setVisibility(View.VISIBLE);
                loader.loadFavorites();
                break;
            default:
                break;
        }
    }
    /**
     * Flips between selecting and clearing every row, and sets the select-all image to match.
     */
    private void toggleSelectAll(){
        if (allSelectable){
            mImgAllSelect.setImageResource(R.drawable.fav_radio_select);
            allSelectable=false;
            adapter.selectAll();
        }else {
            mImgAllSelect.setImageResource(R.drawable.fav_radio_unselect);
            allSelectable=true;
            adapter.deselectAll();
        }
    }
    @Override
    public void onSelectionChanged(Set<FavData.ResourcesBean> selected) {
        // With 3 rows picked, the label reads 取消收藏(3).
        mCancelNum.setText("取消收藏" + "(" + selected.size() + ")");
    }
}
