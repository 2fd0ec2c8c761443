/*
 * Shows the user's favorite courses as RecyclerView rows and lets them be removed one at a time
 * or, in edit mode, as a batch. The adapter's state is the list of favorites, the set of selected
 * rows and the edit flag. Each bind reads all three, so every change to them is followed by
 * notifyDataSetChanged. Each removal drops rows locally, sends their IDs to the unfavorite
 * endpoint, and lowers the activity loader's loadedCount, which is the offset sent for the next
 * page. Selection changes go out through SelectionListener.
 */
package com.velteno.edu_android.ui.my.favorite;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.FavData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.CancelOrderDialog;
import com.velteno.edu_android.widget.FavRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;

public class FavAdapter extends RecyclerView.Adapter {

    private List<FavData.ResourcesBean> favorites=new ArrayList<>();
    private SelectionListener selectionListener;
    /**
     * Holds the beans picked in edit mode. Membership rests on ResourcesBean's equals and
     * hashCode, and the favorites.contains check in deleteSelected relies on the same equality.
     */
    private Set<FavData.ResourcesBean> selected = new HashSet<>();
    /**
     * When false, bindItem hides every row's radio area. Only setEditMode changes it, and
     * setEditMode also empties the selection.
     */
    private boolean editMode; 
    /**
     * One dialog is reused for every row's cancel button. Each click replaces its listener before
     * showing it, so the confirm branch acts on the row clicked last.
     */
    CancelOrderDialog cancelDialog;
    private FavRecyclerView recyclerView;
    private FavoriteActivity activity;
    public FavAdapter(FavoriteActivity activity,FavRecyclerView recyclerView) {
        cancelDialog = new CancelOrderDialog(activity, R.drawable.collection_dialog, "你确定要取消收藏课程吗？");
        this.recyclerView=recyclerView;
        this.activity=activity;
    }

