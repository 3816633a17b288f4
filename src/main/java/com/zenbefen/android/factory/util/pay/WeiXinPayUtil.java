/*
 * Launches WeChat payments through the WeChat open SDK and reports the outcome to an
 * OrderPayCallBack. In one path getWeiXinSign asks the server for signed pay parameters by order
 * number and pay type. In the other the caller supplies that JSON directly. Both paths end in
 * payWei, which builds a PayReq and sends it to the WeChat app. The result arrives later as a
 * broadcast with action package name plus ".weixinPay". The receiver maps its "state" extra to
 * success, cancel or fail on the callback stored by the last goWeiXinPay call.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.comppayunion.R;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeiXinPayUtil {

    private Activity activity;

    private WeiXinPayCallBroadCastReceiver callBroadCastReceiver;

    /**
     * Each goWeiXinPay overwrites this, so an incoming broadcast is always delivered to the
     * callback of the latest call.
     */
    private OrderPayCallBack mPayCallBack;

    public WeiXinPayUtil(Activity activity) {
        this.activity = activity;
        callBroadCastReceiver = new WeiXinPayCallBroadCastReceiver();
        IntentFilter filter = new IntentFilter(activity.getPackageName() + ".weixinPay");
        // From API 33 a receiver registered at runtime must declare an export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(callBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(callBroadCastReceiver, filter);
        }
    }

    private static WeiXinPayUtil mInstance;

    public static synchronized WeiXinPayUtil getInstance(Activity activity) {
        // For a different Activity, the old receiver is unregistered from the Activity it was
        // registered on before a new instance registers its own, so only one receiver stays
        // active. The IllegalArgumentException thrown when it is already unregistered is only
        // logged.
        if (mInstance != null && mInstance.activity != activity) {
            try {
                mInstance.activity.unregisterReceiver(mInstance.callBroadCastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mInstance = null;
        }
        if (mInstance == null) {
            mInstance = new WeiXinPayUtil(activity);
        }
        return mInstance;
    }

    public void goWeiXinPay(String order_number, String pay_type, OrderPayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
        getWeiXinSign(order_number, pay_type);
    }

    public void goWeiXinPay(String info, OrderPayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
        // An empty info shows an error toast and returns without calling any callback method.
        if (!Util.isEmpty(info)) {
            payWei(info);
        } else {
            CustomToast.showToast(activity, "加密信息出错");
        }
    }

    private void getWeiXinSign(String order_number, String pay_type) {
        // A cancelable progress dialog covers the sign request; both response listeners dismiss it
        // first.
        final ProgressDialog mDialog = MMProgress.showProgressDlg(activity, "", "正在唤起支付...", true, true, null);

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "payOrder/" + "get_pay_sign");
        // Order number and pay type are appended as raw query parameters, without URL encoding.
        url += "&order_number=" + order_number + "&pay_type=" + pay_type;

        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                String sign = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    sign = JsonUtil.parseJsonBykey(jsonObject, "data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the response is not JSON or has no "data" value, sign stays empty and the
                // flow ends silently: no toast and no callback.
                if (!Util.isEmpty(sign)) {
                    payWei(sign);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The connection-error toast appears only while Util.isConnected() reports true;
                // otherwise the failure is silent.
                if (Util.isConnected()) {
                    CustomToast.showToast(activity, R.string.error_connection, 100);
                }
            }
        });
    }

    private void payWei(String sign) {
        // Fields start as empty strings, and optString also yields "" for missing keys. Malformed
        // or partial JSON therefore still produces a PayReq with blank fields instead of throwing.
        String appId = "", partnerId = "", prepayId = "", packageValue = "", nonceStr = "", timeStamp = "", signResult = "";
        try {
            JSONObject jsonObject = new JSONObject(sign);
            appId = jsonObject.optString("appid");
            partnerId = jsonObject.optString("partnerid");
            prepayId = jsonObject.optString("prepayid");
            packageValue = jsonObject.optString("package");
            nonceStr = jsonObject.optString("noncestr");
            timeStamp = jsonObject.optString("timestamp");
            signResult = jsonObject.optString("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The SDK handle is created and registered with the app id from Variable on each payment,
        // while the appId inside the request comes from the server data.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Variable.WEIXIN_APP_ID);
        api.registerApp(Variable.WEIXIN_APP_ID);
        // Without the WeChat app installed only a toast is shown, and no callback fires.
        if (!api.isWXAppInstalled()) {
            CustomToast.showToast(activity, R.string.install_wx_client, 100);
        } else {
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = signResult;
            api.sendReq(request);
        }
    }

    private class WeiXinPayCallBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The value 0 maps to success and -2 to cancel. Every other value, including the -1
            // default when the extra is missing, is treated as failure.
            int errCode = intent.getIntExtra("state", -1);
            switch (errCode) {
                case 0:
                    if (mPayCallBack != null) {
                        mPayCallBack.paySuccessListener();
                    }
                    break;
                case -2:
                    if (mPayCallBack != null) {
                        mPayCallBack.payCancleListener();
                    }
                    break;
                default:
                    if (mPayCallBack != null) {
                        mPayCallBack.payFailListener();
                    }
                    break;
            }
        }
    }

}
