/*
 * Callbacks that LoginUtil invokes when a sign-in ends; only the success callback has to be
 * implemented.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * What a screen does once a sign-in that it asked for through LoginUtil ends.
 */
public abstract class ILoginListener {

    private String sign;

    public ILoginListener() {
    }

    public ILoginListener(String sign) {
        this.sign = sign;
    }

    public abstract void onLoginSuccess(Context context);

    /**
     * LoginUtil calls this for a false result; it does nothing by default.
     */
    public void onLoginCancel(Context context) {
    }

    public void onLoginFailure(Context context) {
    }
}
