/*
 * Subclass of Glide's RequestBuilder that only narrows the return type of load, so chained calls
 * stay GlideRequest; GlideRequests creates it from a RequestManager builder.
 */
package com.zenbefen.android.core;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

/**
 * Glide's RequestBuilder whose load methods keep the GlideRequest type, for ImageLoader.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only GlideRequests makes these; it takes the other builder's settings
     * with the given result class.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        // The cast relies on super.load returning a builder of this runtime class; the other three
        // overloads do the same.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> load(String url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }
}
