/*
 * Single-method callback that carries the permission decision back to the web component.
 */
package com.zenbefen.android.factory.util;

/**
 * The answer to a web page's permission request: true when granted.
 */
public interface IWebViewPermissionCallBack {
    void callback(boolean granted);
}
