/*
 * The two calls the history views make on their host: doSubscribe starts a subscription, and
 * isSubscribe reports the current state.
 */
package com.zenbefen.android.factory.views;

/**
 * Implemented by the screen that hosts a live room's history views: it subscribes to the room's
 * host and tells whether the user already has.
 */
public interface SubscribeCallback {
    void doSubscribe();

    boolean isSubscribe();
}
