/*
 * Uses the base header as it is, with its grey text, at the height the caller passes.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;


/**
 * Refresh header of HGRefreshStyle "3".
 */
public class SmartRecyclerViewExtendHeaderStyle3 extends SmartRecyclerViewExtendBaseHeader {

    public SmartRecyclerViewExtendHeaderStyle3(Context context, int headerHeight) {
        super(context, headerHeight);
    }

}
