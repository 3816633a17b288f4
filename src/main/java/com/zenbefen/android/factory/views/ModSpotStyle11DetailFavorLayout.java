/*
 * Takes all its behaviour from SpotFavorLayout unchanged, passing the two usual view constructors
 * through so it works from code and from layouts.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating hearts above the like button of the style-11 live detail.
 */
public class ModSpotStyle11DetailFavorLayout extends SpotFavorLayout {
    public ModSpotStyle11DetailFavorLayout(Context context) {
        super(context);
    }

    public ModSpotStyle11DetailFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
