/*
 * Loads images through ImageLoaderUtil into an ImageView or a listener, with BaseApplication as
 * the app. The first test hands over a bitmap and polls the main looper until a BitmapDrawable
 * replaces the placeholder. The second passes an empty URL and checks that a placeholder is set
 * and that the listener's failure callback runs before the call returns.
 */
package com.zenbefen.android.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pictures go through core.ImageLoader and Glide into the view, or to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImageLoadingTest {

    @Test
    public void aBitmapIsShownInTheView() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // Attaching the view and idling lets it be laid out and get a size before the load starts.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // A small red bitmap, 20 by 10 pixels, with distinct sides.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        ImageLoaderUtil.loadingImg(activity, bitmap, view, ImageLoaderUtil.loading_50);
        // Glide decodes off the main thread; the placeholder (a shape) shows until the bitmap comes.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the bitmap reaches the view", view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anEmptyUrlShowsThePlaceholderAndFailsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageLoaderUtil.loadingImg(activity, "", view, ImageLoaderUtil.loading_400, 100, 100);
        // No idling happens before this check, so the placeholder for an empty URL is set before
        // loadingImg returns.
        assertNotNull(view.getDrawable());

        // A one-element array lets the anonymous listener record the call.
        final boolean[] failed = new boolean[1];
        ImageLoaderUtil.loadingImg(activity, "", new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
            }

            @Override
            public void onLoadFailed() {
                failed[0] = true;
            }
        });
        // Checked right after the call with no idling, so the failure for an empty URL is reported
        // before loadingImg returns.
        assertTrue(failed[0]);
    }
}
