/*
 * Wraps the GT3 captcha SDK for the login flow and forwards its events to an IGeeTestCallBack. The
 * constructor builds the SDK config and then asks the server asynchronously whether captcha is
 * enabled; until that reply sets openGeeTest, startCheck skips the captcha and reports an empty
 * result. With captcha on, a button click in the SDK triggers register(), whose server data
 * reaches the SDK through registerSuccess. The dialog result then comes back with the server's
 * user_id added. Callers finish with showSuccessDialog or showFailedDialog, and pass rotation
 * changes and onDestroy through.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.zenbefen.android.factory.callback.IGeeTestCallBack;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeeTestUtil {
    /**
     * Static, so the host is read from config once per process by the first constructor and shared
     * by later instances.
     */
    private static String ADDRESS_DEFAULT_BASE = "";

    /**
     * Default for both timeout preferences, kept as a string because those preferences hold text
     * that is parsed with Integer.parseInt.
     */
    private static final String TIMEOUT_DEFAULT = "10000";
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    private Context mContext;
    private IGeeTestCallBack callBack;
    private String TAG = "GeeTestUtil";
    /**
     * Written only by checkState's response listeners; false until the check answers with code
     * 200.
     */
    private boolean openGeeTest = false;
    /**
     * Filled from register's response and added to each non-empty dialog result; stays empty if
     * registration has not returned a user_id.
     */
    private String userId = "";
    public GeeTestUtil(Context context) {
        this.mContext = context;

        if (TextUtils.isEmpty(ADDRESS_DEFAULT_BASE)){
            ADDRESS_DEFAULT_BASE = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"baseset/geetest_host","http://captcha-api.example/");
            // Guarantees the trailing slash that the API paths are appended to.
            if (!ADDRESS_DEFAULT_BASE.endsWith("/")){
                ADDRESS_DEFAULT_BASE += "/";
            }
        }

        init();
    }

    public boolean isOpenGeeTest() {
        return openGeeTest;
    }

    public void startCheck(IGeeTestCallBack callBack) {
        // Must be set before the SDK fires any event, because every listener method forwards to
        // this callback.
        this.callBack = callBack;
        if (isOpenGeeTest()) {
            gt3GeetestUtils.startCustomFlow();
        } else {
            // With captcha off, or its check still pending, the caller gets an empty result at
            // once and goes on without a dialog.
            callBack.onDialogResult("");
        }
    }

    /**
     * 注册完成，开始验证
     */
    public void registerSuccess(JSONObject returnJO) {
        // A null returnJO arrives here when registration failed or its reply had no data object.
        gt3ConfigBean.setApi1Json(returnJO);
        gt3GeetestUtils.getGeetest();
    }

    public void showSuccessDialog(String msg) {
        if (isOpenGeeTest()) {
            gt3GeetestUtils.showSuccessDialog();
        } else { // 走自己的逻辑
            // Without captcha the toast replaces the SDK dialog and success is reported with an
            // empty result; the failure path below only shows the toast and calls no callback.
            CustomToast.showToast(mContext,msg);
            callBack.onSuccess("");
        }
    }

    /**
     * 验证失败
     */
    public void showFailedDialog(String msg) {
        if (isOpenGeeTest()) {
            gt3GeetestUtils.showFailedDialog();
        } else { // 走自己的逻辑
            CustomToast.showToast(mContext,msg);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        //在activity中加上它，就可以让dialog在屏幕旋转之后正常显示
        gt3GeetestUtils.changeDialogLayout();
    }

    // 释放资源
    public void onDestroy() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
    }

    private void init() {
        gt3GeetestUtils = new GT3GeetestUtils(mContext);

        /*
          配置bean文件
         */
        gt3ConfigBean = new GT3ConfigBean();
        /*
          设置验证模式
         */
        gt3ConfigBean.setPattern(1);

        // 从Preference读取返回键、点击灰色区域、语言和超时设置
        SharedPreferences startPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(startPreference.getBoolean("settings_switch_key_back", true));
        gt3ConfigBean.setCanceledOnTouchOutside(startPreference.getBoolean("settings_switch_background", true));
        gt3ConfigBean.setLang(startPreference.getString("settings_language",null));
        // A stored value that is not a number makes Integer.parseInt throw out of the constructor.
        gt3ConfigBean.setTimeout(Integer.parseInt(startPreference.getString("settings_timeout_load_web", TIMEOUT_DEFAULT)));
        gt3ConfigBean.setWebviewTimeout(Integer.parseInt(startPreference.getString("settings_timeout_h5", TIMEOUT_DEFAULT)));
        // 设置切换手机服务节点
        gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
        // 设置加载动画
        GT3LoadImageView loadImageView = new GT3LoadImageView(mContext);
        loadImageView.setIconRes(R.drawable.geetest_loading);
        loadImageView.setLoadViewWidth(48);
        loadImageView.setLoadViewHeight(48);
        gt3ConfigBean.setLoadImageView(loadImageView);
        // 过极验二次验证流程回调
        gt3ConfigBean.setListener(new GT3Listener() {
            @Override
            public void onDialogReady(String duration) {
                Log.e(TAG, "[onDialogReady]" + duration);
                callBack.onDialogReady(duration);
            }

            @Override
            public void onReceiveCaptchaCode(int captchaCode) {
                Log.e(TAG, "[onReceiveCaptchaCode]" + captchaCode);
                // Only code 1 maps to true; any other code is passed on as false.
                callBack.onReceiveCaptchaCode(captchaCode == 1);
            }

            @Override
            public void onDialogResult(String result) {
                Log.e(TAG, "[onDialogResult]" + result);
                // Empty results pass through unchanged; a result that is not JSON is passed on as
                // received, since the catch keeps the original string.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.put("user_id", userId);
                        result = jsonObject.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                callBack.onDialogResult(result);
            }

            @Override
            public void onStatistics(String statistics) {
                Log.e(TAG, "[onStatistics]" + statistics);
                callBack.onStatistics(statistics);
            }

            @Override
            public void onClosed(int type) {
                Log.e(TAG, "[onClosed]" + type);
                callBack.onClosed(type);
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "[onSuccess]" + result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                Log.e(TAG, "[onFailed]" + gt3ErrorBean.toString());
                callBack.onFailed(gt3ErrorBean.toString());
            }

            @Override
            public void onButtonClick() {
                Log.e(TAG, "[onButtonClick]");
                callBack.onButtonClick();
                // When customRegister returns true the caller handles registration itself and
                // register() is skipped.
                if (!callBack.customRegister()){
                    //自己的极验逻辑回调去判断，有特殊业务时执行自己的业务逻辑，不需要则调用原本的逻辑
                    register();
                }
            }
        });

        gt3GeetestUtils.init(gt3ConfigBean);

        // Fires the enablement check without waiting; its answer arrives later through the request
        // listeners.
        checkState();
    }

    private void checkState() {
        Map<String, String> param = new HashMap<>();
        param.put("product_name", "M2O-Plus");
        param.put("client_type", "android");
        param.put("custom_appid", Variable.CUSTOMER_ID);
        // Timestamp is whole seconds since the epoch.
        param.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        String url = ConfigureUtils.getUrl(ADDRESS_DEFAULT_BASE + "api/geetest/app/check");
        String queryUrl = ConfigureUtils.getUrl(url, param);
        DataRequestUtil.getInstance(mContext).request(queryUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                int code = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.optInt("code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only code 200 enables captcha; any other code, a body that is not JSON (code
                // stays 0) or a network error leaves it off.
                if (code == 200) {
                    openGeeTest = true;
                } else {
                    openGeeTest = false;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                openGeeTest = false;
            }
        });
    }


    /**
     * 二次验证 注册
     */
    private void register() {
        String url = ADDRESS_DEFAULT_BASE + "api/geetest/app/register";
        url = ConfigureUtils.getUrl(url);
        HashMap<String, Object> param = new HashMap<>();
        param.put("product_name", "M2O-Plus");
        param.put("client_type", "android");
        param.put("custom_appid", Variable.CUSTOMER_ID);
        param.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                JSONObject returnJO = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If data is missing, returnJO stays null; if only user_id is missing,
                    // returnJO is kept but userId keeps its previous value.
                    returnJO = jsonObject.getJSONObject("data");
                    userId = returnJO.getString("user_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                registerSuccess(returnJO);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A failed request also reaches registerSuccess, with null as the server data.
                registerSuccess(null);
            }
        }, param);
    }
}
