/*
 * Only declares the callback a panel uses to ask its pop-up holder to close.
 */
package com.zenbefen.android.factory.views.tab;

/**
 * The pop-up holder of the column sort panels.
 */
public class TabSortStyle3LayoutPop {

    /**
     * Told to close the pop-up (the panel's close or finish button).
     */
    public interface IDismissCallBack {
        void dismissPop();
    }
}
