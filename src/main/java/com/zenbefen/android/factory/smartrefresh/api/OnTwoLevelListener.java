/*
 * Its single boolean answer, given only the layout, is the whole decision; no offset or percent is
 * passed to weigh it.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import androidx.annotation.NonNull;

/**
 * Asked whether the second floor opens when the header is released past its floor rate.
 */
public interface OnTwoLevelListener {
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
