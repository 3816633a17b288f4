/*
 * Builds the v2 dialogs' views in code, each factory returning a fresh, styled view with a fixed
 * id. The dialog classes call newDialog, then panel, then add title, message, the custom container
 * and a button row, top to bottom. All sizes pass through dp, so they scale with screen density.
 */
package com.zenbefen.android.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;

/**
 * The views that the v2 dialogs share, built in code: a white rounded panel holding a title, a
 * message, a place for a custom view and a row of buttons.
 */
class DialogViews {

    /**
     * Converts dp to pixels with the display density, and the cast truncates: 16dp at density 2.0
     * gives 32 px, and 0.3dp at 1.5 gives 0.
     */
    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A single flag covers both the back key and a tap outside the window, so the two always agree
     * until a caller changes them.
     */
    static Dialog newDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Children stack vertically on an 8dp rounded background of the given colour, and the panel is
     * at least 270dp wide.
     */
    static LinearLayout panel(Context context, int color) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setId(R.id.dialog_panel_base);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackground(bg);
        panel.setMinimumWidth(dp(context, 270));
        return panel;
    }

    static TextView title(Context context, String title) {
        TextView tv = new TextView(context);
        tv.setId(R.id.dialog_title_base);
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), 0);
        // A null or empty title is GONE, so it takes no space and the message moves up to the top
        // padding.
        tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return tv;
    }

    static TextView message(Context context, String message) {
        TextView tv = new TextView(context);
        tv.setId(R.id.dialog_message_base);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xff333333);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), dp(context, 12));
        // Like the title, an empty message is removed from the layout rather than left as a blank
        // area.
        tv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return tv;
    }

    static FrameLayout customContainer(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.dialog_custom_base);
        return container;
    }

    static LinearLayout buttonRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.dialog_buttons_base);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setMinimumHeight(dp(context, 48));
        return row;
    }

    static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xff1a73e8);
        button.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row evenly: two buttons take half each, and three take
        // a third each.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        return button;
    }

    /**
     * Clears the container first, so it holds at most one custom view; null just leaves it empty.
     */
    static void setCustomView(FrameLayout container, View customView) {
        container.removeAllViews();
        if (customView == null) {
            return;
        }
        // The view is detached from any earlier parent first, because addView throws for a view
        // that still has a parent.
        if (customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        container.addView(customView);
    }
}
