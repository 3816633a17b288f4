/*
 * Plain holder with public mutable fields; object is untyped, so a receiver must cast it to
 * whatever the sender stored.
 */
package com.zenbefen.android.library.bean;

/**
 * A message on the app's event bus: sign names the module (or screen) it is for, action what
 * happened, object what goes with it.
 */
public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
