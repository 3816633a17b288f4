/*
 * Single request method that lets a web component pass its permission prompts to the screen that
 * hosts it.
 */
package com.zenbefen.android.factory.util;

/**
 * Asks the hosting screen for the permissions a web page needs (record, camera ...).
 */
public interface IWebViewPermission {
    void requestWebPermission(String[] permissionArray, IWebViewPermissionCallBack iWebViewPermissionCallBack);
}
