// Stand-in for XRefreshView (com.andview.refreshview), which Maven Central does not serve: only the members
// that the app calls.
package com.andview.refreshview.callback;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * Stand-in for XRefreshView's header callback (com.andview.refreshview, not on Maven Central):
 * what a custom header view is told as the header is pulled and the refresh runs.
 */
public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();

    void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener);
}
