/*
 * Holds a view and a bind listener. showDialog makes a new dialog on each call, puts the view in,
 * clears the window background, calls the listener and then shows it. doDismiss closes the last
 * dialog made.
 */
package com.zenbefen.android.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.dialog.listener.OnCustomDialogBindListener;

/**
 * A dialog that shows a layout or a view of the caller's, on a clear background; the bind
 * listener gets the dialog and the view when it is shown, to fill and wire it.
 */
public class CustomDialog {

    private final Context context;
    private final View customView;
    private final OnCustomDialogBindListener bindListener;
    private Dialog dialog;

    private CustomDialog(Context context, View customView, OnCustomDialogBindListener bindListener) {
        this.context = context;
        this.customView = customView;
        this.bindListener = bindListener;
    }

    public static CustomDialog build(Context context, int layoutId, OnCustomDialogBindListener bindListener) {
        // Inflating with a null root drops the layout parameters declared on the layout's root
        // element.
        return new CustomDialog(context, LayoutInflater.from(context).inflate(layoutId, null), bindListener);
    }

    public static CustomDialog build(Context context, View customView, OnCustomDialogBindListener bindListener) {
        return new CustomDialog(context, customView, bindListener);
    }

    /** Builds the dialog for the view and shows it at once. */
    public static CustomDialog show(Context context, View customView, OnCustomDialogBindListener bindListener) {
        CustomDialog customDialog = build(context, customView, bindListener);
        customDialog.showDialog();
        return customDialog;
    }

    public void showDialog() {
        dialog = DialogViews.newDialog(context, true);
        // A view can have only one parent, so it is first taken out of any earlier dialog;
        // otherwise setContentView would throw, for example on a second showDialog.
        if (customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        dialog.setContentView(customView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (bindListener != null) {
            // Runs before show, so views the listener fills are ready when the dialog first
            // appears.
            bindListener.onBind(this, customView);
        }
        dialog.show();
    }

    public void doDismiss() {
        // Before the first showDialog there is no dialog, and the call does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
