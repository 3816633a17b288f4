/*
 * One int callback, where the sign of offset tells whether a header or a footer moved the content.
 */
package com.zenbefen.android.factory.smartrefresh.listener;

/**
 * Told how far the list content is moved by a pulled header (positive) or footer (negative), so
 * that views floating over the list can move along.
 */
public interface SmartRecycleMoveListener {
    void onMove(int offset);
}
