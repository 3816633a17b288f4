package com.zenbefen.android.factory.views.popupview.listener;

import android.view.View;

/**
 * Told when the ad of a popup is opened (its link and the tapped view) or the popup is closed.
 */
public interface OnAdPopupClickListener {
    void open(String outLink, View view);

    void close();
}
