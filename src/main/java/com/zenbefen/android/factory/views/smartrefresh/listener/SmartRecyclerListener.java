/*
 * Loaders call back through these methods. A page ends in showData, or its comment or search
 * variant, with isLastPage, or in one of the empty calls or showFailure. The pull directions can
 * be switched on and off.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * What a data loader may do with the smart list that asked it for a page.
 */
public interface SmartRecyclerListener {
    BaseSimpleSmartRecyclerAdapter getAdapter();

    void showData(boolean isLastPage);

    void showDataComment(boolean isLastPage);

    void showDataSearch(boolean isLastPage);

    void showData(boolean isLastPage, boolean isComment, boolean isSearch);

    void showSuccess();

    void showFailure();

    void showEmpty();

    void showSearchEmpty();

    void showCommentEmpty();

    void showEmpty(boolean isComment, boolean isSearch);

    void stopRefresh();

    void startRefresh();

    void setPullLoadEnable(boolean loadEnable);

    void setPullRefreshEnable(boolean enabled);
}
