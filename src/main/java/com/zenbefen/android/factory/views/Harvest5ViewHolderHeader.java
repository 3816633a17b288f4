/*
 * Builds the column head row from its own layout on top of Harvest5BaseHolder, and leaves listener
 * setup empty so the row reacts to no taps.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;

/**
 * The column head row that the hot list style 2 puts first on every refresh (an item with no
 * cssid and the column head flag; ModHarvestStyle5Adapter builds it by name): a title over the
 * hot items, with nothing to open.
 */
public class Harvest5ViewHolderHeader extends Harvest5BaseHolder {

    public Harvest5ViewHolderHeader(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_item_header, parent);
    }

    @Override
    public void setListener() {
    }
}
