package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the column lists of the sort panel whose rows can be dragged to a new place (the first
 * columnLockNum rows stay where they are) and, in delete mode, deleted. Subclasses make and bind
 * the rows (res is their layout).
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {
    protected Context mContext;
    protected ArrayList<TagBean> items;
    protected int res;
    protected int columnLockNum;
    protected DragDeleteListener listener;
    protected boolean showDelete;

    public DragBaseRecyclerAdapter(List<TagBean> items) {
        this.items = items == null ? new ArrayList<TagBean>() : new ArrayList<>(items);
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    /**
     * Whether a move from startPosition to stopPosition is not allowed.
     */
    public abstract boolean moveLimit(int startPosition, int stopPosition);

    /**
     * A drag has ended.
     */
    public abstract void finishDrag();

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves the row; false when the move is not allowed.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (moveLimit(fromPosition, toPosition)) {
            return false;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setParams(int columnLockNum) {
        this.columnLockNum = columnLockNum;
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }

    public void updateItems(List<TagBean> list) {
        this.items = list == null ? new ArrayList<TagBean>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public ArrayList<TagBean> getItems() {
        return items;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void showDelete() {
        showDelete = true;
        notifyDataSetChanged();
    }

    public void hideDelete() {
        showDelete = false;
        notifyDataSetChanged();
    }

    /**
     * What the rows tell the panel: a row deleted (delete mode), a long press, a touch (to start a
     * drag) and a tap.
     */
    public interface DragDeleteListener {
        void dragDelete(int position, TagBean tagBean);

        void onLongClick();

        void onTouch(RecyclerView.ViewHolder holder);

        void onClick(int position);
    }
}
