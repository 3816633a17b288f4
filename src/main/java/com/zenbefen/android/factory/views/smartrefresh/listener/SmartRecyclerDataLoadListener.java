/*
 * The loader gets the list back as a SmartRecyclerListener, so it can add its data and report the
 * outcome.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Asked for a page of data: isRefresh true means the first page (pull down, retry, a new sub
 * column), false the next page (pull up).
 */
public interface SmartRecyclerDataLoadListener {
    void onLoadMore(SmartRecyclerListener listener, boolean isRefresh);
}
