/*
 * Sets the spacing between items of a grid RecyclerView. Columns share the horizontal space
 * according to their position within a row, and every row except the last gets a bottom gap. In
 * apps-fragment mode, adapter positions past the adapter's real item count get no offsets.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5AppsGridAdapter;

public class Harvest5SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int appLines;
    private int mSpace;
    private int verticalSpacing;
    private boolean isAppsFragment;

    public Harvest5SpacingItemDecoration(int appLines, int space, int verticalSpacing, boolean isAppsFragment) {
        this.appLines = appLines;
        this.mSpace = space;
        this.verticalSpacing = verticalSpacing;
        this.isAppsFragment = isAppsFragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int childPosition = parent.getChildAdapterPosition(view);
        // remain is the size of the last row: 10 items in 4 columns give 2, while 8 items give 4,
        // because a full row replaces the remainder 0.
        int remain = childCount % spanCount;
        if (remain == 0) {
            remain = spanCount;
        }
        if (isAppsFragment) {
            ModHarvestStyle5AppsGridAdapter adapter = ((ModHarvestStyle5AppsGridAdapter)parent.getAdapter());
            int itemCount = adapter.getRealItemCount();
            // Returning here leaves outRect at the zero offsets that RecyclerView passes in.
            if (childCount != itemCount && childPosition >= itemCount) {
                return;
            }
        }
        if (appLines > 1) {
            // The edge test uses appLines, not spanCount. With appLines 4 and space 20, column 0
            // gets right 10, column 3 gets left 10, and columns 1 and 2 get 10 on both sides.
            if (childPosition % spanCount == 0) {
                outRect.right = mSpace / 2;
                outRect.left = 0;
            } else if (appLines - 1 == childPosition % spanCount) {
                outRect.right = 0;
                outRect.left = mSpace / 2;

            } else {
                outRect.right = mSpace / 2;
                outRect.left = mSpace / 2;
            }

        }
        // With 10 items and remain 2, positions 8 and 9 get no bottom gap, while position 7 does
        // (10 - 7 = 3 > 2).
        if ((childCount - childPosition) > remain) {//不是最后一行
            outRect.bottom = verticalSpacing;//表项底部留出空隙
        }
    }

    /**
     * 获取RecyclerView的总列数
     */
    private int getSpanCount(RecyclerView parent) {
        // Returns -1 for any layout manager other than GridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        }

        return spanCount;

    }
}
