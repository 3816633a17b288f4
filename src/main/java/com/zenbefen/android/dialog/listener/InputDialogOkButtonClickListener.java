/*
 * Callback contract for an input dialog's confirm button.
 */
package com.zenbefen.android.dialog.listener;

import android.app.Dialog;

/**
 * The OK button of an input dialog: gets the dialog and the text typed in; the dialog stays open
 * until the listener dismisses it.
 */
public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
