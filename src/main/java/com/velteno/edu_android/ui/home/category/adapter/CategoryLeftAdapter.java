/*
 * Drives the left column of a three-level category menu by listing each top-level category's name
 * and highlighting one of them. During binding, the row whose name matches the value SpUtils
 * returns for "one_name" is highlighted and reported to the listener with needRefresh false. When
 * that stored value is empty, row 0 is used instead. A tap highlights the tapped row and reports
 * it with needRefresh true. The views of the highlighted row are kept in three fields so its
 * highlight can be undone when another row takes over.
 */
package com.velteno.edu_android.ui.home.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页中左侧菜单栏的适配器
 */

public class CategoryLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, which setData copies into, so later changes to the caller's list do
     * not show until setData runs again.
     */
    private List<CategoryResult.DataBean> data = new ArrayList<>();
    private Context context;
    public LeftItemListener listener;
    /**
     * These hold the container, line and label of the highlighted row, and all three are assigned
     * together. Because RecyclerView reuses views, they point at whichever row that view holder is
     * showing now.
     */
    private RelativeLayout selectedContainer;
    private TextView selectedText;
    private View selectedLine;

    public CategoryLeftAdapter(Context context, List<CategoryResult.DataBean> data){
        this.context = context;
        this.data.clear();
    }

    /**
     * A null argument is ignored and the current rows stay. notifyDataSetChanged rebinds the
     * visible rows, which reruns the saved-name check in bindItem and can call the listener again.
     */
    public void setData(List<CategoryResult.DataBean> data){
        if (data != null){
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent,viewType);
    }

    public LeftViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_left,parent,false);
        return new LeftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LeftViewHolder) holder,position);
    }

    /**
     * The saved name is read again on every bind, so a value stored elsewhere takes effect at the
     * next rebind. The listener is called from inside binding, so it fires whenever the matching
     * row is bound, for example when it scrolls back into view.
     */
    public void bindItem(final LeftViewHolder holder, final int position) {
        holder.text.setText(data.get(position).getName());
        String name= (String) SpUtils.get(MyApplication.context,"one_name","小学教育");
        if (name.equals(data.get(position).getName())){
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg_selected));//设置背景颜色
            holder.line.setVisibility(View.VISIBLE);
            holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
            // The old highlight is cleared only when it belongs to another view. A holder rebound
            // onto the selected item keeps its own container highlighted.
            if (selectedContainer != null && selectedContainer != holder.container){
                selectedContainer.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg));//设置背景颜色
                selectedLine.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
            }
            selectedContainer = holder.container;//存储当前选择的对象
            selectedLine = holder.line;
            selectedText = holder.text;
            if (listener != null){
                listener.onItemClick(position,data.get(position),false);
            }
        }else if (name.equals("")&&position==0){
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg_selected));//设置背景颜色
            holder.line.setVisibility(View.VISIBLE);
            holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
            if (selectedContainer != null && selectedContainer != holder.container){
                selectedContainer.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg));//设置背景颜色
                selectedLine.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
            }
            selectedContainer = holder.container;//存储当前选择的对象
            selectedLine = holder.line;
            selectedText = holder.text;
            if (listener != null){
                listener.onItemClick(position,data.get(position),false);//一级菜单第一项
            }
        }
        // The listener is attached again on each bind so the captured position and holder match
        // the row now shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the previous row is reset even when it is this same view. The next lines
                // highlight it again, so a repeated tap leaves the row selected.
                if (selectedContainer != null){
                    selectedContainer.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg));//设置背景颜色
                    selectedLine.setVisibility(View.INVISIBLE);
                    selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                }
                holder.line.setVisibility(View.VISIBLE);
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg_selected));//设置背景颜色
                holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
                selectedContainer = holder.container;//存储当前选择的对象
                selectedLine = holder.line;
                selectedText = holder.text;
                if (listener != null)
                    listener.onItemClick(position,data.get(position),true);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Before any setData call the list is empty, so the count is 0.
        return data == null ? 0 : data.size();
    }

    /**
     * The container, label and indicator line are looked up once per created view, so binding does
     * not repeat findViewById.
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        TextView text;
        View line;
        public LeftViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_container);
            text = (TextView) itemView.findViewById(R.id.text);
            line = itemView.findViewById(R.id.line);
        }
    }

    public void setLeftItemListener(LeftItemListener listener){
        this.listener = listener;
    }

    /**
     * needRefresh is false for a selection restored during binding and true for a user tap.
     */
    public interface LeftItemListener{
        void onItemClick(int position, CategoryResult.DataBean data,boolean needRefresh);
    }
}
