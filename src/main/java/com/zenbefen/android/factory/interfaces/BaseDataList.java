package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

/**
 * A pager of a module's data lists (one list a tab): the view to show, the list on screen, and
 * how the lists are bound, rebuilt and released.
 */
public interface BaseDataList {

    View getView();

    /** The list of the tab on screen. */
    View getCurrentListViewLayout();

    /** Whether the pager shows its first tab (so a swipe to the right may leave the screen). */
    boolean isNonLeftView();

    void setMapping(ViewDataMapping dataMapping, FinalDb fdb);

    void setShowHeader(boolean showHeader);

    void setListAdapterType(int listAdapterType);

    /** Builds the lists again (after a change of configuration or login). */
    void reinit();

    void destory();
}
