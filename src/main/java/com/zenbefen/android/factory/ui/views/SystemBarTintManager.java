/*
 * The constructor adds the tint view to the decor view once, hidden; the setters then only toggle
 * its visibility and set its background. Each new manager adds another view, so one manager should
 * be kept per activity.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Tints the status bar of an activity: a view of the status bar's height and the tint colour at
 * the top of the window's decor view, shown while the tint is enabled.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        // The height is read from Variable.BARHEIGHT when the view is built, so a later change of
        // that value does not resize it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Variable.BARHEIGHT);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        // A FrameLayout.LayoutParams is used, so TOP gravity applies only if the decor view lays
        // out like a FrameLayout.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }
}
