// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a row of
// titles from the adapter, scrolled sideways when it is wider than the screen, that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelectedIndex;
    private int mPosition;
    private float mOffset;

    public CommonNavigator(Context context) {
        this(context, null);
    }

    public CommonNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the titles and the indicator from adapter, with the first page selected. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Titles are built at once here, while the library's navigator builds them when it is
        // attached to its MagicIndicator and again on the adapter's data-change notice.
        mTitleContainer.removeAllViews();
        if (mIndicator instanceof View) {
            mContent.removeView((View) mIndicator);
        }
        mIndicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mContent.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPosition = 0;
        mOffset = 0f;
        onPageSelected(0);
        onPageScrolled(0, 0f, 0);
    }

    /** Moves the titles' transitions, the indicator and the row along with the pager. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        boolean leftToRight = position + positionOffset >= mPosition + mOffset;
        mPosition = position;
        mOffset = positionOffset;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                if (leftToRight) {
                    title.onLeave(i, count, positionOffset, true);
                } else {
                    title.onEnter(i, count, 1f - positionOffset, false);
                }
            } else if (i == position + 1) {
                if (leftToRight) {
                    title.onEnter(i, count, positionOffset, true);
                } else {
                    title.onLeave(i, count, 1f - positionOffset, false);
                }
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (mIndicator != null) {
            // Only scrolling reaches the indicator here, while the library's navigator also passes
            // page selection and scroll-state changes to its indicator.
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        followTitles();
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Once the pager comes to rest, the row rests on the selected title.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(mSelectedIndex, 0f, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mIndicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
                View title = mTitleContainer.getChildAt(i);
                bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
            }
            mIndicator.onTitleBounds(bounds);
        }
        followTitles();
    }

    /** Scrolls the row so the point between the current and the next title sits in the middle. */
    private void followTitles() {
        int count = mTitleContainer.getChildCount();
        if (count == 0 || getWidth() == 0) {
            return;
        }
        View current = mTitleContainer.getChildAt(Math.min(mPosition, count - 1));
        View next = mTitleContainer.getChildAt(Math.min(mPosition + 1, count - 1));
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        float center = currentCenter + (nextCenter - currentCenter) * mOffset;
        // The pivot is fixed at the middle here, while the library's navigator uses a settable
        // scroll pivot that is 0.5 by default.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
