/*
 * Changes the base header only in the colour of its text, which is read from Variable.MAIN_COLOR
 * when the header is built.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Refresh header of HGRefreshStyle "1" and "2"; its text takes the main colour.
 */
public class SmartRecyclerViewExtendHeaderStyle2 extends SmartRecyclerViewExtendBaseHeader {

    public SmartRecyclerViewExtendHeaderStyle2(Context context, int headerHeight) {
        super(context, headerHeight);
    }

    @Override
    protected int getTipColor() {
        return Variable.MAIN_COLOR;
    }
}
