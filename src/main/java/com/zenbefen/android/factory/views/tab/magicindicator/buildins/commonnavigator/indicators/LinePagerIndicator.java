/*
 * Draws one rounded rectangle whose bounds are worked out again on each onPageScrolled, from the
 * title bounds the navigator provided. Each edge moves from the current title toward the next with
 * its own interpolator, and the colour blends between two entries of the colour list. Selection
 * and scroll-state events change nothing, and setters show from the next scroll event.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom of the navigator under the selected title, sliding to the next one as the
 * pager scrolls. MODE_MATCH_EDGE and MODE_WRAP_CONTENT: as wide as the title; MODE_EXACTLY:
 * lineWidth, centred under it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mMode = MODE_MATCH_EDGE;
    /**
     * Sizes are in pixels. The constructor starts the height at 3 and the width at 10
     * density-independent pixels.
     */
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * mYOffset lifts the line from the bottom. mXOffset moves both ends inward by the same amount,
     * so it narrows the line.
     */
    private float mYOffset;
    private float mXOffset;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors;
    private List<Rect> mPositions = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mLineRect stays empty until the first onPageScrolled, so nothing is drawn before then.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(Rect r) {
        switch (mMode) {
            case MODE_EXACTLY:
                // MODE_EXACTLY centres a line lineWidth wide under the title: a title from 100 to
                // 200 with lineWidth 30 gives 135 to 165. Every other mode, MODE_WRAP_CONTENT
                // included, uses the title's own edges.
                return r.left + (r.width() - mLineWidth) / 2 + mXOffset;
            default:
                return r.left + mXOffset;
        }
    }

    private float right(Rect r) {
        switch (mMode) {
            case MODE_EXACTLY:
                return r.left + (r.width() + mLineWidth) / 2 - mXOffset;
            default:
                return r.right - mXOffset;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing is computed before bounds arrive, or for a negative position.
        if (mPositions == null || mPositions.isEmpty() || position < 0) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // Colours cycle by page. With 2 colours, page 3 blends from colour 1 to colour 0 as
            // the offset goes from 0 to 1.
            int current = mColors.get(Math.abs(position) % mColors.size());
            int next = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) EVALUATOR.evaluate(positionOffset, current, next));
        }
        // Both indices are clamped to the last title, so on the last page cur and nxt are the same
        // and the line stays put.
        Rect cur = mPositions.get(Math.min(position, mPositions.size() - 1));
        Rect nxt = mPositions.get(Math.min(position + 1, mPositions.size() - 1));
        // With separate interpolators the two edges can move at different speeds, so the line
        // stretches and shrinks as it moves; with the linear defaults it just slides. Example:
        // from 100..200 to 220..300 at offset 0.5, the line is 160..250.
        float l = left(cur) + (left(nxt) - left(cur)) * mStartInterpolator.getInterpolation(positionOffset);
        float r = right(cur) + (right(nxt) - right(cur)) * mEndInterpolator.getInterpolation(positionOffset);
        mLineRect.left = l;
        mLineRect.right = r;
        // The line sits at the bottom of this view, lifted by mYOffset.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titlePositions) {
        // The list is kept as given, not copied. The navigator builds a new one on each layout.
        mPositions = titlePositions;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // null falls back to linear, so onPageScrolled never calls an interpolator that is not
        // there.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        // The first colour shows at once. An empty call leaves the paint colour as it was, and
        // blending is then skipped.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    /**
     * Returns the paint itself, so changes made to it show at the next draw.
     */
    public Paint getPaint() {
        return mPaint;
    }
}