    public void setSelectionListener(SelectionListener selectionListener){
        this.selectionListener=selectionListener;
    }
    /**
     * Appends a page after the rows already shown, so pages build up in load order. Its elements
     * are added to the adapter's own list, not the caller's list.
     */
    public void addItems(List<FavData.ResourcesBean> favorites){
        this.favorites.addAll(favorites);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FavViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }
    /**
     * Clearing the selection here means entering or leaving edit mode always starts with nothing
     * picked. The listener is not called, so the activity keeps its count label up to date on its
     * own.
     */
    public void setEditMode(boolean editMode){
        this.editMode=editMode;
        selected.clear();
        notifyDataSetChanged();
    }
    /**
     * Puts every loaded favorite into the selection, redraws so each radio shows as selected, then
     * reports the full set. With 12 rows loaded, the listener sees a set of size 12.
     */
    public void selectAll(){
        selected.clear();
        selected.addAll(favorites);
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected);
        }
    }
    public void deselectAll(){
        selected.clear();
        notifyDataSetChanged();
        if (selectionListener!=null){
            selectionListener.onSelectionChanged(selected);
        }
    }
    /**
     * Builds one ID string for a single unfavorite request, with each ID followed by a comma. IDs
     * 3 and 7 give "3,7," or "7,3,", since a HashSet fixes no order. Each row removed lowers
     * loadedCount by one. The selection itself is left as it is; the activity clears it afterward
     * through setEditMode.
     */
    public void deleteSelected() {
        StringBuilder builder=new StringBuilder();
        for (FavData.ResourcesBean bean : selected) {
            builder.append(bean.getId()+",");
            if (favorites.contains(bean)) {
                favorites.remove(bean);
                activity.loader.loadedCount--;
            }
        }
        cancelFavorite(builder.toString());
        notifyDataSetChanged();
    }

    public FavViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflates with the parent but passes false, so the RecyclerView attaches the row itself.
        View view= LayoutInflater.from(MyApplication.context).inflate(R.layout.item_fav,parent,false);
        return new FavViewHolder(view);
    }

    /**
     * Rows are recycled, so every bind sets every part of the row again. That covers the radio
     * image and its visibility, the cover, title, learner count, price and expiry, plus fresh
     * click listeners.
     */
    public void bindItem(FavViewHolder holder, int position){
        //item选择状态
        if (selected.contains(favorites.get(position))){
            holder.radioImage.setImageResource(R.drawable.fav_radio_select);
        }else {
            holder.radioImage.setImageResource(R.drawable.fav_radio_unselect);
        }
        //单选按钮显示隐藏
        if (editMode){
            holder.radioLayout.setVisibility(View.VISIBLE);
        }else {
            holder.radioLayout.setVisibility(View.GONE);
        }
        //课程封面
        Glide.with(MyApplication.context)
                .load(favorites.get(position).getPicture())
                .placeholder(R.drawable.course_placeholder)
                .error(R.drawable.course_placeholder)
                .into(holder.coverImage);
        holder.titleText.setText(favorites.get(position).getTitle());//课程名
        holder.studyNumText.setText(favorites.get(position).getNum()+"人在学");//在学人数
        // A price string that parses to zero, such as "0" or "0.00", shows the free label in a
        // muted color and hides the yuan mark; INVISIBLE keeps the mark's space. Any other price,
        // such as "99", is shown as given next to the yuan mark. Float.valueOf throws on a price
        // that is not a number.
        if (Float.valueOf(favorites.get(position).getPrice())==0){//价格为0的时候
            holder.priceText.setText("免费");
            holder.yuanText.setVisibility(View.INVISIBLE);
            holder.priceText.setTextColor(MyApplication.context.getResources().getColor(R.color.order_detail_no_apprise_text));
        }else {
            holder.priceText.setText(favorites.get(position).getPrice());
            holder.yuanText.setVisibility(View.VISIBLE);
            holder.priceText.setTextColor(MyApplication.context.getResources().getColor(R.color.main_color));
        }
        // An expiry of exactly "0" reads as permanent. Any other value gets the days suffix, so
        // "30" shows as 30天.
        holder.expiryText.setText("0".equals(favorites.get(position).getExpiryDay())?"永久":favorites.get(position).getExpiryDay()+"天");//有效期

        // Confirming (action 1) resets the recycler view's item layout, sends the unfavorite call
        // for this row, removes the row locally and lowers loadedCount. When the last row goes,
        // the edit button is hidden and the empty view is shown. Either action dismisses the
        // dialog.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.setListener(new CancelOrderDialog.OnConfirmOrCancelListener() {
                    @Override
                    public void onConfirmOrCancelListener(int action) {
                        //确定
                        if (action == 1) {
                            recyclerView.resetItemLayout();
                            cancelFavorite(favorites.get(position).getId());
                            favorites.remove(position);
                            activity.loader.loadedCount--;
                            if (getItemCount()==0){
                                activity.mEditTextView.setVisibility(View.GONE);
                                activity.mEmpty.setVisibility(View.VISIBLE);
                            }
                            notifyDataSetChanged();
                        }
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.show();
            }
        });
        // A tap on the radio flips this row's membership in the selection and changes its image at
        // once, without a rebind. It then reports the whole set.
        holder.radioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(favorites.get(position))){
                    holder.radioImage.setImageResource(R.drawable.fav_radio_unselect);
                    selected.remove(favorites.get(position));
                }else {
                    holder.radioImage.setImageResource(R.drawable.fav_radio_select);
                    selected.add(favorites.get(position));
                }
                if (selectionListener!=null){
                    selectionListener.onSelectionChanged(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites==null?0:favorites.size();
    }
    /**
     * Receives the adapter's live selection set itself, not a copy, after each change.
     */
    public interface SelectionListener {
        void onSelectionChanged(Set<FavData.ResourcesBean> selected);
    }

    /**
     * Looks up each row view once, when the holder is created, so bindItem only has to set values.
     */
    public class FavViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout radioLayout;//单选部分
        public RelativeLayout itemContent;//内容部分
        public LinearLayout layoutContainer;//单个item布局
        ImageView coverImage; //课程封面
        public TextView titleText; //课程标题
        public TextView studyNumText; //在学人数
        public TextView priceText; //价格
        public TextView expiryText; //有效期
        public TextView cancelButton; //取消收藏
        ImageView radioImage;
        public TextView yuanText;
        public FavViewHolder(View itemView) {
            super(itemView);
            coverImage= (ImageView) itemView.findViewById(R.id.course_pic);
            titleText= (TextView) itemView.findViewById(R.id.course_title);
            studyNumText= (TextView) itemView.findViewById(R.id.course_study_num);
            priceText= (TextView) itemView.findViewById(R.id.course_price);
            cancelButton= (TextView) itemView.findViewById(R.id.tv_cancel);
            expiryText= (TextView) itemView.findViewById(R.id.time);
            layoutContainer= (LinearLayout) itemView.findViewById(R.id.layout);
            radioImage= (ImageView) itemView.findViewById(R.id.radio_img);
            radioLayout= (LinearLayout) itemView.findViewById(R.id.radio_layout);
            yuanText= (TextView) itemView.findViewById(R.id.yuan);
            itemContent= (RelativeLayout) itemView.findViewById(R.id.item_content);
        }
    }
    /**
     * 取消收藏课程
     */
    private void cancelFavorite(String id){
        // With no stored token, the failure toast shows and no request is made.
        String token= (String) SpUtils.get(MyApplication.context,"token","");
        if (TextUtils.isEmpty(token)){
            Toast.makeText(MyApplication.context,"取消收藏失败",Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService service= ApiClient.createService(ApiService.class,token);
        // The request runs on an IO thread and its result arrives on the main thread, where the
        // toasts are made. Whatever the result, it only shows a toast; rows the callers already
        // removed stay removed.
        service.unfavoriteCourses(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyApplication.context,"取消收藏失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((ResponseResult)o);
                    }

                    // Only code 200 gives a success toast. Other codes say it failed.
                    public void onResult(ResponseResult result) {
                        if (result.getCode()==200){
                            Toast.makeText(MyApplication.context,"取消收藏成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApplication.context,"取消收藏失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
