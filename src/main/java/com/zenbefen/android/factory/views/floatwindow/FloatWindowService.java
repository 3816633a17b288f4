/*
 * A started service that owns at most one overlay view. The first start command picks the view
 * kind from the FloatViewUtil flags, places it and adds it to the window manager. Every start
 * command then passes along any new bundle and asks the view to show its data. If adding the view
 * fails, the service stops itself; onDestroy tells the view to finish and removes it.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

/**
 * Shows the floating window over the other screens: the quick entry (FloatStyle1View), a media
 * item (MediaFloatView) or the audio player (MXUFloatView), as FloatViewUtil's flags say. A start
 * with new data ("media_data") updates the shown window; stopping the service closes it.
 */
public class FloatWindowService extends Service {
    private WindowManager windowManager;
    private FloatView floatView;
    private WindowManager.LayoutParams params;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null bundle, which the first view may be built with.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("media_data");
        if (floatView == null) {
            // The quick-entry flag wins over the media flag. With neither set, the audio player is
            // used, and it gets no bundle in its constructor.
            if (FloatViewUtil.OPENSHOWQUICKENTRY) {
                floatView = new FloatStyle1View(this, bundle);
            } else if (FloatViewUtil.openMediaFloat) {
                floatView = new MediaFloatView(this, bundle);
            } else {
                floatView = new MXUFloatView(this);
            }
            params = new WindowManager.LayoutParams();
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older versions use
            // TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // Touches outside the small window go to the screen below, and the window never takes
            // key focus.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The gravity puts the origin at the top left, so x is the left edge. For example, on
            // a 1080-pixel-wide screen a 200-pixel-wide view starts at x 880, flush right. A view
            // reporting width 0 starts at x 1080. y puts the top at half the screen height.
            params.x = getResources().getDisplayMetrics().widthPixels - (floatView.getViewWidth() > 0 ? floatView.getViewWidth() : 0);
            params.y = getResources().getDisplayMetrics().heightPixels / 2;
            floatView.setParams(params);
            try {
                // addView throws when the app may not draw over other apps, among other failures.
                windowManager.addView(floatView, params);
            } catch (Exception e) {
                // no overlay permission: nothing is shown
                floatView = null;
                stopSelf();
                // The view is dropped so that a later start command tries again from scratch.
                return START_NOT_STICKY;
            }
        }
        // Without a bundle the view keeps its earlier data, but setData still runs.
        if (bundle != null) {
            floatView.updateData(bundle);
        }
        floatView.setData();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            floatView.onDestroy();
            try {
                // removeView can throw if the view is not attached; that is ignored so the service
                // still finishes.
                windowManager.removeView(floatView);
            } catch (Exception e) {
                // already gone
            }
            floatView = null;
        }
        super.onDestroy();
    }
}
