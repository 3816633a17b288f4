/*
 * RecyclerView that passes the adapter position of each child view to one optional listener, set
 * through setChildAttachedListener(). It does so as the child attaches to the window and again as
 * it detaches.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerChildAttachedListener;

public class CCRecyclerView extends RecyclerView {

    private RecyclerChildAttachedListener listener;

    public CCRecyclerView(Context context) {
        super(context);
    }

    public CCRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CCRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setChildAttachedListener(RecyclerChildAttachedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        ViewHolder viewHolder = getChildViewHolder(child);
        if (viewHolder == null) {
            return;
        }
        // getAdapterPosition() can return RecyclerView.NO_POSITION (-1), for example while an
        // adapter change is pending. That value reaches the listener unchanged.
        int position = viewHolder.getAdapterPosition();
        if (listener != null) {
            listener.onChildAttachedToWindow(position);
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        ViewHolder viewHolder = getChildViewHolder(child);
        if (viewHolder == null) {
            return;
        }
        // Uses the same position lookup as on attach, so a detaching child can also be reported as
        // -1.
        int position = viewHolder.getAdapterPosition();
        if (listener != null) {
            listener.onChildDetachedFromWindow(position);
        }
    }


    public void explosureImp(int position) {
    }
}
