package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * List style 49: the row of a CDSP ad, shown as a news row; the app has no CDSP ad view, so
 * getCSDPView stays null.
 */
public class ItemView49 extends ItemView9 {

    public static ItemView49 getInstance(Context context) {
        return new ItemView49(context);
    }

    public ItemView49(Context context) {
        super(context);
    }
}
