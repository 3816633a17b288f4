/*
 * Lets the user reorder RecyclerView rows by dragging, keeping the backing list and the adapter in
 * step. ItemTouchHelper asks getMovementFlags which drag directions to allow, then calls onMove
 * each time the dragged row passes another row. onMove shifts the element inside the shared list
 * and tells the adapter about the move. Swiping is turned off, and setDatas swaps in the list that
 * later moves will reorder.
 */
package com.zenbefen.android.factory.views.recyclerview.touchhelpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ui.theme.util.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * 内容拖动位置功能
 * @param <T>
 */
public class SwapItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private List<T> datas;
    private RecyclerView.Adapter adapter;

    public SwapItemTouchHelperCallback(List<T> datas, RecyclerView.Adapter adapter) {
        this.datas = datas;
        this.adapter = adapter;
    }

    /**
     * 如果对RecyclerView调用下面方法，指定行列数，则可设置Item可从上下左右拖动
     * <p>
     * RecyclerView.setLayoutManager(
     * new GridLayoutManager(this, 3)
     * );
     * 如果不调用上面方法，只能上下拖动
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags stay 0 in both branches, so rows can only be dragged, which is why onSwiped
        // does nothing.
        int swipeFlags = 0;
        // Only a grid gets left and right dragging, since its rows sit side by side; any other
        // layout manager allows up and down only.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A null or empty list means there is nothing to reorder, so the drag step is refused
        // before any position is used.
        if (ListUtils.isEmpty(datas)) {
            return false;
        }
        // 交换子条目位置
        if (fromPosition < toPosition) {
            // Repeated neighbour swaps shift every row in between by one instead of trading two
            // rows. For example, [a,b,c,d,e] dragged from 1 to 4 swaps (1,2), (2,3) and (3,4),
            // giving [a,c,d,e,b]. This matches what notifyItemMoved animates.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(datas, i, i + 1);
            }
        } else {
            // This is the mirror case for dragging upward: from 4 to 1 on [a,b,c,d,e] gives
            // [a,e,b,c,d].
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        // At this point the list has already been reordered, yet returning false reports that the
        // move was not applied.
        if (adapter == null) {
            return false;
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Later onMove calls reorder whichever list was set last, while the adapter given to the
     * constructor is the one that gets notified.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
