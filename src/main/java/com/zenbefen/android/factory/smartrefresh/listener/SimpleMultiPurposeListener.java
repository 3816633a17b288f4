/*
 * Every callback has an empty body, so a subclass overrides only the events it needs. onRefresh
 * and onLoadMore receive the layout, whose finishRefresh or finishLoadMore can then be called. The
 * two moving callbacks receive the header or footer with its drag state, percent, offset, height
 * and extend height.
 */
package com.zenbefen.android.factory.smartrefresh.listener;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * Listener of SmartRefreshLayout with empty bodies: override what is needed.
 */
public class SimpleMultiPurposeListener {

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
    }
}
