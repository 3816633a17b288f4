package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * The picture-set row (cssid "39"): shown as the plain news row, the title and the time beside the index
 * picture.
 */
public class ItemView39 extends ItemView9 {

    public static ItemView39 getInstance(Context context) {
        return new ItemView39(context);
    }

    public ItemView39(Context context) {
        super(context);
    }
}
