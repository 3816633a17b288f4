/*
 * Payment entry points that never charge. Both pay methods ignore the order data and report
 * payFailListener on the UI thread of the given activity.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;

/**
 * Alipay payment. The Alipay SDK is not in the app, so no payment is ever made: every order
 * answers unpaid (payFailListener).
 */
public class AliPayUtil {

    /**
     * Used only to post the callback to the UI thread.
     */
    private final Activity activity;

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order (number and pay type); answers unpaid.
     */
    public void goAlipay(String order_number, String pay_type, OrderPayCallBack mPayCallBack) {
        unpaid(mPayCallBack);
    }

    /**
     * Pays with the signed order info; answers unpaid.
     */
    public void goAliPay(String info, OrderPayCallBack mPayCallBack) {
        unpaid(mPayCallBack);
    }

    private void unpaid(final OrderPayCallBack mPayCallBack) {
        if (mPayCallBack == null) {
            return;
        }
        // runOnUiThread runs the callback at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPayCallBack.payFailListener();
            }
        });
    }
}
