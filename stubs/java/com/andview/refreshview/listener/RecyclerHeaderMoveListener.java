// Stand-in for XRefreshView (com.andview.refreshview), which Maven Central does not serve: only the members
// that the app calls.
package com.andview.refreshview.listener;

/**
 * Stand-in for XRefreshView's header move listener (com.andview.refreshview, not on Maven
 * Central): told how far the refresh header is pulled down.
 */
public interface RecyclerHeaderMoveListener {
    void onHeaderMove(double headerMovePercent, int offsetY);
}
