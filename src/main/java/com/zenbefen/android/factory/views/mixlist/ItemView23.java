package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * The video row (cssid "23"): shown as the plain news row, the title and the time beside the index
 * picture.
 */
public class ItemView23 extends ItemView9 {

    public static ItemView23 getInstance(Context context) {
        return new ItemView23(context);
    }

    public ItemView23(Context context) {
        super(context);
    }
}
