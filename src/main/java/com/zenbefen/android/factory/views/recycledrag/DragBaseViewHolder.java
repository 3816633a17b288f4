package com.zenbefen.android.factory.views.recycledrag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a row of a DragBaseRecyclerAdapter.
 */
public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
