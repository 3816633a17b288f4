/*
 * A centred single-line text title that switches between two colour pairs, text and background,
 * when the navigator reports selection. onLeave and onEnter do nothing, so the switch happens at
 * once instead of fading during a scroll. The colours are plain fields the caller sets; until then
 * they are 0, a transparent colour.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title: the selected colour (and checked background) when its page is selected, the
 * normal ones otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    protected int mCheckedBackground;
    protected int mNormalBackground;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Both text and background switch together; onDeselected mirrors this with the normal
        // pair.
        setTextColor(mSelectedColor);
        setBackgroundColor(mCheckedBackground);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setBackgroundColor(mNormalBackground);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Unlike the other setters, this applies the colour at once, so a title shows its normal
        // text colour before any selection callback.
        setTextColor(normalColor);
    }

    /**
     * The background setters only store the value; it shows at the next onSelected or
     * onDeselected.
     */
    public void setmCheckedBackground(int checkedBackground) {
        mCheckedBackground = checkedBackground;
    }

    public void setmNormalBackground(int normalBackground) {
        mNormalBackground = normalBackground;
    }
}
