/*
 * Adds no behaviour of its own: its three constructors pass every argument straight to
 * SmartCCRecyclerViewLayout, and the two-argument one is the one that layout inflation calls.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list that the screens use: SmartCCRecyclerViewLayout as it is, also
 * inflatable from a layout.
 */
public class SmartRecyclerViewLayout extends SmartCCRecyclerViewLayout {

    public SmartRecyclerViewLayout(Context context) {
        super(context);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
