package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * The special topic row (cssid "31"): shown as the plain news row, the title and the time beside the index
 * picture.
 */
public class ItemView31 extends ItemView9 {

    public static ItemView31 getInstance(Context context) {
        return new ItemView31(context);
    }

    public ItemView31(Context context) {
        super(context);
    }
}
