/*
 * Lists top-level course categories inside the category dialog. Each row shows a category name
 * above a three-column grid of its subcategories. Every bind builds a fresh SubCategoryAdapter for
 * its row and passes it the dialog and the shared one-slot tabViews array, so the highlighted
 * subcategory is tracked in one place across all grids.
 */
package com.velteno.edu_android.ui.home.course.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.CategoriesBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Holds its own copy of the entries; setCategories copies them in, so later changes to the
     * caller's list do not show until it is set again.
     */
    private List<CategoriesBean> categories = new ArrayList<>();
    private Context context;
    /**
     * One-element array shared with the dialog and every SubCategoryAdapter; slot 0 holds the
     * TextView currently highlighted.
     */
    public TextView[] tabViews;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    public CategoryDialogFragment dialog;

    public CategoryAdapter(CategoryDialogFragment dialog, TextView[] tabViews) {
        // The adapter is built in the dialog's onCreateDialog while the fragment is attached, so
        // this context can inflate rows.
        context = dialog.getContext();
        this.dialog = dialog;
        this.tabViews = tabViews;
    }

    public void setCategories(List<CategoriesBean> list) {
        // A null list makes addAll throw before any change is announced.
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();

    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindCategory(CategoryViewHolder holder, int position) {
        Log.e("dilog", categories.get(position).getName() + "");
        holder.title.setText(categories.get(position).getName());

        // Every bind replaces the layout manager and nested adapter, so a recycled row never keeps
        // the previous category's grid.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.recycler.setLayoutManager(manager);

        // The parent category is passed along so that a tap can save the parent's name and id
        // together with the child's.
        SubCategoryAdapter secondTitleAdapter = new SubCategoryAdapter(categories.get(position).getChildren(), categories.get(position), dialog, tabViews);
        holder.recycler.setAdapter(secondTitleAdapter);
    }

    @Override
    public int getItemCount() {

        return categories == null ? 0 : categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView recycler;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.category_title);
            recycler = (RecyclerView) itemView.findViewById(R.id.item_recycler);
        }
    }
}
