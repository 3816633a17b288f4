/*
 * Implemented by the view drawn under the titles. The navigator calls onPositionDataProvide after
 * each layout, before the scroll events that use those bounds.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of the CommonNavigator (a line): given where the titles are, it
 * follows the pager as it scrolls.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The bounds of the titles, in the navigator's title strip, one a page.
     */
    void onPositionDataProvide(List<Rect> titlePositions);
}
