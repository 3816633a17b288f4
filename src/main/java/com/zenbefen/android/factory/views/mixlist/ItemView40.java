package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

import com.zenbefen.android.factory.listener.onItemViewNewsListener;

/**
 * List style 40: the news row with buttons to read it aloud, collect and share it, as style 36.
 */
public class ItemView40 extends ItemView36 {
    private onItemViewNewsListener onItemViewListener;

    public static ItemView40 getInstance(Context context) {
        return new ItemView40(context);
    }

    /**
     * The listener of these rows' buttons (read aloud, collect, share), set by the list that made it.
     */
    public void setOnItemViewListener(onItemViewNewsListener listener) {
        onItemViewListener = listener;
    }

    public ItemView40(Context context) {
        super(context);
    }

    @Override
    protected onItemViewNewsListener listener() {
        return onItemViewListener;
    }
}
