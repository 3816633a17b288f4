/*
 * Single callback interface that hands over a live's synced heart total.
 */
package com.zenbefen.android.factory.listener;

/**
 * Told the server's total of hearts (likes) of a live after a sync.
 */
public interface SpotNewHeartSyncListener {
    void spotNewHeartSync(int count);
}
