/*
 * Drives the right column, listing third-level items behind an added first item named "全部".
 * Binding highlights the label whose name matches the stored "three_name" value, while a tap marks
 * the tapped label in the main text color and resets the previous one. Taps pass the adapter
 * position and item to the listener, but binding never calls it. A single remembered TextView
 * tracks the selection, and setData resets its text color before redrawing.
 */
package com.velteno.edu_android.ui.home.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页中右侧菜单栏的适配器
 */

public class CategoryRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryResult.DataBean.ChildrenBeanX.ChildrenBean> data = new ArrayList<>();
    private Context context;
    private CategoryRightListener listener;
    private TextView selectedText;

    public CategoryRightAdapter(Context context, List<CategoryResult.DataBean.ChildrenBeanX.ChildrenBean> data){
        this.context = context;
        if (data != null){
            this.data.clear();
            // In the constructor the added item takes the first child's parentId as its id, so the
            // list passed in needs at least one element.
            CategoryResult.DataBean.ChildrenBeanX.ChildrenBean all = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
            all.setName("全部");
            all.setId(data.get(0).getParentId());//设置全部 parentId
            this.data.add(all);
            this.data.addAll(1,data);
        }
    }

    public void setData(List<CategoryResult.DataBean.ChildrenBeanX.ChildrenBean> data){
        if (data != null){
            this.data.clear();
            // In setData the added item gets only its name, and no id is set.
            CategoryResult.DataBean.ChildrenBeanX.ChildrenBean all = new CategoryResult.DataBean.ChildrenBeanX.ChildrenBean();
            all.setName("全部");
            this.data.add(all);
            this.data.addAll(1,data);
            if (selectedText != null){
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent,viewType);
    }

    /**
     * Labels get a white background when created, so selection here shows mainly through text
     * color.
     */
    public class RightViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public RightViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            text.setBackgroundColor(Color.WHITE);
        }
    }

    public RightViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_category_item,parent,false);
        return new RightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RightViewHolder) holder,position);
    }

    public void bindItem(final RightViewHolder holder, final int position) {
        holder.text.setText(data.get(position).getName());
        // The stored value is read on every bind, and an empty value matches no item except one
        // whose name is also empty.
        String name = (String) SpUtils.get(MyApplication.context, "three_name", "");
        if (name.equals(data.get(position).getName())){
            Log.e("rightadapter",name );
            holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.text.setBackgroundColor(Color.WHITE);
            selectedText = holder.text;
        }else {
            // When nothing is saved, the remembered label is reset to the normal color unless it
            // is this same view. The reference itself is kept.
            if (name.equals("")){
                if (selectedText != holder.text){
                    if (selectedText != null){
                        selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                    }
                }
            }
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped label is colored first. The previous label is reset only when it is a
                // different view, so tapping the same label keeps it highlighted.
                holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
                if (selectedText != holder.text){
                    if (selectedText != null){
                        selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                    }
                }
                selectedText = holder.text;
                if (listener != null){
                    // Position 0 passes the added "全部" item.
                    listener.onItemClick(position,data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is 0 until a non-null list has been supplied.
        return data == null ? 0 : data.size();
    }


    public interface CategoryRightListener{
        void onItemClick(int position,CategoryResult.DataBean.ChildrenBeanX.ChildrenBean data);
    }

    public void setListener(CategoryRightListener listener){
        this.listener = listener;
    }

}
