/*
 * Single callback through which a list asks its loader for a page, passing itself back.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Asked for a page of data: isRefresh true means the first page (pull down, retry), false the
 * next page (pull up).
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener listener, boolean isRefresh);
}
