/*
 * Shows course cards in a RecyclerView from a list the adapter owns; callers either replace it or
 * extend it, and the whole list is redrawn after each change. Binding loads the cover image with
 * Glide and prints the title and learner count. A price that parses to zero shows as "免费" with the
 * money icon hidden; any other price is shown as given. Tapping a card opens DetailActivity for
 * that course's id.
 */
package com.velteno.edu_android.ui.search.coursesList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.ResourcesBean;
import com.velteno.edu_android.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> {
    private Context context;
    private List<ResourcesBean> items;

    /**
     * Starts empty; rows appear only after replaceItems or appendItems.
     */
    public CourseListAdapter(Context context){
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Used for a fresh result set. list must be non-null because its elements are copied with
     * addAll.
     */
    public void replaceItems(List<ResourcesBean> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the new rows after the existing ones and redraws everything, not just the added range.
     */
    public void appendItems(List<ResourcesBean> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_info, parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        bindItem(holder,position);
    }

    public void bindItem(CourseViewHolder holder, final int position){
        // The same placeholder is used while loading and when loading fails, so the image slot is
        // never left blank.
        Glide.with(context).load(items.get(position).getPicture())
                .placeholder(R.drawable.course_placeholder)
                .error(R.drawable.course_placeholder)
                .crossFade()
                .into(holder.courseImage);
        holder.titleText.setText(items.get(position).getTitle());
        holder.studyCountText.setText(items.get(position).getNum() + "人在学");
        String price = items.get(position).getPrice();
        // price must be a numeric string, since Float.valueOf throws for null or text like "abc".
        // Example: "0.00" parses to 0.0f and takes the free branch, while "12.5" is shown as
        // "12.5" in bold.
        float priceMoney = Float.valueOf(price);
        if (priceMoney == 0.0f){
            holder.priceText.setText("免费");
            // Both branches set visibility, color and bold, because a recycled holder keeps the
            // previous row's styling.
            holder.moneyIcon.setVisibility(View.GONE);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.order_detail_no_apprise_text));
            holder.priceText.getPaint().setFakeBoldText(false); //取消加粗
        }else {
            holder.priceText.setText(price);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.moneyIcon.setVisibility(View.VISIBLE);
            holder.priceText.getPaint().setFakeBoldText(true); //字体加粗
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this holder was bound.
                DetailActivity.startDetail(context,items.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items==null? 0 : items.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        ImageView courseImage;
        TextView titleText;
        TextView studyCountText;
        TextView priceText;
        TextView moneyIcon;
        public CourseViewHolder(View itemView){
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            courseImage = (ImageView) itemView.findViewById(R.id.course_img);
            titleText = (TextView) itemView.findViewById(R.id.course_title);
            studyCountText = (TextView) itemView.findViewById(R.id.course_study);
            priceText = (TextView) itemView.findViewById(R.id.course_price);
            moneyIcon = (TextView) itemView.findViewById(R.id.img_money);
        }
    }

}
