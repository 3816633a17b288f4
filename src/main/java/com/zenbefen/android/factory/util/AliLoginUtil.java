/*
 * Wraps PhoneNumberAuthHelper's phone-number login for one Activity. The constructor creates the
 * helper with a shared TokenResultListener, feeds it the SDK info from ConfigureUtils, and then
 * builds the page config. auth stores the caller's callback, re-registers the listener, configures
 * the page and asks for a login token. The listener passes a token to success and every other
 * result code to info.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.util.Log;

import com.zenbefen.android.factory.util.config.BaseUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class AliLoginUtil {
    private Activity mActivity;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private BaseUIConfig mUIConfig;  // 页面初始化配置信息
    private TokenResultListener mTokenResultListener; // 唤起信息回调协议体
    public static String TAG = "AliLoginUtil";

    private IAliLoginCallBack ailiUtilCallBack;


    public AliLoginUtil(Activity mAct) {
        // sdkInit must run before BaseUIConfig.init, because it assigns the mPhoneNumberAuthHelper
        // that init receives.
        this.mActivity = mAct;
        sdkInit(ConfigureUtils.getMultiValue(ConfigureUtils.attrs_map, "android_authsdkinfo", ""));
        mUIConfig = BaseUIConfig.init(4, mActivity, mPhoneNumberAuthHelper);
    }

    private void sdkInit(String authSdkInfo) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // Example: code 600001 is logged here and, since it is not 600000, also
                    // reaches info in the else branch below.
                    if ("600001".equals(ret.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + s);

                    }

                    if ("600000".equals(ret.getCode())) { //获取token成功
                        Log.i(TAG, "获取token成功");
                        // Detaching the listener after a token means no further results reach this
                        // object until auth attaches it again.
                        mPhoneNumberAuthHelper.setAuthListener(null);

                        if (ailiUtilCallBack != null) {
                            ailiUtilCallBack.success(ret.getToken());
                        }

                    } else {
                        if (ailiUtilCallBack != null) {
                            ailiUtilCallBack.info(ret.getCode(), ret.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is reported as code "-2", with the raw
                    // string as the message.
                    e.printStackTrace();
                    if (ailiUtilCallBack != null) {
                        ailiUtilCallBack.info("-2", s);
                    }
                }

            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    if (ailiUtilCallBack != null) {
                        ailiUtilCallBack.info(ret.getCode(), ret.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ailiUtilCallBack != null) {
                        ailiUtilCallBack.info("-2", s);
                    }
                }
                // Failure always detaches the listener, even when parsing threw.
                mPhoneNumberAuthHelper.setAuthListener(null);

            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mTokenResultListener);
        // 设置日志可用
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        //设置sdk info
        mPhoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);
    }


    /**
     * Only the latest callback is kept; a second auth call before the first result replaces it.
     * getInstance is called again with the listener because both result handlers set it to null.
     */
    public void auth(IAliLoginCallBack callBack) {
        this.ailiUtilCallBack = callBack;
        // 再次配置监听器
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mTokenResultListener);
        mUIConfig.configAuthPage();
        // 唤起授权页，成功与失败的结果，都由协议体 TokenResultListener 接收
        mPhoneNumberAuthHelper.getLoginToken(mActivity, 5000);
    }

    public void onResume() {
        if (mUIConfig != null) {
            mUIConfig.onResume();
        }
    }

    /**
     * 关闭授权页
     */
    public void quitLoginPage() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }

    }

}
