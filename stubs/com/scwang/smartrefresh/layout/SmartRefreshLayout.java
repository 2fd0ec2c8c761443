// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves: a plain
// pull-to-refresh / load-more layout around one content view, with a small header and footer built in code.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int barHeight;       // height of header and footer, also the pull threshold (60dp)
    private final int touchSlop;
    private final LinearLayout header;
    private final LinearLayout footer;
    private final TextView headerText;
    private final TextView footerText;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;

    private int offset;                // > 0: content pulled down (header shows), < 0: pulled up (footer shows)
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private int dragDirection;         // 0: not dragging, 1: down, -1: up
    private RecyclerView scrollWatched;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (enableAutoLoadmore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // None of the library's srl XML attributes are read, so only the setters below change
        // behavior, unlike SmartRefreshLayout, which configures itself from them.
        super(context, attrs);
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerText = new TextView(context);
        footerText = new TextView(context);
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        header = makeBar(headerProgress, headerText);
        footer = makeBar(footerProgress, footerText);
        addView(header);
        addView(footer);
    }

    private LinearLayout makeBar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        int size = barHeight / 2;
        progress.setVisibility(View.GONE);
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        text.setPadding(size / 3, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    /**
     * Takes the first child that is not a built-in bar, whereas the library accepts a header,
     * content and footer as up to three XML children; here a header or footer declared in XML
     * would be taken as the content.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w += content.getMeasuredWidth();
            h += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        int cw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
        int barWidth = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
        int barHeightSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidth, barHeightSpec);
        footer.measure(barWidth, barHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, right, bottom);
        }
        // The bars sit just outside the content and come into view as the content is moved by offset.
        header.layout(left, top - barHeight, right, top);
        footer.layout(left, bottom, right, bottom + barHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = content();
        // Only a RecyclerView that is already the content at attach time gets the end-of-list
        // watcher, so other content views never load more on their own, and content swapped in
        // later is not watched, whereas the library also detects the end of list views.
        if (content instanceof RecyclerView && content != scrollWatched) {
            scrollWatched = (RecyclerView) content;
            scrollWatched.addOnScrollListener(endWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // The drag is followed here rather than in onInterceptTouchEvent so that a child that has asked its
    // parents not to intercept (a RecyclerView starting to scroll) still gives way when it can't scroll.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    int direction = dy > 0 ? 1 : -1;
                    if (direction == 1 ? canRefresh() : canLoadmore()) {
                        View content = content();
                        if (content == null || !canContentScroll(content, ev.getX() - content.getLeft(),
                                ev.getY() - content.getTop(), -direction)) {
                            dragDirection = direction;
                            downY = ev.getY();
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (dragDirection != 0) {
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    setOffset(dragDirection == 1 ? Math.max(0, Math.min(pulled, barHeight * 3))
                            : Math.min(0, Math.max(pulled, -barHeight * 3)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    int direction = dragDirection;
                    dragDirection = 0;
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && direction == 1 && offset >= barHeight) {
                        startRefresh();
                    } else if (released && direction == -1 && -offset >= barHeight) {
                        startLoadmore();
                    }
                    if (!refreshing && !loading) {
                        animateOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the view, or one of its descendants under (x, y), can scroll in the direction (-1 up, 1 down). */
    private boolean canContentScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + group.getScrollX();
            float localY = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // A child moved above its parent's top (a collapsed app bar) means the content is scrolled.
                if (direction < 0 && child.getTop() < 0) {
                    return true;
                }
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canContentScroll(child, localX - child.getLeft(), localY - child.getTop(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null && !refreshing && !loading;
    }

    private boolean canLoadmore() {
        return loadmoreListener != null && !loadmoreFinished && !loading && !refreshing;
    }

    private void startRefresh() {
        if (!canRefresh()) {
            return;
        }
        refreshing = true;
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText("正在刷新...");
        animateOffset(barHeight);
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (!canLoadmore()) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
        animateOffset(-barHeight);
        loadmoreListener.onLoadmore(this);
    }

    private void setOffset(int value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
        if (dragDirection == 1) {
            headerText.setText(value >= barHeight ? "释放立即刷新" : "下拉刷新");
        } else if (dragDirection == -1) {
            footerText.setText(-value >= barHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void animateOffset(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void finishRefresh(boolean success) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerText.setText(success ? "刷新完成" : "刷新失败");
        animateOffset(0);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(true);
    }

    @Override
    public void finishLoadmore(boolean success) {
        if (!loading) {
            return;
        }
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(success ? "加载完成" : "加载失败");
        animateOffset(0);
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        // The footer then reads the plain done text and stays loadable only through
        // setLoadmoreFinished(false), whereas the library's classic footer states that there is no
        // more data.
        finishLoadmore(true);
        setLoadmoreFinished(true);
    }

    @Override
    public void autoRefresh() {
        startRefresh();
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }
}
