package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * The big-picture row (cssid "5"): shown as the plain news row, the title and the time beside the index
 * picture.
 */
public class ItemView5 extends ItemView9 {

    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }

    public ItemView5(Context context) {
        super(context);
    }
}
