/*
 * Wraps a SwapItemTouchHelperCallback in an ItemTouchHelper and attaches it to a RecyclerView, so
 * its rows can be reordered by dragging.
 */
package com.zenbefen.android.factory.views.recyclerview.touchhelpers;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import junit.framework.Assert;

public class SwapTouchHelper<T> {
    private RecyclerView recyclerView;
    private SwapItemTouchHelperCallback<T> swapItemTouchHelperCallback;

    public SwapTouchHelper() {
    }

    public SwapTouchHelper(RecyclerView recyclerView, SwapItemTouchHelperCallback<T> swapItemTouchHelperCallback) {
        this.recyclerView = recyclerView;
        this.swapItemTouchHelperCallback = swapItemTouchHelperCallback;
    }

    public void attachRecyclerView() {
        // A null callback fails this assertion. A null RecyclerView instead returns quietly,
        // leaving the helper created but never attached.
        Assert.assertNotNull(swapItemTouchHelperCallback);
        ItemTouchHelper swapTouchHelper = new ItemTouchHelper(swapItemTouchHelperCallback);
        if (null == recyclerView) {
            return;
        }
        swapTouchHelper.attachToRecyclerView(recyclerView);
    }
}
