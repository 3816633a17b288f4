package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * The three-picture row (cssid "10"): shown as the plain news row, the title and the time beside the index
 * picture.
 */
public class ItemView10 extends ItemView9 {

    public static ItemView10 getInstance(Context context) {
        return new ItemView10(context);
    }

    public ItemView10(Context context) {
        super(context);
    }
}
