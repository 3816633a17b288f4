/*
 * Gives the hot-list item its own layout and nothing else: binding, image sizing and video play
 * all come unchanged from Harvest5ViewHolder1.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modharveststyle5.R;

/**
 * Item of the hot list style 3 (ModHarvestStyle5Adapter's default type 11, built by name): the
 * account row, a title that folds after a few lines, a full-width picture and the counts; a video
 * item's picture plays as in Harvest5ViewHolder1.
 */
public class Harvest5ViewHolder11 extends Harvest5ViewHolder1 {

    public Harvest5ViewHolder11(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_item_view11, parent);
    }
}
