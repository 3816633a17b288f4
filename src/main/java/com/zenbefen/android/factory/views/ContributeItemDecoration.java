/*
 * Adds spacing between the cells of a grid RecyclerView: each cell gets a bottom gap unless it is
 * in the last row, and horizontal gaps are split by column. The column count is read from the
 * parent's GridLayoutManager on every offset query, so the decoration follows whichever layout
 * manager is currently set.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ContributeItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The gap in pixels; the bottom gap uses all of it and horizontal gaps use half on each side.
     */
    private int mSpace;

    public ContributeItemDecoration(int space) {
        this.mSpace = space;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取 span
        int spanCount = getSpanCount(parent);
        // itemCount covers every adapter item, not only the visible children.
        int itemCount = parent.getAdapter().getItemCount();
        //获取当前 position
        int itemPosition = parent.getChildAdapterPosition(view);
        //Count%span  itemCount可能会出现最后一行不满 span值的问题
        int fullCount = itemCount % spanCount;
        // A remainder of zero means the last row is full. For example, 5 items in 3 columns give
        // 2, so positions 3 and 4 form the last row; 6 items give 0, which is raised to 3, so
        // positions 3 to 5 form it.
        fullCount = (fullCount == 0) ? spanCount : fullCount;
        //最后一行
        if (itemPosition >= itemCount - fullCount) {
            outRect.bottom = 0;
        } else {
            //不是最后一行
            outRect.bottom = mSpace;
        }
        //第一个只有右边距，第三个只有左边距，其余左右都是mSpace/2
        if (itemPosition % spanCount == 0) {
            // Column 0 keeps only a right half-gap and column 2 only a left half-gap; with three
            // columns, the two halves between neighbouring cells add up to mSpace.
            outRect.right = mSpace / 2;
            outRect.left = 0;
        } else if (itemPosition % spanCount == 2) {
            outRect.right = 0;
            outRect.left = mSpace / 2;
        } else {
            // With two columns, column 1 also lands here, so it gets half a gap on both sides.
            outRect.right = mSpace / 2;
            outRect.left = mSpace / 2;
        }
    }

    /**
     * 获取 span
     */
    private int getSpanCount(RecyclerView parent) {
        // -1 is returned when the layout manager is not a GridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
