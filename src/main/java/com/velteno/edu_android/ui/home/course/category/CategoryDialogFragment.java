/*
 * Shows the course category picker as a dialog pinned to the bottom of the screen, filling the
 * full width and two thirds of the display height. It lists the categories given at construction
 * in a vertical list. onCreateDialog sets up the window first, then setupRecycler connects a
 * CategoryAdapter. That adapter gets this fragment and a one-slot TextView array, which the nested
 * subcategory grids share to remember the highlighted tag. When the class loads, it also fills a
 * static list of four OneStage groups with their TwoStage grade entries.
 */
package com.velteno.edu_android.ui.home.course.category;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.CategoriesBean;
import com.velteno.edu_android.model.bean.OneStage;
import com.velteno.edu_android.model.bean.TwoStage;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategoryDialogFragment extends DialogFragment {

    private RecyclerView recycler;
    /**
     * Static, so all instances share one list, filled once by the static block at class load.
     */
    private static List<OneStage> stages = new ArrayList<>();
    private CategoryAdapter adapter;
    /**
     * Single slot passed through the adapter to every subcategory grid, so selecting a tag in one
     * grid can clear the highlight left in another.
     */
    private TextView[] tabViews = new TextView[1];
    private List<CategoriesBean> categories;

    @SuppressLint("ValidFragment")
    public CategoryDialogFragment(List<CategoriesBean> categories) {
        this.categories = categories;
    }
    public static CategoryDialogFragment newInstance(List<CategoriesBean> arrayList) {
        return new CategoryDialogFragment(arrayList);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getContext(), R.style.HomeCourseCategoryDialog);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_course_category_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.HomeCourseCategoryDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer pixel arithmetic truncates: a 1920 px display gives 1920 * 2 / 3 = 1280, and
        // 1921 gives 3842 / 3 = 1280 as well; getActivity must be non-null here.
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;

        // setAttributes applies the edited gravity, width and height to the window.
        window.setAttributes(params);

        // Must come after setContentView, because the recycler is looked up in that content and
        // findViewById would otherwise return null.
        setupRecycler(dialog);

        return dialog;
    }

    private void setupRecycler(Dialog dialog) {
        recycler = (RecyclerView) dialog.findViewById(R.id.course_recycler);

        adapter = new CategoryAdapter(this, tabViews);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list's own size does not depend on how many rows the adapter holds.
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        // setCategories copies the list and notifies, so rows are created on the first layout
        // pass.
        adapter.setCategories(categories);
    }

    static {
        // Builds four groups in a fixed order holding three, seven, four and three TwoStage
        // entries, each created with null children.
        List<TwoStage> subTitles1 = new ArrayList<>();
        TwoStage two1 = new TwoStage("早教", null);
        TwoStage two2 = new TwoStage("幼儿园", null);
        TwoStage two3 = new TwoStage("幼升小", null);
        subTitles1.add(two1);
        subTitles1.add(two2);
        subTitles1.add(two3);
        OneStage one1 = new OneStage("学前教育", subTitles1);

        List<TwoStage> subTitles2 = new ArrayList<>();
        TwoStage stage1 = new TwoStage("一年级", null);
        TwoStage stage2 = new TwoStage("二年级", null);
        TwoStage stage3 = new TwoStage("三年级", null);
        TwoStage stage4 = new TwoStage("四年级", null);
        TwoStage stage5 = new TwoStage("五年级", null);
        TwoStage stage6 = new TwoStage("六年级", null);
        TwoStage stage7 = new TwoStage("小升初", null);
        subTitles2.add(stage1);
        subTitles2.add(stage2);
        subTitles2.add(stage3);
        subTitles2.add(stage4);
        subTitles2.add(stage5);
        subTitles2.add(stage6);
        subTitles2.add(stage7);
        OneStage one2 = new OneStage("小学教育", subTitles2);

        List<TwoStage> subTitles3 = new ArrayList<>();
        TwoStage stage8 = new TwoStage("初一", null);
        TwoStage stage9 = new TwoStage("初二", null);
        TwoStage stage10 = new TwoStage("初三", null);
        TwoStage stage11 = new TwoStage("中考", null);
        subTitles3.add(stage8);
        subTitles3.add(stage9);
        subTitles3.add(stage10);
        subTitles3.add(stage11);
        OneStage one3 = new OneStage("初中教育", subTitles3);


        List<TwoStage> subTitles4 = new ArrayList<>();
        TwoStage stage12 = new TwoStage("高一", null);
        TwoStage stage13 = new TwoStage("高二", null);
        TwoStage stage14 = new TwoStage("高三", null);
        subTitles4.add(stage12);
        subTitles4.add(stage13);
        subTitles4.add(stage14);
        OneStage one4 = new OneStage("高中教育", subTitles4);

        // The order of these adds is the order of the groups in stages.
        stages.add(one1);
        stages.add(one2);
        stages.add(one3);
        stages.add(one4);
    }
}
