/*
 * Builds three kinds of alert in code, with no layout files: a bottom sheet of choices, a
 * confirmation with two buttons and a single-line input. Each public method starts from newDialog
 * and then fills a white rounded panel, made by panel or prompt, with views from text and
 * buttonRow. It wires each button to dismiss the dialog and then call the caller's listener, sets
 * the content, shows the dialog and returns it. The fixed view ids from R let callers find the
 * title, message, icon, input and buttons in the returned dialog.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;

/**
 * The app's alerts: a list of choices rising from the bottom (showAlert with items), a
 * confirmation with an OK and a cancel button (showAlert with a message) and a one-line input
 * (showInputDialog). Every alert is shown at once and returned.
 */
public class MMAlert {

    /** A choice of a list alert: its position in the items. */
    public interface OnAlertSelectId {
        /**
         * whichButton is the index into the items array passed to showAlert; the cancel button
         * never reports through it.
         */
        void onClick(int whichButton);
    }

    /**
     * The buttons of a confirmation or input alert: onOkListener gets the text typed in (empty for
     * a confirmation), onCancelListener the input field (null for a confirmation), and
     * onClickPreListener the input field before the input alert shows, to fill it.
     */
    public interface OnDialogClick {
        void onOkListener(String value);

        void onCancelListener(EditText editText);

        void onClickPreListener(EditText editText);
    }

