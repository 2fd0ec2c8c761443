/*
 * Feeds a RecyclerView of category rows whose first entry is always a synthetic "全部" item placed
 * before the supplied categories. On each bind, the row's name is compared with the name saved
 * under "one_name" in SpUtils (default "小学教育") to decide which row is highlighted. A tap
 * highlights the tapped row instead. The highlighted row's container, divider and text views are
 * kept in three fields, so the next tap can restore that row's normal colors and only one row
 * stays highlighted. Selections are reported through OnCategorySelectedListener with the adapter
 * position and the bean.
 */
package com.velteno.edu_android.ui.search.coursesList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.CategoryResult;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<CategoryResult.DataBean> categories;
    /**
     * Views of the row last highlighted. They are null until a row is selected and are always
     * overwritten together, so the three describe the same row.
     */
    private RelativeLayout selectedContainer;
    private View selectedLine;
    private TextView selectedText;

    //创建一个回调接口
    public OnCategorySelectedListener listener;

    public interface OnCategorySelectedListener{
        void onCategorySelected(int position,CategoryResult.DataBean dataBean);
    }
    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves the adapter empty, with no "全部" entry either. Otherwise index 0 is a new
     * "全部" bean and the given categories follow from index 1, e.g. [A, B] becomes ["全部", A, B].
     */
    public CategoryAdapter(Context context, List<CategoryResult.DataBean> categories){
        this.categories = new ArrayList<>();
        this.context = context;
        this.categories.clear();
        if(categories !=null){
            CategoryResult.DataBean all = new CategoryResult.DataBean();
            all.setName("全部");
            this.categories.add(all);
            this.categories.addAll(1,categories);
        }
    }

    /**
     * A null argument is ignored, so the current rows stay and no redraw happens. A non-null one
     * rebuilds the list with the same "全部"-first layout and redraws every row.
     */
    public void replaceCategories(List<CategoryResult.DataBean> categories){
        if(categories !=null){
            this.categories.clear();
            CategoryResult.DataBean all = new CategoryResult.DataBean();
            all.setName("全部");
            this.categories.add(all);
            this.categories.addAll(1,categories);
            notifyDataSetChanged();
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fragment_left, parent,false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindItem(holder,position);
    }
    public void bindItem(final CategoryViewHolder holder, final int position){
        holder.nameText.setText(categories.get(position).getName());
        // The saved name decides which row starts highlighted; when nothing was saved, the default
        // name is matched instead.
        String selectedOneMenuName = (String) SpUtils.get(MyApplication.appContext,"one_name","小学教育");
        // Matching is by display name, so the "全部" row is highlighted if that name was saved. The
        // listener is not called in this branch.
        if (selectedOneMenuName.equals(categories.get(position).getName())){
            Log.e("leftadapter",selectedOneMenuName);
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg_selected));
            holder.divider.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.main_color));
            selectedContainer = holder.container;
            selectedLine = holder.divider;
            selectedText = holder.nameText;
        }else if(selectedOneMenuName.equals("") && position == 1){
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg_selected));
            holder.divider.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.main_color));
            if (selectedContainer != null && selectedContainer != holder.container){
                selectedContainer.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg));
                selectedLine.setVisibility(View.INVISIBLE);
                selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
            }
            selectedContainer = holder.container;
            selectedLine = holder.divider;
            selectedText = holder.nameText;
            if (listener != null ){
                listener.onCategorySelected(position,categories.get(position));
            }
        }
        // position is captured at bind time, so the click reports the index this holder was bound
        // to.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg_selected));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.main_color));
                // The identity check skips the reset when the same row is tapped again; otherwise
                // the row would be un-highlighted right after being styled.
                if (selectedContainer != null && selectedContainer != holder.container){
                    selectedContainer.setBackgroundColor(context.getResources().getColor(R.color.home_category_left_bg));
                    selectedLine.setVisibility(View.INVISIBLE);
                    selectedText.setTextColor(context.getResources().getColor(R.color.home_category_left_text_normal));
                }
                selectedContainer = holder.container;
                selectedLine = holder.divider;
                selectedText = holder.nameText;
                if (listener != null ){
                    listener.onCategorySelected(position,categories.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // categories is always created in the constructor, so this returns its size, which is 0
        // when the constructor received null.
        return categories==null? 0 : categories.size();
    }


    /**
     * Caches the container, name text and divider of one item_fragment_left row, so binding does
     * not look them up each time.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RelativeLayout container;
        View divider;
        public CategoryViewHolder(View itemView){
            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.item_container);
            nameText = (TextView)itemView.findViewById(R.id.text);
            divider = itemView.findViewById(R.id.line);
        }
    }

}
