/*
 * Sets each grid item's offsets so that neighbouring columns and rows end up spacing apart while
 * the outer edges of the grid stay flush. It then adds the optional outer padding to the items
 * that sit on the grid's edges. The constructor fixes the gap, and setPadding can be called at any
 * time because getItemOffsets reads the fields again on every layout pass.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a grid: spacing between neighbouring columns and between rows,
 * the outer sides flush (the list pads the RecyclerView itself). setPadding adds space around the
 * whole grid: left on the first column, top on the first row, right on the last column and bottom
 * on the last row. The column count comes from the GridLayoutManager (1 otherwise).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A child that is being removed has no adapter position, so its offsets stay as
        // RecyclerView reset them.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // Every item is taken to fill exactly one span, so the column is the item index modulo the
        // span count.
        int column = position % spanCount;

        // spanCount 2, spacing 30: left 0 and 15, right 15 and 0, so the gap between columns is 30.
        outRect.left = column * spacing / spanCount;
        // With spanCount 3 and spacing 30, column 0 gets 0 left and 20 right, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Every gap is then 30, and each column gives up the same
        // 20 of width.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }

        if (column == 0) {
            outRect.left += paddingLeft;
        }
        if (column == spanCount - 1) {
            outRect.right += paddingRight;
        }
        if (position < spanCount) {
            outRect.top += paddingTop;
        }
        // Rows are compared by integer division. With 7 items in 3 columns, (7-1)/3 is row 2, so
        // position 6 gets the bottom padding and position 5, in row 1, does not. An empty adapter
        // gets none.
        if (itemCount > 0 && position / spanCount == (itemCount - 1) / spanCount) {
            outRect.bottom += paddingBottom;
        }
    }
}