    /**
     * A list of the items (and a cancel button, captioned exit or "取消") rising from the bottom;
     * a tap on an item closes the list and hands its position to the listener, cancel only closes
     * it.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId alertDo) {
        // The list alert is always cancelable, so the back key also closes it without calling the
        // listener.
        final Dialog dialog = newDialog(context, true);
        LinearLayout panel = panel(context);
        if (!TextUtils.isEmpty(title)) {
            // The title row appears only for a non-empty title and takes a fixed 44dp height.
            TextView titleView = text(context, title, 14, 0xff999999);
            titleView.setId(R.id.dialog_title_base);
            panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));
        }
        LinearLayout list = new LinearLayout(context);
        list.setId(R.id.dialog_buttons_base);
        list.setOrientation(LinearLayout.VERTICAL);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // A final copy of the loop index, which each item's listener captures as its own
                // position.
                final int which = i;
                TextView item = text(context, items[i], 16, 0xff333333);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the listener runs, and a null listener
                        // leaves the tap only closing the list.
                        dialog.dismiss();
                        if (alertDo != null) {
                            alertDo.onClick(which);
                        }
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50)));
            }
        }
        panel.addView(list);
        // A null or empty exit falls back to the caption "取消".
        TextView cancel = text(context, TextUtils.isEmpty(exit) ? "取消" : exit, 16, 0xff999999);
        cancel.setId(R.id.dialog_cancel_base);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
        // An 8dp gap sets the cancel button apart from the list of items above it.
        cancelParams.topMargin = dp(context, 8);
        panel.addView(cancel, cancelParams);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height places the panel across the foot
            // of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    /** A confirmation that the back key and a tap outside can close when cancelable. */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title, String ok, String cancel,
                                   OnDialogClick dialogClick, boolean cancelable) {
        // One flag drives both the back key and the tap outside; the overload below sets them
        // apart.
        return showAlert(context, icon, message, title, ok, cancel, dialogClick, cancelable, cancelable);
    }

    /**
     * A confirmation: icon (may be null), title, message and the buttons ok (or "确定") and cancel
     * (or "取消"). A tap on a button closes it and tells the listener (may be null).
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title, String ok, String cancel,
                                   final OnDialogClick dialogClick, boolean cancelable, boolean canceledOnTouchOutside) {
        final Dialog dialog = newDialog(context, cancelable);
        // The touch-outside setting is applied after setCancelable inside newDialog, so this
        // argument decides the final value.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        LinearLayout panel = prompt(context, icon, title, message);
        LinearLayout row = buttonRow(context);
        TextView okView = text(context, TextUtils.isEmpty(ok) ? "确定" : ok, 16, 0xff1a73e8);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogClick != null) {
                    // A confirmation has no input, so OK always reports an empty string.
                    dialogClick.onOkListener("");
                }
            }
        });
        TextView cancelView = text(context, TextUtils.isEmpty(cancel) ? "取消" : cancel, 16, 0xff666666);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogClick != null) {
                    // A confirmation has no field, so the cancel callback always gets null.
                    dialogClick.onCancelListener(null);
                }
            }
        });
        // Both buttons get weight 1 and width 0, so each takes half the row: cancel on the left
        // and OK on the right.
        row.addView(cancelView, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        row.addView(okView, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        panel.addView(row);
        dialog.setContentView(panel);
        dialog.show();
        return dialog;
    }

    /**
     * A one-line input under the icon and the hint: onClickPreListener gets the field first, OK
     * hands its text to onOkListener and cancel the field to onCancelListener; both close it.
     * inputType 0 keeps plain text.
     */
    public static Dialog showInputDialog(Context context, Bitmap icon, String hint, int inputType, final OnDialogClick dialogClick) {
        final Dialog dialog = newDialog(context, true);
        // prompt gets a null title and message, so the input panel holds only the optional icon
        // above the field.
        LinearLayout panel = prompt(context, icon, null, null);
        final EditText input = new EditText(context);
        input.setId(R.id.dialog_input_base);
        input.setHint(hint);
        input.setSingleLine(true);
        // A positive inputType replaces the EditText's default type; 0 or a negative value leaves
        // plain text.
        if (inputType > 0) {
            input.setInputType(inputType);
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 8));
        panel.addView(input, inputParams);
        LinearLayout row = buttonRow(context);
        TextView okView = text(context, "确定", 16, 0xff1a73e8);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogClick != null) {
                    // The text is read when OK is tapped, so it includes whatever
                    // onClickPreListener put in the field.
                    dialogClick.onOkListener(input.getText().toString());
                }
            }
        });
        TextView cancelView = text(context, "取消", 16, 0xff666666);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogClick != null) {
                    dialogClick.onCancelListener(input);
                }
            }
        });
        row.addView(cancelView, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        row.addView(okView, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        panel.addView(row);
        dialog.setContentView(panel);
        // The hook runs after the field is in the panel but before the dialog shows, so the caller
        // can preset its text or focus.
        if (dialogClick != null) {
            dialogClick.onClickPreListener(input);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Converts dp to pixels by rounding to the nearest pixel: at density 2.625, 17dp gives 44.625
     * + 0.5 = 45.125, truncated to 45.
     */
    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The base for every alert: no title bar and a transparent window background, so only the
     * rounded panel's own background shows.
     */
    private static Dialog newDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * A vertical white panel with 8dp rounded corners and at least 270dp wide; every alert's
     * content goes inside it.
     */
    private static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setId(R.id.dialog_panel_base);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackground(bg);
        panel.setMinimumWidth(dp(context, 270));
        return panel;
    }

    /**
     * A centered panel that adds the icon, the title and the message in that order, each only when
     * it is given and non-empty.
     */
    private static LinearLayout prompt(Context context, Bitmap icon, String title, String message) {
        LinearLayout panel = panel(context);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setId(R.id.dialog_icon_base);
            iconView.setImageBitmap(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(context, 16);
            panel.addView(iconView, params);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(context, title, 17, Color.BLACK);
            titleView.setId(R.id.dialog_title_base);
            titleView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), 0);
            panel.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = text(context, message, 15, 0xff333333);
            messageView.setId(R.id.dialog_message_base);
            messageView.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), dp(context, 16));
            panel.addView(messageView);
        }
        return panel;
    }

    /**
     * The horizontal row for the two buttons; it uses the same id as the list alert's item column,
     * so that id names the button area in every alert.
     */
    private static LinearLayout buttonRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.dialog_buttons_base);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Every caption is centered in its view, with its size in sp so that it follows the user's
     * font scale.
     */
    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
