/*
 * Takes the base header unchanged, grey text included; the height is whatever the caller passes.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;


/**
 * Refresh header of HGRefreshStyle "0".
 */
public class SmartRecyclerViewExtendHeaderStyle1 extends SmartRecyclerViewExtendBaseHeader {

    public SmartRecyclerViewExtendHeaderStyle1(Context context, int headerHeight) {
        super(context, headerHeight);
    }

}
