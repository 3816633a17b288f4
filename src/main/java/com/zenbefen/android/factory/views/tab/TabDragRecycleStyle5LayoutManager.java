/*
 * Places every item itself on each layout pass and leaves measuring to RecyclerView
 * (auto-measure), so the list can wrap its height around the lines. No scrolling is declared, so
 * all items are laid out at once.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the column tags of the style 5 sort panel out like words: left to right, each as wide as
 * its text, on a new line when the line is full.
 */
public class TabDragRecycleStyle5LayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts over. All attached views go to scrap and are taken back below, so a
        // repeated layout never adds children twice.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A new line starts only when the item would pass the right edge and is not the first
            // on its line, so an item wider than the row still gets a line to itself. Example:
            // width 300, no padding, items 120 wide. The third item at left 240 would need 360, so
            // it moves to left 0, and top grows by the tallest height on line one.
            if (left + w > width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            left += w;
            // lineHeight keeps the tallest item of the current line, so the next line clears all
            // of it.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
