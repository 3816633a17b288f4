/*
 * A narrow view of a list that a data loader works against: the loader receives it in each
 * onLoadMore call and answers through it. In RecyclerViewLayout, showData and showDataComment
 * choose the data or the empty state from the adapter's item count, and only setPullLoadEnable
 * switches paging on or off.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * What a data loader may do with the list that asked it for a page: hand it the adapter, end the
 * refresh, switch paging on or off, and show the data, the empty state or the failure state.
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    void setAdapter(BaseSimpleRecycleAdapter adapter);

    void setItemAnimator(RecyclerView.ItemAnimator animator);

    void showData(boolean isLastPage);

    void showDataComment(boolean isLastPage);

    void showSuccess();

    void showFailure();

    void showEmpty();

    void showCommentEmpty();

    void setEmpty_tip(String tip);

    void stopRefresh();

    void startRefresh();

    void setPullLoadEnable(boolean loadEnable);

    void setPullRefreshEnable(boolean enabled);

    void setListLoadCall(RecyclerDataLoadListener listener);
}
