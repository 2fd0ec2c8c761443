/*
 * Renders notification beans in a RecyclerView. setItems swaps in a whole list and redraws it,
 * onCreateViewHolder inflates item_annou into an AnnouViewHolder, and onBindViewHolder copies each
 * bean's time and content into that holder.
 */
package com.velteno.edu_android.ui.my.news.annou;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.NotificationContentBean;

import java.util.List;

/**
 * Notification rows: each shows a notification's time and content in item_annou.
 */
public class AnnouAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems is first called; getItemCount reports 0 in that case, so no row is
     * bound.
     */
    private List<NotificationContentBean> items;

    public void setItems(List<NotificationContentBean> items) {
        // Keeps the caller's list by reference, so later changes to that list appear only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemHolder is the only source of holders, and it always
        // returns AnnouViewHolder.
        bindItemHolder((AnnouAdapter.AnnouViewHolder) viewHolder, position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class AnnouViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, contentText;
        CardView cardView;
        public AnnouViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    public AnnouViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context rather than the parent's. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(MyApplication.context)
                .inflate(R.layout.item_annou, parent, false);
        return new AnnouViewHolder(v);
    }

    public void bindItemHolder(final AnnouViewHolder viewHolder, final int position) {
        viewHolder.timeText.setText(items.get(position).getCreatedTime());
        viewHolder.contentText.setText(items.get(position).getContent());
    }

}
