/*
 * Shows a short Android Toast with the given text in the given context.
 */
package com.zenbefen.android.dialog;

import android.content.Context;
import android.widget.Toast;

public class HGToast {

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
