/*
 * Adds no behaviour of its own. The three constructors pass straight to NoScrollGridView, so
 * inflation with or without a style finds a matching constructor, and all measuring comes from the
 * parent class.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;

/**
 * The post editor's attachment grid: a grid that shows all its cells inside a scrolling page
 * (the web editor looks the same grid up as a NoScrollGridView).
 */
public class CommunityDragGridView extends NoScrollGridView {

    public CommunityDragGridView(Context context) {
        super(context);
    }

    public CommunityDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
