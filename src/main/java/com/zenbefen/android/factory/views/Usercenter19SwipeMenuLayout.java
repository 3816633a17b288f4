/*
 * Adds nothing to Harvest5SwipeMenuLayout: each constructor only passes the context, attributes
 * and default style up, so all swipe behaviour, quickClose included, lives in the parent class.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of the user centre's order list that slides open to show its delete button; the same
 * swipe menu as Harvest5SwipeMenuLayout (quickClose shuts it at once).
 */
public class Usercenter19SwipeMenuLayout extends Harvest5SwipeMenuLayout {

    public Usercenter19SwipeMenuLayout(Context context) {
        super(context);
    }

    public Usercenter19SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Usercenter19SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
