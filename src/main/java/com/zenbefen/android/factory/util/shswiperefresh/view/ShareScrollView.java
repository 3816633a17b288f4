/*
 * ScrollView subclass with the three standard constructors, so it can be inflated from XML or
 * built in code as the refresh layout's child.
 */
package com.zenbefen.android.factory.util.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of a pull-to-refresh layout.
 */
public class ShareScrollView extends ScrollView {

    public ShareScrollView(Context context) {
        super(context);
    }

    public ShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
