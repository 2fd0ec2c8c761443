// Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which no registry serves: a FlowLayout of the
// adapter's tags; a tap selects or unselects a tag (View.setSelected, and setChecked on a Checkable tag view).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds one view per item, none selected. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTagSelected(v, position, !selected.contains(position));
                }
            });
            setTagSelected(tagView, i, false);
            // The tag view is added as it is here, while the library's TagFlowLayout puts each tag
            // inside its own Checkable TagView and shows selection on that wrapper.
            addView(tagView);
        }
    }

    /** The positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private void setTagSelected(View tagView, int position, boolean isSelected) {
        if (isSelected) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        tagView.setSelected(isSelected);
        if (tagView instanceof Checkable) {
            ((Checkable) tagView).setChecked(isSelected);
        }
    }
}
