/*
 * Shows search history strings in a RecyclerView. The adapter keeps the caller's list object
 * itself, so changes the caller makes show up after a notify call. A tap on a row hands its text
 * to HistoryClickListener, and a tap on its delete icon hands the list and the row position to
 * HistoryDeleteListener, which has to remove the item and notify the adapter. clear() empties that
 * same list and also wipes the saved "search_history" value.
 */
package com.velteno.edu_android.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.util.SpUtils;

import java.util.List;

/**
 * description：搜索历史记录，最新的在前
 * 列表就是调用方传入的那个 List，删除时把它连同位置交回调用方。
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private Context context;
    private List<String> historyList;

    private HistoryClickListener historyClickListener;
    private HistoryDeleteListener historyDeleteListener;

    //点击一条历史记录
    public interface HistoryClickListener {
        void onHistoryClick(String s);
    }

    //删除一条历史记录
    public interface HistoryDeleteListener {
        /**
         * The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if the row is
         * in the middle of being removed.
         */
        void removeHistoryItem(List<String> historyList, int position);
    }

    public HistoryAdapter(Context context, List<String> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    public void setOnHistoryClickListener(HistoryClickListener listener) {
        this.historyClickListener = listener;
    }

    public void setOnHistoryDeleteListener(HistoryDeleteListener listener) {
        this.historyDeleteListener = listener;
    }

    /**
     * Replaces the list reference; later clear() calls and delete callbacks act on the new list.
     */
    public void setData(List<String> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    /**
     * 清空列表和保存的搜索历史
     */
    public void clear() {
        // Needs a non-null list, although getItemCount also accepts null.
        historyList.clear();
        // Stores an empty string under the key rather than removing it, in the SpUtils spName
        // file.
        SpUtils.put(MyApplication.context, "search_history", "");
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        holder.text.setText(historyList.get(position));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyClickListener != null)
                    historyClickListener.onHistoryClick(historyList.get(holder.getAdapterPosition()));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyDeleteListener != null)
                    historyDeleteListener.removeHistoryItem(historyList, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView delete;

        HistoryViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.history_text);
            delete = (ImageView) itemView.findViewById(R.id.history_delete);
        }
    }
}
