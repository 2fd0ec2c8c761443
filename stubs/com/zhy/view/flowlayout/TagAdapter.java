// Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which no registry serves: the data of a
// TagFlowLayout and the view of each tag.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view of the tag at position; the layout adds it itself. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
