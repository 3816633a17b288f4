package com.zenbefen.android.factory.list;

/**
 * Told when a list player is torn down, before the player is released.
 */
public interface OnDestoryListener {
    void destory();
}
