/*
 * Adds dividers to a vertically laid-out GridLayoutManager list, reserving space around each item
 * and painting the divider drawable into that space. getItemOffsets insets every item by the
 * drawable's height on all four sides. onDraw then paints four strips around each visible child,
 * so the gap between two neighbouring cells holds two strips, one from each cell. The private row
 * and column helpers derive grid placement from an item position and the span count, and throw
 * unless the layout manager is a GridLayoutManager.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**一个适用于GridLayoutManager的适配器视图的divider，
 * 具有普通分隔线的功能，适用于item元素都是一样的UI效果中
 *
 */

public class RecyclerViewGridDivider extends RecyclerView.ItemDecoration {
    private static final String TAG = RecyclerViewGridDivider.class.getName();

    private Drawable mDivider;  //分隔线（drawable）
    private int mDividerHeight = 2;  //分隔线高度，取drawable的固有高度

    /**
     * 给mDivider和mDividerHeight赋值
     * GridDivider的创建：
     *          RecyclerView.ItemDecoration itemDecoration = new
     *              RecyclerViewGridDivider(this, R.drawable.divider_item_height);
     *
     */

    public RecyclerViewGridDivider(Context context, @DrawableRes int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // getIntrinsicHeight returns -1 for drawables with no intrinsic size, such as a plain
        // color, so abs turns that into a 1-pixel divider.
        mDividerHeight = Math.abs(mDivider.getIntrinsicHeight());
    }
    /**
     * 在该函数中给outRect赋值，相当于给itemView项设置边距
     * itemView上、下、左、右各留出mDividerHeight宽度的边距
     */

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException for any other layout manager before the orientation
        // check runs.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() != GridLayoutManager.VERTICAL){
            throw new RuntimeException("GridLayoutManager's oritention must be GridLayoutManager.VERTICAL");
        }

        int itemPosition = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);  //一行展示的列数
        int childrenCount = parent.getAdapter().getItemCount();

        // The inset is the same for every position, so items in the first row, last row and outer
        // columns also get padding on their outer edges, and the outer strips are drawn into it.
        outRect.set(mDividerHeight, mDividerHeight, mDividerHeight ,mDividerHeight);
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // ItemDecoration.onDraw paints before the children, so the strips sit beneath the item
        // views and show only in the space reserved by getItemOffsets.
        super.onDraw(c, parent, state);
        draw(c, parent);
    }

    /**
     * Uses only the children currently attached to the RecyclerView, so only on-screen items get
     * borders. The drawable's bounds are reset before each draw because one Drawable instance is
     * reused for all four strips of every child.
     */
    private void draw(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++){
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();

            /**rect的绘制
             *    --------1--------
             *    L               R
             *    L               R
             *    2---------------3
             *    L               R
             *    L               R
             *    --------4--------
             *  遍历所有ItemView，把上左下右4条分隔线都画出来，这样就可以保证当ItemView没有占满一行的时候也
             *  能显示边框。
             */
            //绘制底边rect
            int bottom_left = childView.getLeft();
            int bottom_right = childView.getRight();
            int bottom_top = childView.getBottom() + params.bottomMargin;
            int bottom_bottom = bottom_top + mDividerHeight;

            if (mDivider != null) {
                mDivider.setBounds(bottom_left, bottom_top, bottom_right, bottom_bottom);
                mDivider.draw(c);
            }

            // 绘制上边rect
            int top_left = childView.getLeft();
            int top_right = childView.getRight() ;
            int top_top = childView.getTop() - mDividerHeight;
            int top_bottom = childView.getTop();
            if (mDivider != null) {
                mDivider.setBounds(top_left, top_top, top_right, top_bottom);
                mDivider.draw(c);
            }

            // 绘制右边rect
            int right_left = childView.getRight() + params.rightMargin;
            int right_right = right_left + mDividerHeight;
            int right_top = childView.getTop();
            // The right strip runs from the child's top to its bottom plus one divider height,
            // covering the bottom-right corner left open by the bottom strip.
            int right_bottom = childView.getBottom() + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(right_left, right_top, right_right, right_bottom);
                mDivider.draw(c);
            }
            // 绘制左边rect
            int left_left = childView.getLeft() - mDividerHeight;
            int left_right = childView.getLeft() ;
            // The left strip extends one divider height above and below the child to fill both
            // left corners. For example, with top 100, bottom 300 and height 2, it covers y 98 to
            // 302.
            int left_top = childView.getTop() - mDividerHeight;
            int left_bottom = childView.getBottom() + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left_left, left_top, left_right, left_bottom);
                mDivider.draw(c);
            }

            }
    }

    /**
     * 判断所传递的列索引所指的Item是否位于最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,int childCount) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            throw new RuntimeException("LayoutManager must be GridLayoutManager");
        } else {
            // Rounds up so a partial last row still counts. For example, 7 items in 3 columns give
            // 3 lines, and position 6 gives 6/3+1 = 3, so it is on the last row.
            int lines = childCount % spanCount == 0? childCount / spanCount : childCount / spanCount + 1;//展示的行数
            if(lines == pos /spanCount + 1){//判断是否是最后一行
                return true;
            }
            return false;
        }
    }
    /**
     * 判断所传递的列索引所指的Item是否位于第一行
     */
    private boolean isfirstRow(RecyclerView parent, int pos, int spanCount,int childCount) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            throw new RuntimeException("LayoutManager must be GridLayoutManager");
        } else {
            int lines = childCount % spanCount == 0? childCount / spanCount : childCount / spanCount + 1;//展示的行数
            // Integer division is zero only for positions below spanCount, so with 3 columns,
            // positions 0 to 2 are in the first row.
            if(pos /spanCount == 0){//判断是否是第一行
                return true;
            }
            return false;
        }
    }

    /**
     * 判断所传递的索引所指的Item是否位于最右一列
     *
     */
    private boolean isRightMost(RecyclerView parent, int pos, int spanCount,int childCount) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            throw new RuntimeException("LayoutManager must be GridLayoutManager");
        } else {
            // Treats each item as occupying exactly one span. With 3 columns, positions 2, 5 and 8
            // are rightmost.
            if (pos % spanCount == (spanCount - 1)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 获取列数,这里需要的是GridLayoutManager ！！！
     */
    private int getSpanCount(RecyclerView parent){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            throw new RuntimeException("LayoutManager must be GridLayoutManager");
        } else {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }
}
