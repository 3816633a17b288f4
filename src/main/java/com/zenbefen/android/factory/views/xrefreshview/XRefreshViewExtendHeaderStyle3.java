package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;

import com.zenbefen.android.util.SizeUtils;

/**
 * Refresh header of HGRefreshStyle "3": 55dp high.
 */
public class XRefreshViewExtendHeaderStyle3 extends XRefreshViewExtendHeader {

    public XRefreshViewExtendHeaderStyle3(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultHeight() {
        return SizeUtils.dp2px(55);
    }
}
