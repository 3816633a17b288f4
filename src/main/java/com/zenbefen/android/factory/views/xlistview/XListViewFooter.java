package com.zenbefen.android.factory.views.xlistview;

import android.view.View;

/**
 * The load-more footer of an XListView: the row that the list shows under its items.
 */
public class XListViewFooter {

    private final View view;

    public XListViewFooter(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
