/*
 * A RecyclerView that lets a row's R.id.layout be dragged left by up to the width of its
 * R.id.tv_cancel, and keeps at most one row open. On DOWN, dispatchTouchEvent picks the row under
 * the finger and closes any other open row. On MOVE, the gesture turns into a slide once it passes
 * the touch slop and is more horizontal than vertical. On UP or CANCEL, the row snaps open or
 * shut. The touched, opened and sliding fields carry the state between events.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.FavData;

import java.util.List;

/**
 * 收藏列表：条目（R.id.layout）可左滑露出右侧的“取消”按钮（R.id.tv_cancel），
 * 同一时间只有一条滑开，resetItemLayout 把滑开的条目收回。
 */
public class FavRecyclerView extends RecyclerView {
    private List<FavData.ResourcesBean> list;
    private View touchedLayout;   //手指下的条目
    private View openedLayout;    //已滑开的条目
    private int downX, downY, lastX;
    private boolean sliding;
    private int touchSlop;

    public FavRecyclerView(Context context) {
        this(context, null);
    }

    public FavRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setList(List<FavData.ResourcesBean> list) {
        this.list = list;
    }

    /**
     * 收回滑开的条目
     */
    public void resetItemLayout() {
        if (openedLayout != null) {
            openedLayout.scrollTo(0, 0);
            openedLayout = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                sliding = false;
                View child = findChildViewUnder(x, y);
                touchedLayout = child == null ? null : child.findViewById(R.id.layout);
                // Touching the row that is already open leaves it open, so its cancel button can
                // still be tapped.
                if (openedLayout != null && openedLayout != touchedLayout) {
                    resetItemLayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && touchedLayout != null && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    //开始横向滑动，取消子view和列表自身对这次触摸的处理
                    sliding = true;
                    // A copy of the event, marked CANCEL, goes through normal dispatch so children
                    // and the list's own scrolling stop handling this gesture. Later MOVE events
                    // return before reaching super.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    int max = touchedLayout.findViewById(R.id.tv_cancel).getWidth();
                    // lastX - x moves the content left as the finger moves left, clamped to
                    // 0..max. For example, with max 200, scrollX 150 and an 80 px leftward move,
                    // 150 + 80 = 230 is clamped to 200.
                    int scroll = Math.max(0, Math.min(max, touchedLayout.getScrollX() + lastX - x));
                    touchedLayout.scrollTo(scroll, 0);
                    lastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    //滑过一半就整个滑开，否则收回
                    int max = touchedLayout.findViewById(R.id.tv_cancel).getWidth();
                    // With max 200, a row released at scrollX 101 opens fully and a row released
                    // at 100 closes.
                    if (touchedLayout.getScrollX() > max / 2) {
                        touchedLayout.scrollTo(max, 0);
                        openedLayout = touchedLayout;
                    } else {
                        touchedLayout.scrollTo(0, 0);
                    }
                    sliding = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
