/*
 * Single callback interface that reports a live's reminder state, true when the reminder is set.
 */
package com.zenbefen.android.factory.listener;

/**
 * Told the new reminder state after a live's start reminder was set or cancelled.
 */
public interface SpotRemindListener {
    void setRemindStatue(boolean isRemind);
}
