/*
 * Two static helpers for the share screens: a dp-to-pixel conversion that defers to Util.toDip,
 * and a visibility setter that tolerates views a layout does not have.
 */
package com.zenbefen.android.factory.utils;

import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * Small helpers of the share screens: sizes in dp and the visibility of their rows.
 */
public class ShareCommonUtil {

    /**
     * dp to pixels on this screen.
     */
    public static int toDip(float dp) {
        return Util.toDip(dp);
    }

    /**
     * Sets the visibility of a view that may be missing from a screen's layout.
     */
    public static void setVisibility(View view, int visibility) {
        // A null view is skipped, and setVisibility is called only when the value actually
        // changes, so repeated calls with the same value do no work.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
