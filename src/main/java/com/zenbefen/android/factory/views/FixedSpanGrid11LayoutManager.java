/*
 * A GridLayoutManager that swallows any exception thrown while laying out children and refuses
 * span size lookups of the XSpanSizeLookup type. Because such a lookup is never installed, span
 * sizes stay with whichever lookup was set before, one span per item by default, so the span count
 * given to the constructor governs the grid.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.XSpanSizeLookup;

public class FixedSpanGrid11LayoutManager extends GridLayoutManager {

    public FixedSpanGrid11LayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public FixedSpanGrid11LayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FixedSpanGrid11LayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An exception here is printed and the layout pass simply ends, leaving the children
            // as the superclass left them.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // Any other SpanSizeLookup is passed through unchanged.
        if (spanSizeLookup instanceof XSpanSizeLookup) {
            return;
        } else {
            super.setSpanSizeLookup(spanSizeLookup);
        }
    }
}
