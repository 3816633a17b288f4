package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.core.dialog.MMProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * A prompt with a title, a message and buttons side by side; a tap on a button runs its listener
 * and closes the prompt. Built with a view of the caller's (and a theme) it shows that view
 * instead, at the bottom of the screen for showOfTypeTwoView.
 */
public class CustomDialog {

    private final Context mContext;
    private final Dialog dialog;
    private final View customView;
    private String title;
    private int titleSize = 17;
    private String message;
    private int messageSize = 15;
    private int messageGravity = Gravity.CENTER;
    private int[] messagePadding;
    private final List<String> buttonTexts = new ArrayList<>();
    private final List<View.OnClickListener> buttonListeners = new ArrayList<>();

    public CustomDialog(Context context) {
        this.mContext = context;
        this.customView = null;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
    }

    public CustomDialog(Context context, View customView, int theme) {
        this.mContext = context;
        this.customView = customView;
        this.dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialog setTitle(String title, int textSizeSp) {
        this.title = title;
        this.titleSize = textSizeSp;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CustomDialog setMessage(String message, int textSizeSp) {
        this.message = message;
        this.messageSize = textSizeSp;
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    public CustomDialog setMessagePadding(int left, int top, int right, int bottom) {
        this.messagePadding = new int[]{left, top, right, bottom};
        return this;
    }

    /** Adds a button; its listener (may be null) runs on a tap, then the prompt closes. */
    public CustomDialog addButton(String text, View.OnClickListener listener) {
        buttonTexts.add(text);
        buttonListeners.add(listener);
        return this;
    }

    /** Whether the back key and a tap outside close the prompt (not by default). */
    public CustomDialog setDialogCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Shows a prompt with the title, message and up to two buttons with their listeners. */
    public void show(String title, String message, String[] buttons, View.OnClickListener first, View.OnClickListener second) {
        setTitle(title);
        setMessage(message);
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                addButton(buttons[i], i == 0 ? first : i == 1 ? second : null);
            }
        }
        show();
    }

    public void show() {
        if (customView == null) {
            dialog.setContentView(buildPrompt());
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    /** Shows the caller's view along the bottom of the screen, the full width. */
    public void showOfTypeTwoView() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private View buildPrompt() {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setId(R.id.dialog_panel_base);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setMinimumWidth(dp(270));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(mContext);
            titleView.setId(R.id.dialog_title_base);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
            panel.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(mContext);
            messageView.setId(R.id.dialog_message_base);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
            messageView.setTextColor(0xff333333);
            messageView.setGravity(messageGravity);
            if (messagePadding != null) {
                messageView.setPadding(messagePadding[0], messagePadding[1], messagePadding[2], messagePadding[3]);
            } else {
                messageView.setPadding(dp(16), dp(8), dp(16), dp(16));
            }
            panel.addView(messageView);
        }
        LinearLayout row = new LinearLayout(mContext);
        row.setId(R.id.dialog_buttons_base);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttonTexts.size(); i++) {
            final View.OnClickListener listener = buttonListeners.get(i);
            TextView button = new TextView(mContext);
            button.setText(buttonTexts.get(i));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(0xff1a73e8);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1f));
        }
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    private int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return MMProgress.showProgressDlg(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * A toast of the text: long when duration (ms) is above 2000, in the middle of the screen with
     * center.
     */
    public static void showToast(Context context, String text, int duration, boolean center) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
