/*
 * Fills in the two factory methods of CompColumnBarBaseOfTabLayout: a plain SimplePagerTitleView
 * for each title, and a LinePagerIndicator built from the inherited cursor colour, line height and
 * width setting.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The column bar view that the styles build on: plain text titles over a line of the cursor
 * settings.
 */
public class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        return new SimplePagerTitleView(mContext);
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator indicator = new LinePagerIndicator(mContext);
        indicator.setColors(cursorLineColor);
        indicator.setLineHeight(cursorLineHeight);
        // is_match_width chooses between the indicator's MODE_MATCH_EDGE and MODE_WRAP_CONTENT.
        // The settings are read each time getPagerIndicator runs, so a change applies only to
        // indicators built afterwards.
        indicator.setMode(is_match_width ? LinePagerIndicator.MODE_MATCH_EDGE : LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}
