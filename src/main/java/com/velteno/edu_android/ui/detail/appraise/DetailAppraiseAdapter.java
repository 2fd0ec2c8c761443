/*
 * Shows course reviews in a RecyclerView, one row per bean, with avatar, nickname, time, text and
 * star rating. Items only accumulate: addItems appends a page and refreshes the whole list, and
 * nothing here removes entries. Each row's views come from a ViewHolder bound by Butter Knife.
 */
package com.velteno.edu_android.ui.detail.appraise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.DetailAppraiseBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailAppraiseAdapter extends RecyclerView.Adapter<DetailAppraiseAdapter.ViewHolder> {

    Context context;
    /**
     * Starts empty rather than null, so the null check in getItemCount only matters if this field
     * is reassigned.
     */
    List<DetailAppraiseBean> items=new ArrayList<>();

    public DetailAppraiseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_detail_appraise,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Loads into a SimpleTarget that sets the drawable on the holder directly. The default
        // profile image shows while loading and also on failure.
        Glide.with(context).load(items.get(position).getUser().getAvatar()).placeholder(R.drawable.profile_default).error(R.drawable.profile_default).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> target) {
                holder.profile.setImageDrawable(resource);
            }
        });
        holder.username.setText(items.get(position).getUser().getNickname());
        holder.appraiseTime.setText(items.get(position).getCreatedTime());
        String content = items.get(position).getContent();
        // A review with null or empty content gets a fixed message instead of a blank line.
        holder.appraiseDetail.setText(TextUtils.isEmpty(content)?"此用户没有填写评价":content);
        // The rating arrives as a string and must be a plain integer, for example "4" gives four
        // stars. A value such as "4.5" or null makes parseInt throw.
        holder.ratingBar.setRating(Integer.parseInt(items.get(position).getRating()));
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    public void addItems(List<DetailAppraiseBean> items){
        // A null list adds nothing, but the adapter still notifies the list.
        if(items!=null)this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_profile)
        CircleImageView profile;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.rating)
        RatingBar ratingBar;
        @BindView(R.id.appraise_time)
        TextView appraiseTime;
        @BindView(R.id.appraise_detail)
        TextView appraiseDetail;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
