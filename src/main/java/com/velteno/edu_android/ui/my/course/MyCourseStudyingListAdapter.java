/*
 * Shows the courses the user is still taking in a RecyclerView, with a cover image, title and
 * progress bar plus percentage in each row. A tap reports the course id to the listener set
 * through setOnItemClickListener. addItems appends rows and clearItems empties the list, and both
 * redraw it. MyCourseStudyingClickListener routes each row's tap back into onItemClick with the
 * bound position.
 */
package com.velteno.edu_android.ui.my.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.MyCourseBean;

import java.util.ArrayList;
import java.util.List;

public class MyCourseStudyingListAdapter extends RecyclerView.Adapter<MyCourseStudyingListAdapter.ViewHolder>{

    Context context;
    /**
     * The list starts empty rather than null, so getItemCount and bindItemView work before the
     * first addItems call.
     */
    List<MyCourseBean> items = new ArrayList<>();
    /**
     * This listener is optional; while it is null, taps on rows are ignored.
     */
    OnStudyingItemClickListener itemClickListener;

    public interface OnStudyingItemClickListener{
        void onItemClick(View view, String id);
    }

    public MyCourseStudyingListAdapter(Context context){
        this.context = context;
    }

    public void setOnItemClickListener(OnStudyingItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void addItems(List<MyCourseBean> list){
        if(items == null){
            items = new ArrayList<>();
        }
        // New items are appended after the current ones; call clearItems first to reload the list
        // from scratch.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_studying,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(ViewHolder holder, int position) {
        // The placeholder shows while the picture loads and also stays in its place if loading
        // fails.
        Glide.with(context)
                .load(items.get(position).getMiddlePicture())
                .crossFade()
                .placeholder(R.drawable.course_placeholder)
                .error(R.drawable.course_placeholder)
                .into(holder.courseImg);
        holder.title.setText(items.get(position).getTitle());
        // The same learned percent drives both the bar and the label: 40 sets the bar to 40 and
        // shows "40%".
        holder.pb.setProgress(items.get(position).getLearnedPercent());
        holder.ratingNum.setText(items.get(position).getLearnedPercent() + "%");

        // A new listener is set on every bind, so a recycled row reports the position of the item
        // it currently shows.
        holder.itemView.setOnClickListener(MyCourseStudyingClickListener.create(this,holder,position));
    }

    final void onItemClick(ViewHolder holder, int position,View view){
        if(itemClickListener != null){
            // The root row view is reported, since that is the view the listener is attached to.
            itemClickListener.onItemClick(holder.itemView, items.get(position).getId());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.course_img)
        ImageView courseImg;
        @BindView(R.id.course_title)
        TextView title;
        @BindView(R.id.customProgressBar)
        ProgressBar pb;
        @BindView(R.id.tv_rating_num)
        TextView ratingNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
