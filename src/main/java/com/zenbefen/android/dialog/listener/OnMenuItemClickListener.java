/*
 * BottomMenu calls it after dismissing; index counts from 0.
 */
package com.zenbefen.android.dialog.listener;

/**
 * A tap on an item of a bottom menu: its text and its position in the list.
 */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
