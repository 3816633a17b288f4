/*
 * Feeds every touch event that reaches the list into one GestureDetector, whether or not the list
 * is intercepting, and on a single tap up reports the row under the finger and its adapter
 * position to onItemClick. It never claims the touch stream, so scrolling, dragging and the rows'
 * own listeners keep working.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells onItemClick the row (and its position) that a tap on the list hit.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                    // The position is passed on as it is; while a row is being removed or the data
                    // has changed and not yet been laid out, it can be RecyclerView.NO_POSITION
                    // (-1).
                    onItemClick(vh, vh.getAdapterPosition());
                }
                // A tap on empty space between rows finds no child and calls nothing.
                return true;
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // False leaves the stream with the list; the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
