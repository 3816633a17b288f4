package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * List style 37: the news row of the module whose sign it is given (setSign), which its item
 * opens under.
 */
public class ItemView37 extends ItemView9 {

    public static ItemView37 getInstance(Context context) {
        return new ItemView37(context);
    }

    public ItemView37(Context context) {
        super(context);
    }
}
