/*
 * A wheel picker that draws a list of strings vertically with the selection in the middle band,
 * scrolled by dragging or flinging. scrollY is the one position value. Dragging changes it
 * directly; a Scroller drives it through the frame runnable during flings and snaps. settle rounds
 * scrollY to the nearest item and, once it rests exactly on one, records selectedItem and posts
 * the listener call. setItems and setInitPosition reposition the wheel without notifying.
 */
package com.velteno.edu_android.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列的文字，拖动或抛掷后停在某一项上，中间一项为选中项
 */
public class LoopView extends View {

    /**
     * 可见的项数，中间一项为选中项
     */
    private static final int VISIBLE_ITEMS = 7;

    OnItemSelectedListener onItemSelectedListener;

    private List<String> items = new ArrayList<>();
    private int selectedItem;
    /**
     * 滚过的距离，0 时第一项在中间
     */
    private int scrollY;
    private final int itemHeight;
    private float lastY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;

    /**
     * 每帧更新滚动位置；滚动结束时停到最近的一项，停稳后通知选中项
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollY = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(density);
        // Item height is 2.5 times the text size. For example, at 16sp with a scaled density of
        // 2.0, the text is 32 px and each item is 80 px.
        itemHeight = (int) (textPaint.getTextSize() * 2.5f);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        scroller = new Scroller(context);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // A selection past the new list's end moves to the last item, or to 0 for an empty list.
        // An in-range selection keeps its index even if that index now points at a different
        // string.
        if (selectedItem > items.size() - 1) {
            setInitPosition(Math.max(items.size() - 1, 0));
        }
        invalidate();
    }

    public void setInitPosition(int position) {
        scroller.forceFinished(true);
        removeCallbacks(frame);
        selectedItem = position;
        // position times itemHeight puts that item exactly in the middle band, so no snap follows
        // and the listener is not called.
        scrollY = position * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * 抛掷：按手指离开时的竖直速度继续滚动
     */
    void scrollBy(float velocityY) {
        scroller.forceFinished(true);
        // Velocity is negated because a downward fling must lower scrollY. The fling is bounded to
        // 0..maxScrollY, and when it ends the frame runnable calls settle to snap onto an item.
        scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, 0, maxScrollY());
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    private int maxScrollY() {
        return Math.max(items.size() - 1, 0) * itemHeight;
    }

    /**
     * 滚到最近的一项；已在某一项上时记下选中项并通知监听
     */
    private void settle() {
        // For example, with itemHeight 80, scrollY 130 rounds to item 2 at 160. A 200 ms scroll of
        // +30 then runs, and the frame runnable calls settle again when it ends.
        int target = Math.round((float) scrollY / itemHeight) * itemHeight;
        if (target != scrollY) {
            scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
            postOnAnimation(frame);
            return;
        }
        selectedItem = target / itemHeight;
        if (onItemSelectedListener != null) {
            post(new OnItemSelectedRunnable(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports an event as handled, the release below skips settle.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(frame);
                lastY = event.getY();
                // This stops parents from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollY = Math.max(0, Math.min(maxScrollY(), scrollY + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // The loop covers one item beyond the three on each side, so rows sliding in at the edges
        // are drawn while scrolling.
        int center = Math.round((float) scrollY / itemHeight);
        for (int i = center - VISIBLE_ITEMS / 2 - 1; i <= center + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollY;
            // 中间一项深色，其它浅色
            textPaint.setColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of descent plus ascent centres the text vertically on y, instead of
            // putting the baseline there.
            canvas.drawText(items.get(i), centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
