/*
 * Builds a small centred tip, an icon over a label, and closes it after a delay. The build
 * overloads differ only in where the icon comes from. The setters change fields that are read only
 * when showDialog runs, so they must be called before it.
 */
package com.zenbefen.android.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;

/**
 * A short tip in the middle of the screen: an icon and a label, closing itself after the duration
 * (milliseconds; 0 or less means 1500). The icon is the caller's, or the built-in one of the type:
 * warning (0), error (1) or finish (2). Theme 0 is light, 1 dark.
 */
public class TipDialog {

    public static final int TYPE_WARNING = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_FINISH = 2;

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    /**
     * Delay used when the duration given is 0 or below.
     */
    static final int DEFAULT_DURATION = 1500;

    private final Context context;
    private final String label;
    private final int duration;
    private final Drawable icon;
    /**
     * False by default, so the tip ignores the back key and outside taps unless setCanCancel(true)
     * is called.
     */
    private boolean canCancel;
    private int theme = THEME_LIGHT;
    private Dialog dialog;

    private TipDialog(Context context, String label, int duration, Drawable icon) {
        this.context = context;
        this.label = label;
        this.duration = duration;
        this.icon = icon;
    }

    /**
     * Any type that is neither error nor finish gets the warning icon.
     */
    public static TipDialog build(Context context, String label, int duration, int type) {
        int res;
        switch (type) {
            case TYPE_ERROR:
                res = R.drawable.tip_error_base;
                break;
            case TYPE_FINISH:
                res = R.drawable.tip_finish_base;
                break;
            case TYPE_WARNING:
            default:
                res = R.drawable.tip_warning_base;
                break;
        }
        return new TipDialog(context, label, duration, context.getResources().getDrawable(res));
    }

    public static TipDialog build(Context context, String label, int duration, Bitmap bitmap) {
        // The bitmap is wrapped with the app's resources so it follows the screen density.
        return new TipDialog(context, label, duration, new BitmapDrawable(context.getResources(), bitmap));
    }

    public static TipDialog build(Context context, String label, int duration, Drawable drawable) {
        return new TipDialog(context, label, duration, drawable);
    }

    public TipDialog setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        return this;
    }

    public TipDialog setTipTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void showDialog() {
        // Each call builds a new dialog, so calling it twice shows two tips.
        dialog = DialogViews.newDialog(context, canCancel);
        // Only THEME_DARK gives the dark panel; every other theme value gives the light one.
        LinearLayout panel = DialogViews.panel(context, theme == THEME_DARK ? 0xe6222222 : 0xf2ffffff);
        // Lowers the panel's 270dp minimum width to 120dp, so short tips stay compact.
        panel.setMinimumWidth(DialogViews.dp(context, 120));
        panel.setGravity(Gravity.CENTER);
        int padding = DialogViews.dp(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        ImageView iconView = new ImageView(context);
        iconView.setId(R.id.dialog_icon_base);
        iconView.setImageDrawable(icon);
        int size = DialogViews.dp(context, 36);
        panel.addView(iconView, new LinearLayout.LayoutParams(size, size));
        // The label reuses the message view, so an empty label is hidden and only the icon shows.
        TextView labelView = DialogViews.message(context, label);
        labelView.setTextColor(theme == THEME_DARK ? Color.WHITE : 0xff333333);
        panel.addView(labelView);
        dialog.setContentView(panel);
        // A transparent window background leaves only the rounded panel visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        // The timer posts to the main looper, so the dismiss runs on the UI thread whatever thread
        // called showDialog. For example, a duration of 0 closes the tip after 1500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips the dismiss when the tip is already closed, for example after a
                // tap when cancelable.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, duration > 0 ? duration : DEFAULT_DURATION);
    }
}
