package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * Item of the hot and subscribed lists (ModHarvestStyle5Adapter builds "Harvest5ViewHolder" + type by
 * name; type 1 is also its default): the account row, the title, a full-width picture and the
 * share, comment and praise counts.
 */
public class Harvest5ViewHolder1 extends Harvest5BaseHolder {

    public Harvest5ViewHolder1(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_item_view1, parent);
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth * 0.52);
    }
}
