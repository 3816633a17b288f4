/*
 * Blends text colour and scale with the pager's progress in the enter and leave hooks, and snaps
 * the scale to its limits on selection. The colours it blends, mNormalColor and mSelectedColor,
 * come from SimplePagerTitleView.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A text title that grows to maxScale and turns to the selected colour as its page comes in, and
 * goes back to minScale and the normal colour as it leaves.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private float mMinScale = 1f;
    private float mMaxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Selection snaps to full size without waiting for scroll progress.
        setScale(mMaxScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(mMinScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Scale moves linearly: with 1 and 1.2, enterPercent 0.5 gives 1.1.
        setScale(mMinScale + (mMaxScale - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // The mirror of onEnter: leavePercent 0.25 gives 1.2 - 0.05 = 1.15, and a colour a quarter
        // of the way back to normal.
        setScale(mMaxScale + (mMinScale - mMaxScale) * leavePercent);
    }

    private void setScale(float scale) {
        // Scaling leaves layout untouched and, with the default pivot at the centre, grows the
        // text in place without moving its neighbours.
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }
}
