/*
 * Dialog whose content is built in onCreate, which runs the first time the dialog is shown: a
 * centred layout holding one indeterminate ProgressBar.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenbefen.android.app4x.R;

/**
 * A dialog showing only a turning progress wheel, on the given theme.
 */
public class MyProgressDialog extends Dialog {

    /**
     * Kept from the constructor and applied in onCreate.
     */
    private final boolean canceledOnTouchOutside;

    public MyProgressDialog(Context context, int theme, boolean canceledOnTouchOutside) {
        super(context, theme);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(R.id.dialog_panel_base);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        setContentView(layout);
        // Applied after the content view is set; passing true also makes the dialog cancelable, as
        // Dialog.setCanceledOnTouchOutside does.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
