// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a dot under
// the selected title that slides to the next title as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one dot of fixed radius whose centre and colour move linearly from the current title's
 * centre to the next one as the offset goes from 0 to 1; the library's BezierPagerIndicator
 * instead joins two circles of changing radius with a Bezier path.
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private final float mRadius;
    private final float mBottomMargin;
    private int[] mColors = new int[0];
    private List<Rect> mTitleBounds = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public BezierPagerIndicator(Context context) {
        this(context, null);
    }

    public BezierPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mBottomMargin = 4 * density;
    }

    /** The dot's colour on page i is colors[i % colors.length], blended between pages. */
    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onTitleBounds(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitleBounds.size();
        if (count == 0 || mColors.length == 0) {
            return;
        }
        Rect current = mTitleBounds.get(Math.min(mPosition, count - 1));
        Rect next = mTitleBounds.get(Math.min(mPosition + 1, count - 1));
        float x = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * mOffset;
        int currentColor = mColors[mPosition % mColors.length];
        int nextColor = mColors[(mPosition + 1) % mColors.length];
        mPaint.setColor((Integer) mEvaluator.evaluate(mOffset, currentColor, nextColor));
        canvas.drawCircle(x, getHeight() - mBottomMargin - mRadius, mRadius, mPaint);
    }
}
