/*
 * Shows a text or a caller's view as a floating toast-type window over the screen, and hide()
 * takes it down again. Static fields hold the window manager and the views now added, so show and
 * hide share state across calls. Both show methods fill the one shared params object before
 * addView.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;

/**
 * 积分显示
 *
 */
public class CCToast {

    /**
     * Set by each show call and cleared by hide once the views are removed; hide does nothing
     * while it is null.
     */
    private static WindowManager wm = null;
    private static TextView tv = null;
    private static View mView = null;
    private static WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

    /**
     * Each call adds a new TextView window in place of the one an earlier call left. hide() removes
     * it. The static params are shared and overwritten by every show call.
     */
    public static void show(String text, Context context) {
        if (wm != null && tv != null) {
            wm.removeView(tv);
        }
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        tv = Util.getNewTextView(context);
        tv.setText(text);
        tv.setTextSize(20);

        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.windowAnimations = R.style.AnimRight;     //设置动画
        mParams.setTitle("Toast");
        // Not focusable and not touchable, so key and touch input go to the windows beneath; the
        // screen also stays on while the toast is up.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wm.addView(tv, mParams);//显示toast
    }

    public static void show(View view, Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = view;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Unlike the text toast, this window spans the full screen width.
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.windowAnimations = R.style.AnimToast;
        mParams.setTitle("Toast");
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wm.addView(mView, mParams);//显示toast
    }


    /**
     * Removes whichever of the two views is still added and clears each reference, then drops the
     * window manager so the next show fetches it again.
     */
    public static void hide() {
        if (wm != null) {
            if (tv != null) {
                wm.removeView(tv);
                tv = null;
            }
            if (mView != null) {
                wm.removeView(mView);
                mView = null;
            }
            if (tv == null && mView == null)
                wm = null;
        }
    }
}
