/*
 * Single callback interface that forwards a list window's new visibility value to whatever drives
 * its headers.
 */
package com.zenbefen.android.factory.listener;

/**
 * Told when the window of a list changes visibility (View.VISIBLE, View.GONE ...), so that
 * running headers (marquees) pause and go on.
 */
public interface OnWindowVisibilityChangedListener {
    void setOnWindowVisibilityChangedListener(int visibility);
}
