/*
 * Wraps a text or a caller's view in a PopupWindow placed beside an anchor view. build only stores
 * the parts, and showPop measures the content and picks offsets from the side constant. The window
 * is focusable and outside-touchable, so a tap elsewhere closes it.
 */
package com.zenbefen.android.dialog.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;

/**
 * A small bubble next to an anchor view: above it (0), left of it (1), right of it (2) or below it
 * (3); it holds a text or a view of the caller's and closes on a tap outside.
 */
public class Pop {

    /**
     * Side codes for showWhere; any other value falls through to SHOW_UP.
     */
    public static final int SHOW_UP = 0;
    public static final int SHOW_LEFT = 1;
    public static final int SHOW_RIGHT = 2;
    public static final int SHOW_DOWN = 3;

    /** theme: 0 a light bubble with dark text, 1 a dark bubble with white text. */
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    private final Context context;
    private final View anchorView;
    private final int showWhere;
    private final View contentView;
    private PopupWindow popupWindow;

    private Pop(Context context, View anchorView, int showWhere, View contentView) {
        this.context = context;
        this.anchorView = anchorView;
        this.showWhere = showWhere;
        this.contentView = contentView;
    }

    /** A bubble holding the text, on the theme's colours. */
    public static Pop build(Context context, View anchorView, String content, int showWhere, int theme) {
        // The TextView reuses the dialog message id, and the theme sets both the text colour and
        // the rounded background colour.
        TextView textView = new TextView(context);
        textView.setId(R.id.dialog_message_base);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(theme == THEME_DARK ? Color.WHITE : 0xff333333);
        int padding = DialogViews.dp(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(theme == THEME_DARK ? 0xe6333333 : 0xffffffff);
        bg.setCornerRadius(DialogViews.dp(context, 6));
        textView.setBackground(bg);
        return new Pop(context, anchorView, showWhere, textView);
    }

    /** A bubble holding the caller's view. */
    public static Pop build(Context context, View anchorView, int showWhere, View customView) {
        return new Pop(context, anchorView, showWhere, customView);
    }

    public void showPop() {
        // With a null anchor or content, nothing is shown and popupWindow stays as it was.
        if (anchorView == null || contentView == null) {
            return;
        }
        // Detaching lets the same content view be shown again after an earlier bubble.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        FrameLayout holder = new FrameLayout(context);
        holder.addView(contentView);
        // Focusable true lets the window take touches and the back key, so an outside tap or back
        // closes it.
        popupWindow = new PopupWindow(holder, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        // Measuring unspecified gives the content's natural size before showing, which the offsets
        // below need.
        holder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = holder.getMeasuredWidth();
        int popHeight = holder.getMeasuredHeight();
        // An anchor that is not laid out yet reports 0 here, and the bubble is then placed from
        // its corner alone.
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        // showAsDropDown offsets are relative to the anchor's bottom-left corner. For an anchor
        // 100x40 and a pop 60x30: UP gives x = 20 and y = -70, so the pop sits centred above the
        // anchor. LEFT gives x = -60 and y = -35, centring the pop vertically beside the anchor.
        switch (showWhere) {
            case SHOW_LEFT:
                popupWindow.showAsDropDown(anchorView, -popWidth, -(anchorHeight + popHeight) / 2);
                break;
            case SHOW_RIGHT:
                popupWindow.showAsDropDown(anchorView, anchorWidth, -(anchorHeight + popHeight) / 2);
                break;
            case SHOW_DOWN:
                popupWindow.showAsDropDown(anchorView, (anchorWidth - popWidth) / 2, 0);
                break;
            case SHOW_UP:
            default:
                popupWindow.showAsDropDown(anchorView, (anchorWidth - popWidth) / 2, -(anchorHeight + popHeight));
                break;
        }
    }
}
