/*
 * Follows or unfollows a subscription item identified by id, logging in first when no user token
 * is set. The go* methods handle the login decision and report startSubscribe(hasLogin) before
 * handing over to setSubscribe or removeSubscribe. Those two build the endpoint from the
 * "har_to_subscribe" entry of api_data, post an operation field and turn the reply into next or
 * error(msg). Successful operations, and follow attempts that fail on the network, are also
 * reported to ThirdStatisticsUtil using names read from api_data.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ModHarvestSubscribeUtil {

    //执行关注动作,未登录时先登录
    public static void goSetSubscribe(final Context context, final Map<String, String> api_data, final String id, String sign, final ISubscribeLustener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // The unregister flag is set on the LoginUtil instance before goLogin, and sign is
            // passed both to goLogin and to the listener's constructor.
            LoginUtil.getInstance(context).setUnregister(true);
            LoginUtil.getInstance(context).goLogin("harvest", sign, new ILoginListener(sign) {

                @Override
                public void onLoginSuccess(Context mContext) {
                    // hasLogin is true only on this path, where a login has just completed; the
                    // request then uses the context handed back by the login flow.
                    if (listener != null) {
                        listener.startSubscribe(true);
                    }
                    setSubscribe(mContext, api_data, id, listener);
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    // A cancelled login still reports startSubscribe(false) but sends no request,
                    // so neither next nor error follows.
                    if (listener != null) {
                        listener.startSubscribe(false);
                    }
                    return;
                }
            });
        } else {
            // When the user is already logged in, hasLogin is false, the same as in the cancel
            // case, and the request goes out at once with the caller's context.
            if (listener != null) {
                listener.startSubscribe(false);
            }
            setSubscribe(context, api_data, id, listener);
        }
    }

    //执行取消关注动作,未登录时先登录
    public static void goRemoveSubscribe(final Context context, final Map<String, String> api_data, final String id, String sign, final ISubscribeLustener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).setUnregister(true);
            // This login flow mirrors goSetSubscribe, except that a successful login leads to
            // removeSubscribe.
            LoginUtil.getInstance(context).goLogin("harvest", sign, new ILoginListener(sign) {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe(true);
                    }
                    removeSubscribe(mContext, api_data, id, listener);
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe(false);
                    }
                    return;
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            removeSubscribe(context, api_data, id, listener);
        }
    }


    //关注
    public static void setSubscribe(final Context mContext, Map<String, String> api_data, String lm_id, final ISubscribeLustener listener) {
        String harSubUrl = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        // The id is joined onto the configured endpoint. A value ending in "/" or "=" gets the id
        // appended directly, so ".../sub?id=" plus "12" gives ".../sub?id=12". Any other value,
        // including an empty one, gets "/" first, so ".../sub" gives ".../sub/12" and "" gives
        // "/12".
        if (!TextUtils.isEmpty(harSubUrl) && (harSubUrl.endsWith("/") || harSubUrl.endsWith("="))) {
            harSubUrl += lm_id;
        } else {
            harSubUrl += "/" + lm_id;
        }
        String url = ConfigureUtils.getUrl(harSubUrl);
        HashMap<String, Object> map = new HashMap<>();
        map.put("operation", "sub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String returnValueInfo) {
                // A blank raw reply counts as a failure before validation: error receives that raw
                // value, and a fixed "操作失败" toast is shown.
                if (Util.isEmpty(returnValueInfo)) {
                    if (listener != null) {
                        listener.error(returnValueInfo);
                    }
                    CustomToast.showToast(mContext, "操作失败", 0);
                    return;
                }

                String respString = ModHarvestJsonUtil.isValidateData(mContext, returnValueInfo);
                // A "repeat" result is passed on to error so the caller can tell it apart, while
                // "failure" gives error(null).
                if (TextUtils.equals("repeat", respString)) {
                    if (listener != null) {
                        listener.error(respString);
                    }
                    return;
                } else if ("failure".equals(respString)) {
                    if (listener != null) {
                        listener.error(null);
                    }
                    return;
                }

                if (listener != null) {
                    listener.next();
                }

                // The follow event is sent after next(), using the Statitics_Action_Name entry as
                // its second name.
                ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("Statitics_Action_Name"), "", "订阅号", "订阅号_关注");
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorInfo) {
                // The same follow event is also sent when the request fails at the network level,
                // before error(null) and the connectivity toast.
                ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("Statitics_Action_Name"), "", "订阅号", "订阅号_关注");
                if (listener != null) {
                    listener.error(null);
                }

                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, map);
    }


    //取消关注
    public static void removeSubscribe(final Context mContext, final Map<String, String> api_data, String lm_id, final ISubscribeLustener listener) {
        String harSubUrl = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(harSubUrl) && (harSubUrl.endsWith("/") || harSubUrl.endsWith("="))) {
            harSubUrl += lm_id;
        } else {
            harSubUrl += "/" + lm_id;
        }
        String url = ConfigureUtils.getUrl(harSubUrl);
        HashMap<String, Object> map = new HashMap<>();
        map.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String returnValueInfo) {
                // Unlike setSubscribe, the toast comes before the listener call, and error
                // receives null rather than the raw reply.
                if (Util.isEmpty(returnValueInfo)) {
                    CustomToast.showToast(mContext, "操作失败", 0);
                    if (listener != null) {
                        listener.error(null);
                    }
                    return;
                }

                String respString = ModHarvestJsonUtil.isValidateData(mContext, returnValueInfo);
                if (TextUtils.equals("repeat", respString)) {
                    if (listener != null) {
                        listener.error(respString);
                    }
                    return;
                } else if ("failure".equals(respString)) {
                    if (listener != null) {
                        listener.error(null);
                    }
                    return;
                }

                // The unfollow event takes its second name from the statisticsPreAction entry and
                // is sent before next(); network errors send no event on this path.
                ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("statisticsPreAction"), "", "订阅号", "订阅号_取消关注");
                if (listener != null) {
                    listener.next();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorInfo) {
                if (listener != null) {
                    listener.error(null);
                }

                if (!Util.isConnected()) {
                    // The text comes from Util.getString here, whereas setSubscribe uses
                    // ResourceUtils.getString for the same resources.
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, map);
    }

    /**
     * For each call, startSubscribe comes first. After a cancelled login nothing else follows;
     * otherwise exactly one of next or error is called, and msg is "repeat", null, or the blank
     * raw reply on the follow path.
     */
    public interface ISubscribeLustener {

        //开始操作
        void startSubscribe(boolean hasLogin);

        //操作完成
        void next();

        //操作出现错误
        void error(String msg);
    }

}
