/*
 * Presents five groups of selectable tags, one TagFlowLayout per school stage, and on confirm
 * shows the chosen labels in a Snackbar. initData first fills the five label lists, then builds
 * one adapter per list and attaches it to its layout. The confirm handler maps each layout's
 * selected positions back into the same list, so a list and the adapter built from it must keep
 * the same order. Tapping the add_break text view closes the screen.
 */
package com.velteno.edu_android.ui.add_focus_catergory;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AddFocusCatergoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tag_layout_garden)
    TagFlowLayout tagLayoutGarden;
    @BindView(R.id.tag_layout_primary)
    TagFlowLayout tagLayoutPrimary;
    @BindView(R.id.tag_layout_middle)
    TagFlowLayout tagLayoutMiddle;
    @BindView(R.id.tag_layout_senior)
    TagFlowLayout tagLayoutSenior;
    @BindView(R.id.tag_layout_college)
    TagFlowLayout tagLayoutCollege;
    @BindView(R.id.add_break)
    TextView mBreak;
    @BindView(R.id.confirm)
    Button confirmBtn;

    private TagAdapter<String> gardenAdapter;
    private TagAdapter<String> primaryAdapter;
    private TagAdapter<String> middleAdapter;
    private TagAdapter<String> seniorAdapter;
    private TagAdapter<String> collegeAdapter;
    /**
     * The lists the adapters display; selected tag positions are indexes into them.
     */
    List<String> gardenItems;
    List<String> primaryItems;
    List<String> middleItems;
    List<String> seniorItems;
    List<String> collegeItems;

    String TAG = AddFocusCatergoryActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_foucus_catergory;
    }

    @Override
    public void initListeners() {
        mBreak.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The lists must exist before setupAdapters, because createAdapter hands them to each
        // TagAdapter.
        loadItems();
        setupAdapters();
    }

    private void setupAdapters() {
        gardenAdapter = createAdapter(gardenItems,tagLayoutGarden);
        primaryAdapter = createAdapter(primaryItems,tagLayoutPrimary);
        middleAdapter = createAdapter(middleItems,tagLayoutMiddle);
        seniorAdapter = createAdapter(seniorItems,tagLayoutSenior);
        collegeAdapter =createAdapter(collegeItems,tagLayoutCollege);

        tagLayoutGarden.setAdapter(gardenAdapter);
        tagLayoutPrimary.setAdapter(primaryAdapter);
        tagLayoutMiddle.setAdapter(middleAdapter);
        tagLayoutSenior.setAdapter(seniorAdapter);
        tagLayoutCollege.setAdapter(collegeAdapter);
    }

    @NonNull
    private TagAdapter<String> createAdapter(List<String> items,TagFlowLayout parent){
        return new TagAdapter<String>(items) {
            @Override
            public View getView(FlowLayout parentView, int position, String s) {
                TextView tvTagTag = (TextView) getLayoutInflater().inflate(R.layout.tag_item, parent, false);
                tvTagTag.setText(s);
                return tvTagTag;
            }
        };
    }

    private void loadItems() {
        // The garden group has 3 labels and primary 7; middle, senior and college each have 5 and
        // share the same last label.
        String[] gardenList = {"早教","幼儿园","幼升小"};
        String[] primaryList = {"一年级","二年级","三年级","四年级","五年级","六年级","小升初"};
        String[] middleList = {"初一","初二","初三","中考","全部"};
        String[] seniorList = {"高一","高二","高三","高考","全部"};
        String[] collegeList = {"大一","大二","大三","大四","全部"};

        gardenItems = new ArrayList<>();
        primaryItems = new ArrayList<>();
        middleItems = new ArrayList<>();
        seniorItems = new ArrayList<>();
        collegeItems = new ArrayList<>();
        // Copied in array order, which is the position order of the tags shown.
        for (int i = 0; i < gardenList.length; i++) {
            gardenItems.add(gardenList[i]);
        }
        for (int i = 0; i < primaryList.length; i++) {
            primaryItems.add(primaryList[i]);
        }
        for (int i = 0; i < middleList.length; i++) {
            middleItems.add(middleList[i]);
        }
        for (int i = 0; i < seniorList.length; i++) {
            seniorItems.add(seniorList[i]);
        }
        for (int i = 0; i < collegeList.length; i++) {
            collegeItems.add(collegeList[i]);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_break:
                finish();break;

            case R.id.confirm:
                // Labels are joined with no separator, group by group from garden to college;
                // within a group they follow the iteration order of the Set returned by
                // getSelectedList. For example, selecting positions 0 and 2 in the garden group
                // appends the first and third garden labels, giving 早教幼升小.
                StringBuilder builder = new StringBuilder();
                Set<Integer> selectedGarden = tagLayoutGarden.getSelectedList();
                Set<Integer> selectedPrimary = tagLayoutPrimary.getSelectedList();
                Set<Integer> selectedMiddle = tagLayoutMiddle.getSelectedList();
                Set<Integer> selectedSenior = tagLayoutSenior.getSelectedList();
                Set<Integer> selectedCollege = tagLayoutCollege.getSelectedList();

                for (int i : selectedGarden){
                    builder.append(gardenItems.get(i));
                }
                for (int i : selectedPrimary){
                    builder.append(primaryItems.get(i));
                }
                for (int i : selectedMiddle){
                    builder.append(middleItems.get(i));
                }
                for (int i : selectedSenior){
                    builder.append(seniorItems.get(i));
                }
                for (int i : selectedCollege){
                    builder.append(collegeItems.get(i));
                }

                // With nothing selected, the Snackbar text is empty.
                Snackbar.make(confirmBtn,builder,Snackbar.LENGTH_LONG).show();
                break;
        }

    }
}
