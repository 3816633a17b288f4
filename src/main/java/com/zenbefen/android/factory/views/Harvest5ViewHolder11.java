package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * Item of the hot list style 3 (ModHarvestStyle5Adapter's default type 11, built by name): the
 * account row, a title that folds after a few lines, a full-width picture and the counts.
 */
public class Harvest5ViewHolder11 extends Harvest5BaseHolder {

    public Harvest5ViewHolder11(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_item_view11, parent);
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth * 0.52);
    }
}
