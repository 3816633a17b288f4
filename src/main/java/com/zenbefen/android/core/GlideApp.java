/*
 * Static entry point that wraps Glide.with(context) in a new GlideRequests on each call; Glide
 * ties the loads to that context's lifecycle.
 */
package com.zenbefen.android.core;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point of ImageLoader's Glide loads; what Glide's annotation processor would generate for
 * an app module with no extensions: with(context) gives the request manager whose loads are
 * GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.with(context));
    }
}
