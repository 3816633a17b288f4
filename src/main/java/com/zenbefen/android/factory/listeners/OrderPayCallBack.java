/*
 * Callback interface with one method for each way a payment can end: success, failure or cancel.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Told how a payment ended.
 */
public interface OrderPayCallBack {

    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
