/*
 * Holds one inner title view at child index 0 and an optional badge view added after it, so the
 * badge draws on top; child clipping is off. onLayout lets the frame lay out both children, then
 * moves the badge so its top-left corner sits at an anchor of the inner title plus an offset, one
 * BadgeRule per axis; an axis without a rule keeps where the frame put it. The four
 * IPagerTitleView callbacks are forwarded unchanged to the inner title.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A pager title that wraps another title view and draws a badge view (e.g. a red dot) over it.
 * The badge is placed by an x rule and a y rule; selection and scroll events go to the inner title.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
        setClipChildren(false);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // The same instance returns early, so it is not removed and added again.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        // An inner title that is not a View still gets the callbacks but is never added, and
        // onLayout then never moves the badge.
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Index 0 keeps it under a badge that is already there.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        // Replacing removes the old badge first; passing null only removes it.
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            // WRAP_CONTENT lets the frame measure the badge at its own size; onLayout reuses that
            // measured size.
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
        // The new rule takes effect at the next layout pass; the Y setter does the same.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame places every child first; the badge's place from this pass is used only for an
        // axis that has no rule.
        super.onLayout(changed, left, top, right, bottom);
        if (!(mInnerPagerTitleView instanceof View) || mBadgeView == null) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        int w = mBadgeView.getMeasuredWidth();
        int h = mBadgeView.getMeasuredHeight();
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            // Example: inner left 0, width 100 and text width 40 give CONTENT_RIGHT = 0 + (100 +
            // 40) / 2 = 70; with offset 4 the badge's left edge is at 74.
            x = anchorPosition(inner, mXBadgeRule.getAnchor()) + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null) {
            // Example: inner top 0 and height 48 give CENTER_Y = 24; with offset -6 a 12px dot
            // spans 18 to 30, centred on the title.
            y = anchorPosition(inner, mYBadgeRule.getAnchor()) + mYBadgeRule.getOffset();
        }
        // Only the position changes; width and height stay as measured.
        mBadgeView.layout(x, y, x + w, y + h);
    }

    private int anchorPosition(View inner, BadgeAnchor anchor) {
        // The rule's anchor must not be null; switching on a null enum throws
        // NullPointerException.
        switch (anchor) {
            case CONTENT_RIGHT:
                // the right edge of the title's text, centred in the inner view
                if (inner instanceof TextView) {
                    TextView tv = (TextView) inner;
                    float textWidth = tv.getPaint().measureText(String.valueOf(tv.getText()));
                    return inner.getLeft() + (int) ((inner.getWidth() + textWidth) / 2);
                }
                // Any other inner view: its right edge inside its right padding.
                return inner.getRight() - inner.getPaddingRight();
            case CENTER_Y:
            // Any anchor other than CONTENT_RIGHT lands here, so a CENTER_Y rule on the x axis
            // yields a vertical position.
            default:
                return inner.getTop() + inner.getHeight() / 2;
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With no inner title set, the event is dropped; the other three callbacks do the same.
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
