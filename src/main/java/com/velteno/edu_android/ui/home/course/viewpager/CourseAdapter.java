/*
 * Shows course resources in a RecyclerView, one card per ResourcesBean, and opens the detail
 * screen when a card is tapped. The adapter owns its list: the constructor fills it, and
 * addResources appends to it and then refreshes everything with notifyDataSetChanged.
 * onCreateViewHolder builds holders through inflateViewHolder, and onBindViewHolder hands each one
 * to bindItem. bindItem loads the cover with Glide, fills the text views and switches the price
 * styling between a zero price and any other price.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.ResourcesBean;
import com.velteno.edu_android.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * A private list that is only cleared or appended to, so the caller's lists are copied into
     * it, not shared.
     */
    private List<ResourcesBean> resources=new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created for this
        // adapter.
        bindItem((CourseViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public CourseAdapter(Activity activity, List<ResourcesBean> homeCourseBeans) {
        this.activity = activity;
        // A null list, as the fragment passes at setup, leaves the adapter empty until
        // addResources adds items.
        this.resources.clear();
        if (homeCourseBeans!=null)
            this.resources.addAll(homeCourseBeans);
    }
    public void  addResources( List<ResourcesBean> homeCourseBeans){
        // Appends without removing duplicates, so the same page passed twice shows twice; the
        // argument must not be null, and an empty list still triggers a full refresh.
        resources.addAll(homeCourseBeans);
        notifyDataSetChanged();
    }

    public CourseViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so the layout params are resolved.
        View view= LayoutInflater.from(MyApplication.context).inflate(R.layout.item_home_category,parent,false);
        return new CourseViewHolder(view);
    }

    public  class CourseViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout container;
        ImageView cover;
        TextView studyNum;
        TextView title;
        TextView price;
        TextView moneyIcon;
        public CourseViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in item_home_category with the cast type, or the holder cannot be
            // built.
            container= (RelativeLayout) itemView.findViewById(R.id.container);
            cover= (ImageView) itemView.findViewById(R.id.course_cover);
            studyNum= (TextView) itemView.findViewById(R.id.study_num);
            title= (TextView) itemView.findViewById(R.id.course_title);
            price= (TextView) itemView.findViewById(R.id.course_price);
            moneyIcon= (TextView) itemView.findViewById(R.id.img_money);
        }
    }
    public void bindItem(CourseViewHolder holder,final int position){
        Glide
                .with(activity)
                .load(resources.get(position).getPicture())
                .placeholder(R.drawable.course_placeholder)
                .error(R.drawable.course_placeholder)
                .into(holder.cover);
        // The count is concatenated with a fixed suffix, so a count of 12 shows as 12 followed by
        // that suffix.
        holder.studyNum.setText(resources.get(position).getNum()+"人在学");
        holder.title.setText(resources.get(position).getTitle());
        String price=resources.get(position).getPrice();
        // The price arrives as a string and is parsed only to test for zero: "0.00" parses to 0.0f
        // and takes the fixed-label branch, while "9.9" is shown exactly as received with the
        // money icon.
        float course_price=Float.valueOf(price);
        if (course_price==0){
            holder.price.setText("免费");
            // Both branches set the icon visibility and text colour because holders are recycled;
            // otherwise a card could keep the previous row's icon state.
            holder.moneyIcon.setVisibility(View.GONE);
            holder.price.setTextColor(activity.getResources().getColor(R.color.order_detail_no_apprise_text));
        }else{
            holder.price.setText(price);
            holder.price.setTextColor(activity.getResources().getColor(R.color.main_color));
            holder.moneyIcon.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the card is bound, and the id is looked up when the
                // click happens.
                DetailActivity.startDetail(activity,resources.get(position).getId());
            }
        });

    }
    @Override
    public int getItemCount() {
        return resources==null?0:resources.size();
    }
}
