/*
 * CustomDialog.showDialog calls it after setting the content view and before showing the dialog.
 */
package com.zenbefen.android.dialog.listener;

import android.view.View;

import com.zenbefen.android.dialog.v2.CustomDialog;

/**
 * Binds a custom dialog's views when it is shown: gets the dialog and its content view.
 */
public interface OnCustomDialogBindListener {
    void onBind(CustomDialog dialog, View rootView);
}
