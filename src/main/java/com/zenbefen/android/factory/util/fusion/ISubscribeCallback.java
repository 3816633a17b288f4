/*
 * Reports a subscribe or unsubscribe request through three calls, its start, its success and its
 * error, where the last two also carry a message.
 */
package com.zenbefen.android.factory.util.fusion;

/**
 * Told how a subscribe (or unsubscribe) request goes: isSubscribe is the state that it asks for
 * (startSubscribe) or that the account has afterwards (subscribeSuccess, subscribeError).
 */
public interface ISubscribeCallback {

    void startSubscribe(boolean isSubscribe);

    void subscribeSuccess(boolean isSubscribe, String message);

    void subscribeError(boolean isSubscribe, String message);
}
