package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * Refresh header of HGRefreshStyle "1" and "2": a lower header whose text takes the main colour.
 */
public class XRefreshViewExtendHeaderStyle2 extends XRefreshViewExtendHeader {

    public XRefreshViewExtendHeaderStyle2(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultHeight() {
        return SizeUtils.dp2px(50);
    }

    @Override
    protected int getTipColor() {
        return Variable.MAIN_COLOR;
    }
}
