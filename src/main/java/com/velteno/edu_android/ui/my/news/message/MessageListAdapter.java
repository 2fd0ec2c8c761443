/*
 * Backs the conversation list, where each row shows a friend's avatar, nickname, latest message,
 * its time and an unread badge. addItems appends a page to one growing list and redraws
 * everything. onCreateViewHolder and onBindViewHolder delegate to createItemHolder and bindItem,
 * which inflate a single row layout and fill it. Tapping a row opens CommunicateActivity for that
 * conversation and marks it read at once. It also registers a callback that writes the last
 * message and its time back into the list when the chat is left.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.MsgResponse;
import com.velteno.edu_android.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageListAdapter extends RecyclerView.Adapter{
    /**
     * Rows in display order; null until the first addItems, and getItemCount treats null as 0.
     */
    private List<MsgResponse.DataBean.ResourcesBean> messages;


    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public MessageListAdapter() {
        super();
    }

    /**
     * items must be non-null; each page goes after the rows already loaded, so the list length
     * matches the sum of page sizes that MessageFragment uses as its offset.
     */
    public void addItems(List<MsgResponse.DataBean.ResourcesBean> items) {
        if (messages == null){
            messages = new ArrayList<>();
        }
        messages.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_message,parent,false);
        return new MessageViewHolder(view);
    }

    public void bindItem(MessageViewHolder holder, final int position) {
        if (this.messages != null && this.messages.size() != 0){
            final MsgResponse.DataBean.ResourcesBean resource = messages.get(position);
            Glide.with(MyApplication.context)
                    .load(resource.getSmallAvatar())//头像
                    .placeholder(R.drawable.profile_default)
                    .error(R.drawable.profile_default)
                    .crossFade()
                    .into(holder.iconView);
            //用户名
            holder.friendNameView.setText(resource.getNickname());
            //最后一条消息内容
            holder.lastMessageView.setText(resource.getLatestMessageContent());
            //最后一条消息时间
            long time = DateUtils.parseToSeconds(resource.getLatestMessageTime(),"yyyy-MM-dd HH:mm");
            holder.timeView.setText(DateUtils.formatChatTime(time));
            //未读消息数量
            int unread = Integer.parseInt(resource.getUnreadNum());
            if (unread > 0){
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText(""+unread);
            }else if(unread == 0){
                holder.unreadBadge.setVisibility(View.GONE);
            }
            // position and resource are captured at bind time, so onExit later updates whatever
            // entry was at that index when the row was last bound.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommunicateActivity.start(view.getContext(), resource, new CommunicateActivity.ChatCallback() {
                        @Override
                        public void onExit(String timeStamp, String lastMessage) {
                            // The chat's final timestamp and last message overwrite this row's
                            // fields, and notifyItemChanged redraws only this row.
                            messages.get(position).setLatestMessageTime(timeStamp);
                            messages.get(position).setLatestMessageContent(lastMessage);
                            Log.e("@@@@@@@@@@@@@@@@@@@@@@",
                                    "onCommunicationChanged:@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ "+lastMessage);
                            notifyItemChanged(position);
                        }
                    });
                    //消息已读处理
                    resource.setUnreadNum("0");
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MessageViewHolder.
        bindItem((MessageViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return messages == null? 0 : this.messages.size();
    }

    /**
     * Looks up the six row views once per holder, so binding does not search the layout again.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;// 整个布局
        ImageView iconView;// 好友头像
        TextView friendNameView;// 好友昵称
        TextView lastMessageView;// 最后一条消息
        TextView timeView;// 最后一条消息时间
        TextView unreadBadge;// 未读消息数量
        public MessageViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon_msg);
            friendNameView = (TextView) itemView.findViewById(R.id.friend);
            lastMessageView = (TextView) itemView.findViewById(R.id.friend_msg);
            timeView = (TextView) itemView.findViewById(R.id.time);
            unreadBadge = (TextView) itemView.findViewById(R.id.msg_num);
            container = (RelativeLayout) itemView.findViewById(R.id.layout);
        }

    }

}
