/*
 * A content item holder using the harvest5_item_view11 layout with a fixed 112 × 75 dp image;
 * setData defers entirely to Harvest5BaseHolder.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.util.SizeUtils;

public class Harvest5ContentViewHolder11 extends Harvest5BaseHolder {

    public Harvest5ContentViewHolder11(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_item_view11, parent);
        // The fixed dp sizes are converted to pixels once per holder, so the image box does not
        // depend on screen width.
        imgWidth = SizeUtils.dp2px(112);
        imgHeight = SizeUtils.dp2px(75);
    }

    @Override
    public void setData(Harvest5ItemBean bean) {
        super.setData(bean);
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
