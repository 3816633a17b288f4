/*
 * Single-method callback that receives the position of a newly selected page.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told the index of the page (tab) that became selected.
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
