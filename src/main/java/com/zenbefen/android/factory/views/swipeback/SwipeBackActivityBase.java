/*
 * SwipeBackActivity implements this, passing each call to its SwipeBackLayout.
 */
package com.zenbefen.android.factory.views.swipeback;

/**
 * An activity whose page can be swiped away to the right.
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the page out to the right and finishes the activity. */
    void scrollToFinishActivity();
}
