/*
 * Single callback interface that passes the index of the picked dialog entry.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Told which entry of a menu dialog was picked.
 */
public interface DialogOnClickListener {

    void onDialogClick(int position);
}
