/*
 * Shows hot search tags in a RecyclerView and reports the tapped tag's name to a listener. setData
 * swaps in the caller's list and redraws every row. The list starts empty, and a null list shows
 * nothing.
 */
package com.velteno.edu_android.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description：热门搜索标签
 */
public class HotTagAdapter extends RecyclerView.Adapter<HotTagAdapter.HotTagViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so the adapter can be attached before any data arrives.
     */
    private List<TagBean> tags = new ArrayList<>();

    private HotTagClickListener hotTagClickListener;

    //点击热门标签
    public interface HotTagClickListener {
        void onHotClick(String s);
    }

    public HotTagAdapter(Context context) {
        this.context = context;
    }

    public void setOnHotTagClickListener(HotTagClickListener listener) {
        this.hotTagClickListener = listener;
    }

    public void setData(List<TagBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public HotTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_tag, parent, false);
        return new HotTagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HotTagViewHolder holder, int position) {
        // The name is captured at bind time; because setData redraws every row, a rebound holder
        // always carries its current tag.
        final String name = tags.get(position).getName();
        holder.tag.setText(name);
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (hotTagClickListener != null)
                    hotTagClickListener.onHotClick(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    static class HotTagViewHolder extends RecyclerView.ViewHolder {
        TextView tag;

        HotTagViewHolder(View itemView) {
            super(itemView);
            tag = (TextView) itemView.findViewById(R.id.hot_tag);
        }
    }
}
