/*
 * Backs a two-sided chat list. Each page of messages passed to addMessages is reversed and then
 * either appended to or put at the front of one shared list, and every change redraws the whole
 * list. getItemViewType maps a message's type string to a view-type code, and onCreateViewHolder
 * uses that code to inflate the matching row layout. onBindViewHolder fills the holder with
 * avatar, text and time, and formats the time differently for each side. The list is created on
 * the first addMessages call, so the count is 0 until then.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.MsgDetailData;
import com.velteno.edu_android.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ChatAdapter.class.getSimpleName();
    /**
     * Holds the messages in display order, top to bottom, and stays null until the first
     * addMessages call.
     */
    private List<MsgDetailData.ResourcesBean> data;

    public ChatAdapter() {
        super();
    }

    /**
     * Reverses the caller's list in place (a null page adds nothing). The first load appends; later loads are inserted at
     * index 0 as older history.
     */
    public void addMessages(List<MsgDetailData.ResourcesBean> messages,boolean isFirstLoad){
        // The list is created before the null-page check, so even a null first page leaves an
        // empty list behind for getItemViewType and onBindViewHolder to read.
        if (data == null){
            data = new ArrayList<>();
        }
        if (messages == null){
            return;
        }
        Collections.reverse(messages);
        if (isFirstLoad){
            data.addAll(messages);
        }else{
            // Example: with [c, d] shown and a page arriving as [b, a], the reverse gives [a, b],
            // and inserting it at 0 yields [a, b, c, d].
            data.addAll(0,messages);
        }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These codes must match the ones getItemViewType returns.
        if (viewType == 0){
            View view = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_chat_me,parent,false);
            holder = new MeViewHolder(view);
        }else if (viewType == 1){
            holder = new OtherViewHolder(LayoutInflater.from(MyApplication.context).inflate(R.layout.item_chat_other,parent,false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        MsgDetailData.ResourcesBean resourcesBean = data.get(position);
        String type = resourcesBean.getType();
        // The comparison is exact and case-sensitive: "me" gives 0, "they" gives 1, and any other
        // string gives -1.
        return type.equals("me") ? 0: type.equals("they") ? 1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgDetailData.ResourcesBean resourcesBean = data.get(position);
        // Branching on the holder's class keeps binding tied to whichever layout
        // onCreateViewHolder inflated.
        if (holder instanceof MeViewHolder){
            MeViewHolder meHolder = (MeViewHolder) holder;
            Glide.with(MyApplication.context).load(resourcesBean.getSmallAvatar()).placeholder(R.drawable.profile_default).error(R.drawable.profile_default).crossFade().into(meHolder.avatarView);
            meHolder.contentView.setText(resourcesBean.getContent());
            // Own messages are parsed from "yyyy-MM-dd HH:mm" into epoch seconds before
            // formatChatTime turns them into display text.
            long timeSeconds = DateUtils.parseToSeconds(resourcesBean.getCreatedTime(), "yyyy-MM-dd HH:mm");
            meHolder.timeView.setText(DateUtils.formatChatTime(timeSeconds));
        }else if (holder instanceof OtherViewHolder){
            OtherViewHolder otherHolder = (OtherViewHolder) holder;
            Glide.with(MyApplication.context).load(resourcesBean.getSmallAvatar()).placeholder(R.drawable.profile_default).error(R.drawable.profile_default).crossFade().into(otherHolder.avatarView);
            otherHolder.contentView.setText(resourcesBean.getContent());
            // The other side's time goes straight from the raw string to formatTimeAgo, with null
            // as the second argument.
            otherHolder.timeView.setText(DateUtils.formatTimeAgo(resourcesBean.getCreatedTime(),null));
        }
    }

    @Override
    public int getItemCount() {
        return data == null? 0 : data.size();
    }

    public class MeViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView avatarView;
        TextView timeView;
        public MeViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content_me);
            avatarView = (ImageView) itemView.findViewById(R.id.img_me);
            // Both row layouts use the tv_time id, so each holder looks the time view up under the
            // same name.
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    public class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView avatarView;
        TextView timeView;

        public OtherViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content_other);
            avatarView = (ImageView) itemView.findViewById(R.id.img_other);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
