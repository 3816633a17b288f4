/*
 * A LinearLayout with no behaviour of its own, whose three standard constructors pass context,
 * attributes and default style straight to LinearLayout, so it can be built in code or inflated
 * from XML.
 */
package com.zenbefen.android.factory.views.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bubble around a chat message (a voice message's player, for example).
 */
public class BubbleLayout extends LinearLayout {

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
