/*
 * Collects the dialog's texts, buttons and an optional custom view, and builds the real dialog
 * only in showDialog. Buttons must be added before showDialog, because the loop there reads both
 * lists once. The custom view is remembered, so it can be set before or after showing.
 */
package com.zenbefen.android.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog: title, message, an optional custom view and the buttons added, in order. A
 * tap on a button closes the dialog and tells the button's listener, with which =
 * DialogInterface.BUTTON_POSITIVE for the first button, BUTTON_NEGATIVE for the second and
 * BUTTON_NEUTRAL for any later one.
 */
public class MessageDialog {

    private final Context context;
    private final String title;
    private final String message;
    private final boolean cancelable;
    /**
     * buttonTexts and buttonListeners are parallel lists, and index i of each belongs to the same
     * button.
     */
    private final List<String> buttonTexts = new ArrayList<>();
    private final List<DialogInterface.OnClickListener> buttonListeners = new ArrayList<>();
    private Dialog dialog;
    private FrameLayout customContainer;
    /**
     * Kept so that showDialog can place a view that was set before the container existed.
     */
    private View customView;

    private MessageDialog(Context context, String title, String message, boolean cancelable) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * Only stores the values; nothing is shown until showDialog.
     */
    public static MessageDialog build(Context context, String title, String message, boolean cancelable) {
        return new MessageDialog(context, title, message, cancelable);
    }

    /**
     * A null listener is allowed, and tapping that button then only closes the dialog.
     */
    public MessageDialog addButton(String text, DialogInterface.OnClickListener listener) {
        buttonTexts.add(text);
        buttonListeners.add(listener);
        return this;
    }

    /** Puts the view between the message and the buttons; works before and after showDialog. */
    public MessageDialog setCustomView(View view) {
        customView = view;
        if (customContainer != null) {
            DialogViews.setCustomView(customContainer, view);
        }
        return this;
    }

    public void showDialog() {
        // Each call builds a new dialog and container and replaces the fields, so a second call
        // shows a second dialog.
        dialog = DialogViews.newDialog(context, cancelable);
        LinearLayout panel = DialogViews.panel(context, 0xffffffff);
        panel.addView(DialogViews.title(context, title));
        panel.addView(DialogViews.message(context, message));
        customContainer = DialogViews.customContainer(context);
        panel.addView(customContainer);
        DialogViews.setCustomView(customContainer, customView);
        LinearLayout row = DialogViews.buttonRow(context);
        for (int i = 0; i < buttonTexts.size(); i++) {
            // The position picks the which code. With three buttons the codes are POSITIVE,
            // NEGATIVE and NEUTRAL, and a fourth button also gets NEUTRAL.
            final int which = i == 0 ? DialogInterface.BUTTON_POSITIVE
                    : i == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
            final DialogInterface.OnClickListener listener = buttonListeners.get(i);
            TextView button = DialogViews.button(context, buttonTexts.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener always
                    // sees it closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            row.addView(button);
        }
        panel.addView(row);
        dialog.setContentView(panel);
        dialog.show();
    }
}
