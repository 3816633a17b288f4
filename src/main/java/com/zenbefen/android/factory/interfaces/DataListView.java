package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A pull-to-refresh list that a screen fills through its DataLoadListener.
 */
public interface DataListView {

    DataListAdapter getAdapter();

    /**
     * Whether the list is a local one, which shows stored items only and loads nothing from the
     * server.
     */
    boolean isLocal();

    void setPullLoadEnable(boolean enable);

    void setRefreshTime(String time);

    void updateRefreshTime();

    /**
     * Shows the list (hiding the loading and failure views) once its items are set: fromNet is
     * true for items from the server, false for items from the local cache.
     */
    void showData(boolean fromNet);

    void showFailure();

    /** Shows the pull-to-refresh progress, pulled down by height pixels. */
    void showRefreshProgress(int height);
}
