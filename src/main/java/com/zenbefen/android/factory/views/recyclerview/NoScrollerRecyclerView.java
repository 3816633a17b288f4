/*
 * RecyclerView whose onMeasure lifts the height limit, so its layout manager can size it to all of
 * its items instead of to the height the parent offers.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollerRecyclerView extends RecyclerView {


    public NoScrollerRecyclerView(Context context) {
        super(context);
    }

    public NoScrollerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an unbounded height so that all items are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 keeps the size within the 30 bits that MeasureSpec leaves beside its 2
        // mode bits. The width spec passes through unchanged.
        super.onMeasure(widthSpec, expandSpec);
    }
}
