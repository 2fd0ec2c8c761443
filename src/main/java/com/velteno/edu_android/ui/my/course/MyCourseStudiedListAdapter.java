/*
 * Shows the user's finished courses in a RecyclerView, with a cover image, title and total study
 * time in each row. A tap reports the course id to the listener set through
 * setOnItemClickListener. addItems appends rows and clearItems removes them, and both redraw the
 * whole list. MyCourseStudiedClickListener carries each row's position back into onItemClick.
 */
package com.velteno.edu_android.ui.my.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.MyCourseBean;

import java.util.ArrayList;
import java.util.List;

public class MyCourseStudiedListAdapter extends RecyclerView.Adapter<MyCourseStudiedListAdapter.ViewHolder> {

    Context context;
    /**
     * The list starts empty rather than null, so getItemCount and bindItemView work before the
     * first addItems call.
     */
    List<MyCourseBean> items = new ArrayList<>();
    /**
     * This listener is optional; while it is null, taps on rows are ignored.
     */
    OnStudiedItemClickListener itemClickListener;

    public interface OnStudiedItemClickListener{
        void onItemClick(View view, String id);
    }

    public MyCourseStudiedListAdapter(Context context){
        this.context = context;
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnStudiedItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public MyCourseStudiedListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_studied,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCourseStudiedListAdapter.ViewHolder holder, int position) {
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
        holder.courseTitle.setText(items.get(position).getTitle());
        // The minutes are split into whole hours and leftover minutes. For example, 135 gives 2
        // and 15, shown as "学习总时长: 2小时15分钟". 45 gives 0 hours, so the hour part is skipped.
        int totalMin = items.get(position).getLearnedMinutes();
        int hour = totalMin / 60;
        int min = totalMin % 60;
        StringBuffer sb = new StringBuffer("学习总时长: ");
        if(hour != 0) sb.append(hour).append("小时");
        sb.append(min).append("分钟");

        holder.courseStudyLong.setText(sb.toString());

        // A new listener is set on every bind, so a recycled row reports the position of the item
        // it currently shows.
        holder.itemView.setOnClickListener(MyCourseStudiedClickListener.create(this,holder,position));
    }

    final void onItemClick(ViewHolder holder, int position,View view){
        if(itemClickListener != null){
            // The root row view is reported, since that is the view the listener is attached to.
            itemClickListener.onItemClick(holder.itemView,items.get(position).getId());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_img)
        ImageView courseImg;
        @BindView(R.id.course_title)
        TextView courseTitle;
        @BindView(R.id.course_study_long)
        TextView courseStudyLong;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
