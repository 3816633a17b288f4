/*
 * Loads province data for the harvest map and sends follow and unfollow requests, reporting
 * results through the two listener interfaces declared at the end. getMapProvince first hands any
 * cached copy, stored in the local database under the request URL, to onLocalResp, then always
 * queries the network and refreshes that cache when the reply holds data. The subscribe pair
 * checks Variable.SETTING_USER_TOKEN and runs the login flow first when it is empty. It then calls
 * startSubscribe and posts the request with an operation field, and each request ends in a single
 * call to success or error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestMapBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ModHarvestMapApiUtil {

    /**
     * 获取省份数据
     */
    public static void getMapProvince(Context mContext, boolean hasLocalData, String url, final MapProvinceListener mapProvinceListener) {
        if (hasLocalData) {
            // The cache row is keyed by the URL itself, so each distinct URL has its own copy;
            // when there is no row, nothing local is reported.
            DBListBean dbListBean = Util.find(Util.getFinalDb(), DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<ModHarvestMapBean> dataList = JsonUtil.getJsonList(dbListBean.getData(), ModHarvestMapBean.class);
                if (mapProvinceListener != null) {
                    // This runs synchronously before the network request starts, so one call can
                    // deliver local data first and a network reply later.
                    mapProvinceListener.onLocalResp(dataList);
                }
            }
        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String returnValueInfo) {
                // A reply is unusable when the validator gives an empty string or "failure";
                // onNetResp then receives null.
                String respString = ModHarvestJsonUtil.isValidateData(mContext, returnValueInfo);
                if (TextUtils.isEmpty(respString) || "failure".equals(respString)) {
                    if (mapProvinceListener != null) {
                        mapProvinceListener.onNetResp(null);
                    }
                    return;
                }

                // The parsed list can still be null or empty. It is cached only when it has at
                // least one item, so an empty reply never overwrites cached data, but it is still
                // passed on to onNetResp.
                ArrayList<ModHarvestMapBean> dataList = JsonUtil.getJsonList(respString, ModHarvestMapBean.class);
                if (dataList != null && dataList.size() > 0) {
                    Util.save(Util.getFinalDb(), DBListBean.class, JSON.toJSONString(dataList), url);
                }
                if (mapProvinceListener != null) {
                    mapProvinceListener.onNetResp(dataList);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                if (mapProvinceListener != null) {
                    mapProvinceListener.onNetError(errorInfo);
                }
            }
        });
    }


    /**
     * 执行关注动作
     */
    public static void doSubscribeAction(final Context mContext, final String url, final MapSubscribeListener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {

            LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    // startSubscribe fires only once the request is about to be sent; if the login
                    // never succeeds, no listener method is called.
                    if (listener != null) {
                        listener.startSubscribe();
                    }
                    setSubscribe(mContext, url, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe();
            }
            setSubscribe(mContext, url, listener);
        }
    }


    /**
     * 执行取消关注动作
     */
    public static void doRemoveSubscribeAction(final Context mContext, final String url, final MapSubscribeListener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {

            LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe();
                    }
                    setRemoveSubscribe(mContext, url, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe();
            }
            setRemoveSubscribe(mContext, url, listener);
        }
    }


    //关注
    private static void setSubscribe(final Context mContext, String url, final MapSubscribeListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("operation", "sub");

        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String returnValueInfo) {
                String respString = ModHarvestJsonUtil.isValidateData(mContext, returnValueInfo);
                // Only "failure" counts as an error here; any other validated result, including an
                // empty one, reaches success.
                if ("failure".equals(respString)) {
                    if (listener != null) {
                        listener.error();
                    }
                    return;
                }

                if (listener != null) {
                    listener.success();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                if (listener != null) {
                    listener.error();
                }

                // error() is called first, then the toast reads no_connection when offline and
                // error_connection otherwise.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, map);
    }


    //取消关注
    private static void setRemoveSubscribe(final Context mContext, String url, final MapSubscribeListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        // This follows the same flow as setSubscribe; only the operation value differs.
        map.put("operation", "unsub");

        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String returnValueInfo) {
                String respString = ModHarvestJsonUtil.isValidateData(mContext, returnValueInfo);
                if ("failure".equals(respString)) {
                    if (listener != null) {
                        listener.error();
                    }
                    return;
                }

                if (listener != null) {
                    listener.success();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                if (listener != null) {
                    listener.error();
                }

                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, map);
    }


    //省份数据回调方法
    public interface MapProvinceListener {

        //有本地数据时候返回数据,否则正常走,这里不做处理
        void onLocalResp(ArrayList<ModHarvestMapBean> dataList);

        //返回数据无效时传null
        void onNetResp(ArrayList<ModHarvestMapBean> dataList);

        /**
         * Receives the error text from the network layer; any cached list was already delivered
         * through onLocalResp before the request was made.
         */
        void onNetError(String message);
    }

    /**
     * For each request, startSubscribe comes first, followed by exactly one call to error or
     * success; follow and unfollow both report through the same methods.
     */
    public interface MapSubscribeListener {

        //开始执行关注或者取消关注的动作
        void startSubscribe();

        //执行关注或者取消关注的动作遇到错误
        void error();

        //执行关注或者取消关注的动作成功
        void success();
    }

}
