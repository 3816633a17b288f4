package com.zenbefen.android.factory.interfaces;

/**
 * Told which item of a list was clicked: a listener overrides the form that its adapter calls.
 */
public abstract class OnItemClickListener {

    public void setOnItemClickListener(Object object) {
    }

    public void setOnItemClickListener(int position) {
    }

    public void setOnItemClickListener(int position, Object object) {
    }
}
