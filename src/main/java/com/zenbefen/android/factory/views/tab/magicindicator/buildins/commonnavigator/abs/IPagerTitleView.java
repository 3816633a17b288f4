/*
 * Implemented by each title the adapter returns. The navigator calls onSelected or onDeselected on
 * every title together, and onLeave/onEnter on the two titles around a swipe.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of the CommonNavigator: told when its page becomes the selected one or stops being it,
 * and, while the pager scrolls, how far it is entered or left (0..1).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
