package com.zenbefen.android.factory.interfaces;

/**
 * Loads a DataListView's items: the first page when isRefresh, the next one otherwise.
 */
public interface DataLoadListener {

    void onLoadMore(DataListView listView, boolean isRefresh);
}
