/*
 * Fills one category's grid of subcategory tags in the category dialog and handles picking one.
 * Each bind highlights the tag whose name matches the saved second-level name from SpUtils, using
 * a fixed default when none is saved, and stores that tag in the shared tabViews slot. A tap moves
 * the highlight, saves the parent category's name and id and the tag's name and id, and broadcasts
 * the chosen child under the "course_item_selected" action. It then dismisses the dialog 200 ms
 * later.
 */
package com.velteno.edu_android.ui.home.course.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.CategoriesBean;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter {

    /**
     * The constructor copies the given children into this list; passing null makes addAll throw.
     */
    private List<CategoriesBean.ChildrenBeanXX> children = new ArrayList<>();
    CategoriesBean category;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SubCategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CategoryDialogFragment dialog;
    public TextView[] tabViews;

    public SubCategoryAdapter(List<CategoriesBean.ChildrenBeanXX> children, CategoriesBean category, CategoryDialogFragment dialog, TextView[] tabViews) {
        this.children.clear();
        this.children.addAll(children);
        this.category = category;
        this.dialog = dialog;
        this.tabViews = tabViews;
    }

    public SubCategoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_recycler, parent, false);
        return new SubCategoryViewHolder(view);
    }

    public void bindItem(final SubCategoryViewHolder holder, final int position) {
        holder.title.setText(children.get(position).getName());
        //已保存的二级分类名称,默认为初一
        String key = (String) SpUtils.get(dialog.getContext(),"course_category_second", "初一");
        // Matching is by name, not id: same-named tags in different categories all highlight, and
        // the last one bound ends up in tabViews[0].
        if (children.get(position).getName().equals(key)) {
            holder.title.setBackgroundResource(R.drawable.course_tag_selected);
            holder.title.setTextColor(Color.WHITE);
            // Remembered so the next tap in any grid can reset this tag's style.
            tabViews[0] = holder.title;
        } else {
            holder.title.setBackgroundResource(R.drawable.course_tag_normal);
            holder.title.setTextColor(Color.parseColor("#595959"));
        }
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Still null when no bound tag matched the saved name, so there is nothing to
                // un-highlight.
                if (tabViews[0] != null) {
                    tabViews[0].setBackgroundResource(R.drawable.course_tag_normal);
                    tabViews[0].setTextColor(Color.parseColor("#595959"));
                }
                tabViews[0] = holder.title;

                holder.title.setBackgroundResource(R.drawable.course_tag_selected);
                holder.title.setTextColor(Color.WHITE);
                // The four SpUtils writes happen before the broadcast, so the saved choice is
                // stored when it is sent.
                SpUtils.put(view.getContext(), "course_category_first", category.getName());
                SpUtils.put(view.getContext(), "course_category_first_id", category.getId());
                SpUtils.put(view.getContext(), "course_category_second", holder.title.getText());
                SpUtils.put(view.getContext(), "course_category_second_id", children.get(position).getId());
                //发送广播,并传递数据
                Intent intent = new Intent("course_item_selected");
                // The child object is added as an extra, so its type must be Serializable or
                // Parcelable for this putExtra overload to compile.
                intent.putExtra("cate_selected", children.get(position));
                view.getContext().sendBroadcast(intent);

                // The Handler is created inside the click callback on the main thread, so it posts
                // there; the 200 ms delay keeps the new highlight visible briefly before the
                // dialog closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);

            }
        });
    }

    @Override
    public int getItemCount() {
        return children == null ? 0 : children.size();
    }


    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            // Only the tag text view is held, and bindItem sets its text, colours and click
            // handling each time.
            title = (TextView) itemView.findViewById(R.id.tag_text);

        }
    }
}
