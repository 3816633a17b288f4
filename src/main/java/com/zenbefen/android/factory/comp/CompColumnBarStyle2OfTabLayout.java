/*
 * Customises a magic-indicator tab bar for the column bar. Its background comes from a configured
 * image, and its titles grow or turn bold when selected. A line indicator under the selected tab
 * has a width mode chosen from the configuration. The action bar is hidden, and the view is padded
 * down by barHeight so the tabs take its place.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CompColumnBarStyle2OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    public CompColumnBarStyle2OfTabLayout(Context context) {
        super(context);
        // Runs after super so that the status bar height is set up once the base initialisation
        // has finished.
        initStateBarHeight();
    }

    public static CompColumnBarStyle2OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle2OfTabLayout(context);
    }

    @Override
    protected void setColumnBarBg() {
        // The module's own navBarBackgroundImage is tried first, then the global config value, and
        // finally an empty string. If no drawable resolves, the base background is used.
        Drawable drawable = ThemeUtil.getDrawable(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackgroundImage", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", "")));
        if (drawable != null) {
            setBackground(drawable);
        } else {
            super.setColumnBarBg();
        }
    }

    /**
     * Left empty so that this style has no fade view.
     */
    @Override
    protected void initFadeView() {

    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        SimplePagerTitleView simplePagerTitleView = null;
        // With the new font, scale titles are always used; otherwise selectedItemIsBold chooses
        // between bold and scale titles.
        if (Variable.HAS_NEW_FONT) {
            simplePagerTitleView = new ScaleTransitionPagerTitleView(mContext);
        } else {
            if (selectedItemIsBold) {
                simplePagerTitleView = new BlodTransitionPagerTitleView(mContext);
            } else {
                simplePagerTitleView = new ScaleTransitionPagerTitleView(mContext);
            }
        }
        simplePagerTitleView.setmCheckedBackground(cursorBackground);
        simplePagerTitleView.setmNormalBackground(columnBackgroundColor);
        ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMaxScale(selectedColumnFontSize/columnFontSize);
        return simplePagerTitleView;
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator indicator = new LinePagerIndicator(mContext);
        indicator.setColors(cursorLineColor);
        indicator.setLineHeight(cursorLineHeight);
        // The width mode is chosen in order: an explicit columnLineWidth gives an exact width,
        // otherwise is_match_width chooses between wrapping the title and spanning the tab edge.
        if (columnLineWidth != 0) {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(columnLineWidth);
        } else if (!is_match_width) {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        }
        if (columnLineCorner != 0) {
            indicator.setRoundRadius(columnLineCorner);
        }
        indicator.setYOffset(columnBottomLineDistance);
        // The line's leading edge accelerates and its trailing edge decelerates, so the line
        // stretches and then catches up while it moves.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        return indicator;
    }

    @Override
    public void setActionBar(BaseActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        // The top padding of barHeight keeps the tabs inside the space the hidden action bar
        // covered.
        view.setPadding(0, barHeight, 0, 0);
    }

    @Override
    public boolean getActionBarVisibility() {
        return false;
    }
}
