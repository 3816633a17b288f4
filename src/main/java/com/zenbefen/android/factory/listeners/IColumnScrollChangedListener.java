package com.zenbefen.android.factory.listeners;

/**
 * Told how far a column's list has scrolled, so that the bars above it can fade.
 */
public interface IColumnScrollChangedListener {

    /** The list moved by dy pixels. */
    void setDy(int dy);

    /** The list is scrollY pixels from its top. */
    void setScrollY(int scrollY);

    /** The list's content is currentY pixels from its top. */
    void setBackgroundAlpha(int currentY);
}
