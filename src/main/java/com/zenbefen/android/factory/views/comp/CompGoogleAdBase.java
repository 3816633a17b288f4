/*
 * An abstract FrameLayout with only a context constructor; a subclass supplies the banner's child
 * views, which FrameLayout stacks in the same frame.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The base of the ad banner components (CompUtil.getCompGoogleAd makes one by its class name):
 * a frame that the list puts over or above its content. The app has no ad SDK, so no component
 * extends it here.
 */
public abstract class CompGoogleAdBase extends FrameLayout {

    public CompGoogleAdBase(Context context) {
        super(context);
    }
}
