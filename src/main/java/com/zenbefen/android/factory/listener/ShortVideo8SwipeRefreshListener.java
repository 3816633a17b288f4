/*
 * Single refresh callback that receives the RecyclerView and an isPl flag.
 */
package com.zenbefen.android.factory.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ShortVideo8SwipeRefreshListener {

    void onRefresh(RecyclerView recyclerView, boolean isPl);
}
