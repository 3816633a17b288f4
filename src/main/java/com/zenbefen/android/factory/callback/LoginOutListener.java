/*
 * A single callback with no arguments, so listeners learn only that sign-out finished.
 */
package com.zenbefen.android.factory.callback;

/**
 * Hears that the member has been signed out (LoginBaseUtil.loginOut).
 */
public interface LoginOutListener {

    void loginOutSuccess();
}
