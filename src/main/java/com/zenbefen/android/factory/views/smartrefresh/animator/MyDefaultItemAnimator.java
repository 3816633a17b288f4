package com.zenbefen.android.factory.views.smartrefresh.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the smart lists: the default one without the cross-fade on changed rows, so a
 * row that is rebound in place does not blink.
 */
public class MyDefaultItemAnimator extends DefaultItemAnimator {
    public MyDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
