package com.zenbefen.android.factory.interfaces;

/**
 * A callback for "then do this": a listener overrides the form that its caller calls.
 */
public abstract class DoNextListener {

    public void doNext() {
    }

    public void doNext(Object object) {
    }

    public void doNext(String value, Object object) {
    }
}
