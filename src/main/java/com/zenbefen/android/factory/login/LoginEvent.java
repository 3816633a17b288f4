/*
 * Immutable result holder that LoginUtil both hands to its waiting listener and posts on EventBus.
 */
package com.zenbefen.android.factory.login;

/**
 * Posted on the EventBus when a sign-in ends; success tells whether a member is signed in.
 */
public class LoginEvent {

    private boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
