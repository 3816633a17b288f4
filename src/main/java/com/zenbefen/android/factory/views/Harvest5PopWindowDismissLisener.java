/*
 * Callback that an outside-touch dismissal of Harvest5SmartPopupWindow invokes after closing.
 */
package com.zenbefen.android.factory.views;

/**
 * Told when a Harvest5SmartPopupWindow is closed by a touch outside it.
 */
public interface Harvest5PopWindowDismissLisener {
    void disMisss();
}
