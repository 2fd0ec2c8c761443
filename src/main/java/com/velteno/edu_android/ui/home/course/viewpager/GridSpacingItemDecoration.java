/*
 * Gives grid items horizontal offsets that mirror across two columns, with no vertical offset.
 * Even positions get leftSpacing on the left and rightSpacing on the right, and odd positions get
 * the two swapped. With the fragment's 15 dp and 5 dp, each column has 15 dp on its outer side,
 * and the gap between the columns is 5 + 5 = 10 dp.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int rightSpacing;

    public GridSpacingItemDecoration(int leftSpacing, int rightSpacing) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = 0;
        // The parity test matches columns only in a two-span grid, where items alternate left and
        // right.
        if (parent.getChildLayoutPosition(view)%2==0){
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
        }else{
            outRect.left = rightSpacing;
            outRect.right = leftSpacing;
        }
    }
}
