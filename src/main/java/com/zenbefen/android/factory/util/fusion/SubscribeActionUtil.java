/*
 * Sends a subscribe or cancel request for a site, records the outcome in a static map of site id
 * to subscribed state, and broadcasts the new state through EventUtil so that open screens can
 * refresh. goSubscribe drives the flow: it reads the site id and current state from the bundle,
 * sends a signed-out user to sign-in, resolves the action url and posts the request. On a good
 * answer it calls add and, unless told not to, setSubscribeEvent. The callback first gets
 * startSubscribe with the target state, then either subscribeSuccess with the new state or
 * subscribeError with the unchanged one.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscribes to (or unsubscribes from) an account (a site), keeps what the app knows of the
 * user's subscriptions and tells the screens about a change.
 */
public class SubscribeActionUtil {

    /** The event that a subscription change posts; its object is a Bundle (id, isSubsbried ...). */
    public static final String EVENT_SIGN = "refresh_subscribe_sign";
    /**
     * Passed together with EVENT_SIGN to EventUtil.post in setSubscribeEvent.
     */
    public static final String EVENT_ACTION = "action_refresh_subscribe_list";

    /** Site id to whether the user subscribes to it, as far as the app has learnt. */
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * Null ids are dropped, so the map never holds a null key. A repeated id overwrites the
     * earlier state: add("7", true) then add("7", false) leaves "7" mapped to false.
     */
    public static void add(String siteId, boolean isSubscribe) {
        if (siteId != null) {
            subscribeMap.put(siteId, isSubscribe);
        }
    }

    /**
     * Posts the subscription change of site id with the bundle's own values (columnPosition ...)
     * plus id, isSubsbried and subscribeIsfooterRefresh.
     */
    public static void setSubscribeEvent(Bundle bundle, boolean isFooterRefresh, boolean isSubscribe, String id) {
        // A null bundle becomes an empty one, so the event always carries at least the three keys
        // below.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // These puts overwrite same-named keys already in the caller's bundle, so the id and
        // states passed here always win.
        bundle.putString("id", id);
        bundle.putBoolean("isSubsbried", isSubscribe);
        bundle.putBoolean("subscribeIsfooterRefresh", isFooterRefresh);
        EventUtil.getInstance().post(EVENT_SIGN, EVENT_ACTION, bundle);
    }

    /**
     * Flips the subscription of the site in the bundle: "id" the site, "isSubsbried" whether it
     * is subscribed now, "sign" the module (for the sign-in), "baseUrl" the action's url
     * (default: the api get_subscribe_action), "subscribeNeedSendEvent" (default true) whether
     * the change is posted. Without a signed-in user the sign-in opens instead. The request posts
     * site_id and action ("subscribe" or "cancel"); an answer with ErrorCode or ErrorText fails.
     */
    public static void goSubscribe(Context context, Bundle bundle, final ISubscribeCallback callback) {
        // Without a bundle there is no site id, so nothing is sent and the callback is never
        // called.
        if (bundle == null) {
            return;
        }
        // A missing id defaults to "" and is still posted as site_id. A missing state defaults to
        // not subscribed, which makes the request a subscribe.
        final String id = bundle.getString("id", "");
        final boolean isSubscribed = bundle.getBoolean("isSubsbried", false);
        final boolean needSendEvent = bundle.getBoolean("subscribeNeedSendEvent", true);
        // The sign-in check comes before startSubscribe, so a signed-out user triggers no callback
        // at all. The bundle's sign is handed to the login screen.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(context, bundle.getString("sign", ""));
            return;
        }
        if (callback != null) {
            // Reports the state the user is moving to (true when currently unsubscribed), so the
            // UI can change before the answer arrives.
            callback.startSubscribe(!isSubscribed);
        }
        String url = bundle.getString("baseUrl", "");
        if (TextUtils.isEmpty(url)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "get_subscribe_action");
        }
        // There is neither a bundle url nor a configured one, so failure is reported with an empty
        // message and the old state is kept.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.subscribeError(isSubscribed, "");
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("site_id", id);
        // The action follows from the current state: subscribed gives "cancel", anything else
        // gives "subscribe".
        params.put("action", isSubscribed ? "cancel" : "subscribe");
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that reached the success listener can still carry a server error in
                // its JSON, so that is checked first.
                String error = getError(response);
                if (error != null) {
                    if (callback != null) {
                        callback.subscribeError(isSubscribed, error);
                    }
                    return;
                }
                // The new state is the inverse of the one read at the start, not a value taken
                // from the answer.
                boolean subscribed = !isSubscribed;
                add(id, subscribed);
                if (callback != null) {
                    callback.subscribeSuccess(subscribed, response);
                }
                if (needSendEvent) {
                    // A fresh bundle is used, so none of the caller's extra keys reach listeners,
                    // and isFooterRefresh is always false here.
                    setSubscribeEvent(new Bundle(), false, subscribed, id);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (callback != null) {
                    callback.subscribeError(isSubscribed, error);
                }
            }
        }, params);
    }

    /**
     * The ErrorText (or ErrorCode) of an answer, or null when it is no error.
     */
    private static String getError(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String text = obj.optString("ErrorText");
            String code = obj.optString("ErrorCode");
            // ErrorText wins over ErrorCode: {"ErrorCode":"5","ErrorText":"bad"} gives "bad",
            // while {"ErrorCode":"5"} gives "5". optString returns "" for missing keys, so neither
            // check fires then.
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
            if (!TextUtils.isEmpty(code)) {
                return code;
            }
        } catch (Exception e) {
            // not an object: no error
        }
        // Also reached when the answer is not a JSON object (an array or plain text throws above),
        // so such an answer counts as success.
        return null;
    }
}
