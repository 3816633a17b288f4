package com.zenbefen.android.factory.views;

import android.view.View;

/**
 * The click listener that views of this package implement by its short name; it is the platform's
 * View.OnClickListener, so such a view can be passed to setOnClickListener.
 */
public interface OnClickListener extends View.OnClickListener {
}
