package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The post editor's attachment grid: a grid that shows all its cells inside a scrolling page.
 */
public class CommunityDragGridView extends GridView {

    public CommunityDragGridView(Context context) {
        super(context);
    }

    public CommunityDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
