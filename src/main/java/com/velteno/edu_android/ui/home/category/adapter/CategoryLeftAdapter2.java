/*
 * Drives the middle column, listing the second-level children of one category behind an extra
 * first item named "全部" that is created locally with only a name. During binding, the row matching
 * the stored "two_name" value is highlighted, or position 1 when that value is empty, and reported
 * with refresh false. A tap highlights the row and reports it with refresh true. Only the selected
 * TextView is remembered, and it is reset to the normal colors whenever the list is replaced or
 * another row is highlighted.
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
 * 主页中中间菜单栏的适配器
 */

public class CategoryLeftAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Whenever a non-null list has been given, index 0 holds the added item and the incoming
     * children start at index 1, so adapter position n shows child n-1.
     */
    private List<CategoryResult.DataBean.ChildrenBeanX> data = new ArrayList<>();
    private Context context;
    public CategoryLeftListener listener;
    /**
     * This is the label currently drawn as selected, and it is null until the first highlight.
     */
    private TextView selectedText;



    /**
     * A null list leaves the adapter empty. Otherwise the list is built as in setData; for
     * example, children [X, Y] become [全部, X, Y].
     */
    public CategoryLeftAdapter2(Context context, List<CategoryResult.DataBean.ChildrenBeanX> data){
        this.context = context;
        if (data != null){
            this.data.clear();
            CategoryResult.DataBean.ChildrenBeanX all = new CategoryResult.DataBean.ChildrenBeanX();
            all.setName("全部");
            this.data.add(all);
            this.data.addAll(1,data);
        }
    }

    public void setData(List<CategoryResult.DataBean.ChildrenBeanX> data){
        if (data != null){
            this.data.clear();
            CategoryResult.DataBean.ChildrenBeanX all = new CategoryResult.DataBean.ChildrenBeanX();
            all.setName("全部");
            this.data.add(all);
            this.data.addAll(1,data);
            // The old highlight is reset before the rebind because the stored view may be bound to
            // another item afterwards. Binding then highlights whichever row matches.
            if (selectedText != null){
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                selectedText.setBackgroundColor(context.getResources().getColor(R.color.home_category_middle_bg));//自己设置的颜色
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent,viewType);
    }

    public MiddleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_category_item,parent,false);
        return new MiddleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MiddleViewHolder) holder,position) ;
    }

    /**
     * The two highlight checks below are separate ifs, not else-if. The listener fires every time
     * a matching row is bound.
     */
    public void bindItem(final MiddleViewHolder holder, final int position) {
        holder.text.setText(data.get(position).getName());
        String name = (String) SpUtils.get(MyApplication.context, "two_name", "一年级");
        Log.e("外middleadapter",name+" -- "+data.get(position).getName()+"  "+position);
        if (name.equals(data.get(position).getName())){
            Log.e("middleadapter",name);
            if (selectedText != null && selectedText != holder.text){
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                selectedText.setBackgroundColor(context.getResources().getColor(R.color.home_category_middle_bg));//自己设置的颜色
            }
            holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.text.setBackgroundColor(Color.WHITE);
            if (listener != null){
                //查询二级列表中的对应手机中记录的数据,false表示不需要请求刷新右侧三级菜单的数据
                Log.e("middle-onclick","1-false");
                listener.onItemClick(position,data.get(position),false);
            }
            selectedText = holder.text;
        }
        // When nothing was saved, position 1 is chosen, which is the first real child since 0 is
        // the added item. This call reports position minus one, while the other two calls report
        // the adapter position.
        if (name.equals("")&&position==1){//没有记录时默认选中“全部”之后的第一项
            Log.e("positon=1",name);
            if (selectedText != null && selectedText != holder.text){
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                selectedText.setBackgroundColor(context.getResources().getColor(R.color.home_category_middle_bg));//自己设置的颜色

            }
            holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.text.setBackgroundColor(Color.WHITE);
            selectedText = holder.text;
            if (listener != null){
                //查询二级列表中的对应手机中记录的数据,false表示不需要请求刷新右侧三级菜单的数据
                Log.e("middle-onclick","2-false");
                listener.onItemClick(position-1,data.get(position),false);
            }
        }
        // The listener is attached again on each bind so the captured position belongs to the row
        // now shown.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label that is already selected skips this reset, so it is not
                // cleared and then drawn again.
                if (selectedText != null && selectedText != holder.text){
                    selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                    selectedText.setBackgroundColor(context.getResources().getColor(R.color.home_category_middle_bg));//自己设置的颜色
                }
                holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.text.setBackgroundColor(Color.WHITE);
                selectedText = holder.text;
                if (listener != null){
                    Log.e("middle-onclick","3-true");
                    // The adapter position is reported, so tapping "全部" gives position 0 and the
                    // locally created item.
                    listener.onItemClick(position,data.get(position),true);//二级菜单标记选择
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ?0:data.size();
    }

    /**
     * Only the label is looked up, and selection is drawn on it through text and background color.
     */
    public class MiddleViewHolder extends RecyclerView.ViewHolder{
        TextView text;

        public MiddleViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }


    public void setOnItemClickListener(CategoryLeftListener listener){
        this.listener = listener;
    }

    /**
     * refresh is false for a selection restored during binding and true for a user tap.
     */
    public interface CategoryLeftListener{
        void onItemClick(int position, CategoryResult.DataBean.ChildrenBeanX data,boolean refresh);
    }


}
