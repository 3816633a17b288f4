/*
 * Builds a new core ImageLoader for each call and shows it at once. It either loads with no view
 * and hands the result to a listener, or loads into an ImageView with a size and placeholder and
 * failure images. Nothing is kept between calls.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.core.ImageLoader;
import com.zenbefen.android.inter.LoadingImageListener;

/**
 * Static shortcuts over core.ImageLoader.
 */
public class HGLImageLoader {

    /**
     * Loads the url without a view; the listener gets the Bitmap or the failure.
     */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        // No imageView is set on the builder, so the listener is the only way the result comes
        // back.
        new ImageLoader.Builder(context).url(url).loadListener(listener).build().show();
    }

    /**
     * Loads the url (a GIF plays) into the view at the given size, with placeholder and failure
     * images; the listener, when given, hears the result.
     */
    public static void loadingGifImg(Context context, String url, ImageView imageView, int width, int height,
                                     int placeholderResId, int failureResId, LoadingImageListener listener) {
        new ImageLoader.Builder(context).url(url).imageView(imageView).width(width).height(height)
                .placeholderResId(placeholderResId).failureResId(failureResId).loadListener(listener).build().show();
    }
}
