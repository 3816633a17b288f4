/*
 * Routes payment requests to an AliPayUtil or the shared WeiXinPayUtil for one Activity. Each
 * channel has two entry points: one passes an order number and pay type so the helper fetches the
 * signing data itself, and the other passes an already signed info string that is handed on
 * unchanged.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;

public class CommonPayUtil {

    private AliPayUtil aliPayUtil;
    private WeiXinPayUtil weiXinPayUtil;
    private Activity activity;

    public CommonPayUtil(Activity activity) {
        this.activity = activity;
        aliPayUtil = new AliPayUtil(activity);
        weiXinPayUtil = WeiXinPayUtil.getInstance(activity);
    }

    private static CommonPayUtil mInstance;

    public static synchronized CommonPayUtil getInstance(Activity activity) {
        // A call with a different Activity rebuilds the instance, so the cached helpers are always
        // bound to the Activity of the latest call.
        if (mInstance == null || mInstance.activity != activity) {
            mInstance = new CommonPayUtil(activity);
        }
        return mInstance;
    }

    public void goAlipay(String order_number, String pay_type, OrderPayCallBack mPayCallBack) {
        aliPayUtil.goAlipay(order_number, pay_type, mPayCallBack);
    }

    public void goAlipay(String info, OrderPayCallBack mPayCallBack) {
        aliPayUtil.goAliPay(info, mPayCallBack);
    }

    public void goWeiXinPay(String order_number, String pay_type, OrderPayCallBack mPayCallBack) {
        weiXinPayUtil.goWeiXinPay(order_number, pay_type, mPayCallBack);
    }

    public void goWeiXinPay(String info, OrderPayCallBack mPayCallBack) {
        weiXinPayUtil.goWeiXinPay(info, mPayCallBack);
    }

}
