/*
 * Turns a long press into a drag mode without moving any views. The long-click wrapper records the
 * pressed cell and switches isDrag on. onTouchEvent then reports each new cell under the finger to
 * OnChanageListener, and an up or cancel ends the mode. The listener has to reorder its data and
 * refresh the adapter, because the grid itself only tracks positions.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The saved-city grid: after a long press on a city, dragging the finger over another city swaps
 * the two (the listener moves the data); the last cell, the add button, is never a drop target.
 */
public class WeatherDragGridView extends GridView {
    private OnChanageListener onChanageListener;
    /**
     * True from a long press until the finger lifts; also cleared on every new down.
     */
    private boolean isDrag = false;
    /**
     * The cell the dragged item occupies now; it follows each swap, so the next move starts from
     * there.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;

    public WeatherDragGridView(Context context) {
        super(context);
    }

    public WeatherDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isDrag = false;
            // Each gesture starts clean, so a drag never carries over into the next touch.
            dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a drag from the long-pressed city (not the add button).
     */
    private void startDrag() {
        // The count minus one excludes the last cell, the add button: with 5 cells, only positions
        // 0 to 3 can start a drag.
        if (dragPosition != AdapterView.INVALID_POSITION && getAdapter() != null && dragPosition < getAdapter().getCount() - 1) {
            isDrag = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging, every event is consumed here and never reaches GridView, so the grid
        // neither scrolls nor clicks during a drag.
        if (isDrag) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Moves over the same cell, over a gap or over the add cell are ignored.
                    if (to != AdapterView.INVALID_POSITION && to != dragPosition && to < getAdapter().getCount() - 1) {
                        if (onChanageListener != null) {
                            onChanageListener.onChange(dragPosition, to);
                        }
                        // Dragging from 0 across 1 and then 2 reports (0, 1), then (1, 2).
                        dragPosition = to;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDrag = false;
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag can start only through this wrapper, so this setter has to be called (null is
     * allowed) for dragging to work.
     */
    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // If the caller's listener returns true, its own long-press action stands and no
                // drag starts; a null listener always lets the drag start.
                boolean consumed = listener != null && listener.onItemLongClick(parent, view, position, id);
                if (!consumed) {
                    dragPosition = position;
                    startDrag();
                }
                // Always consumed, so a long press never also counts as a click.
                return true;
            }
        });
    }

    public interface OnChanageListener {
        void onChange(int from, int to);
    }
}
