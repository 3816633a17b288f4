/*
 * Wraps one RequestManager. The as methods start a builder for a result type, and the load
 * shortcuts start a Drawable builder and set its source. Instances come only through
 * GlideApp.with, since the constructor is package-private.
 */
package com.zenbefen.android.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Glide's RequestManager for one context, with the loads ImageLoader makes typed as GlideRequest.
 */
public class GlideRequests {

    /**
     * Glide's manager for the context passed to GlideApp.with.
     */
    private final RequestManager requestManager;

    GlideRequests(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public GlideRequest<Bitmap> asBitmap() {
        return new GlideRequest<>(Bitmap.class, requestManager.asBitmap());
    }

    public GlideRequest<GifDrawable> asGif() {
        return new GlideRequest<>(GifDrawable.class, requestManager.asGif());
    }

    public GlideRequest<Drawable> asDrawable() {
        return new GlideRequest<>(Drawable.class, requestManager.asDrawable());
    }

    /**
     * Returns a Drawable builder with the source set; it still needs into(...) or another terminal
     * RequestBuilder call to start the load.
     */
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    public GlideRequest<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public GlideRequest<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    public GlideRequest<Drawable> load(String url) {
        return asDrawable().load(url);
    }

    /**
     * Cancels any load bound to the view.
     */
    public void clear(View view) {
        requestManager.clear(view);
    }
}
