/*
 * Static helpers that create, show and return a ProgressDialog; showProgress fills in fixed
 * choices and delegates to showProgressDlg.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialogs: showProgress a wheel with a message, showProgressDlg a ProgressDialog with a
 * title and a message. Both are shown at once and returned for the caller to dismiss.
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // No title, indeterminate, and no cancel listener; only the message and cancelable come
        // from the caller.
        return showProgressDlg(context, null, message, true, cancelable, null);
    }

    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The dialog is shown before returning, so the context has to be an activity that can show
        // a window at this moment.
        dialog.show();
        return dialog;
    }
}
