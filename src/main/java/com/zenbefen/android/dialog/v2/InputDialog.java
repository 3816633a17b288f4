/*
 * Builds and shows an input dialog in one call, then returns a handle whose setters change the
 * live views. show keeps the dialog, the EditText and the custom container in fields, so the
 * setters can only run after it returns. The OK click reads the text at the moment of the tap.
 */
package com.zenbefen.android.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.dialog.util.InputInfo;

/**
 * An input dialog, shown by show(): title, message, an input field and the buttons "确定" and
 * "取消". OK hands the dialog and the text to the listener (which closes the dialog when it is
 * done); cancel closes it. The setters change the dialog that is already showing.
 */
public class InputDialog {

    private final Context context;
    private Dialog dialog;
    private EditText input;
    private FrameLayout customContainer;

    private InputDialog(Context context) {
        this.context = context;
    }

    /**
     * The dialog is always created cancelable; setCanCancel can change that afterwards.
     */
    public static InputDialog show(Context context, String title, String message, final InputDialogOkButtonClickListener listener) {
        final InputDialog inputDialog = new InputDialog(context);
        final Dialog dialog = DialogViews.newDialog(context, true);
        inputDialog.dialog = dialog;
        LinearLayout panel = DialogViews.panel(context, 0xffffffff);
        panel.addView(DialogViews.title(context, title));
        panel.addView(DialogViews.message(context, message));
        EditText input = new EditText(context);
        input.setId(R.id.dialog_input_base);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DialogViews.dp(context, 16);
        // The 16dp margins on both sides line the field up with the title and message padding.
        inputParams.setMargins(margin, 0, margin, 0);
        panel.addView(input, inputParams);
        // The field is stored so that the setters and the OK listener both reach the same
        // EditText.
        inputDialog.input = input;
        inputDialog.customContainer = DialogViews.customContainer(context);
        panel.addView(inputDialog.customContainer);
        LinearLayout row = DialogViews.buttonRow(context);
        TextView ok = DialogViews.button(context, "确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, OK does not close the dialog itself, so the listener can keep
                // it open, for example after rejecting the text. Without a listener, OK only
                // closes the dialog.
                if (listener != null) {
                    listener.onClick(dialog, inputDialog.input.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
        TextView cancel = DialogViews.button(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        row.addView(ok);
        row.addView(cancel);
        panel.addView(row);
        dialog.setContentView(panel);
        dialog.show();
        return inputDialog;
    }

    /**
     * Changes the back key and the outside tap together on the dialog that is already showing.
     */
    public InputDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public InputDialog setDefaultInputHint(String hint) {
        input.setHint(hint);
        return this;
    }

    public InputDialog setDefaultInputText(String text) {
        input.setText(text);
        // Puts the cursor after the new text, so typing goes on at the end: "abc" leaves the
        // cursor at 3.
        if (text != null) {
            input.setSelection(input.getText().length());
        }
        return this;
    }

    /** Applies the input type and, when above 0, the longest text. */
    public InputDialog setInputInfo(InputInfo inputInfo) {
        if (inputInfo == null) {
            return this;
        }
        input.setInputType(inputInfo.getInputType());
        // A maximum of 0 or below leaves the current filters alone. Otherwise setFilters replaces
        // every filter with this single length limit.
        if (inputInfo.getMAX_LENGTH() > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputInfo.getMAX_LENGTH())});
        }
        return this;
    }

    /**
     * The view goes into the container between the input field and the buttons.
     */
    public InputDialog setCustomView(View view) {
        DialogViews.setCustomView(customContainer, view);
        return this;
    }
}
