package com.zenbefen.android.factory.view;

import android.view.View;

/**
 * The click listener of the views of this package: a view's header ("implements OnClickListener")
 * names it by its simple name, which there means this type, not View.OnClickListener.
 */
public interface OnClickListener extends View.OnClickListener {
}
