/*
 * Parses the server's JSON answer and checks it against two things: the ErrorCode must equal
 * ERROR_NEED_AUTHENTICATION, and the app config must give a link. Only when both hold does it hand
 * the link to Go2Util; every other case returns without doing anything.
 */
package com.zenbefen.android.factory.util.cert;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.json.JSONObject;

/**
 * Sends the user to the real-name authentication when the server refused an upload for the lack
 * of it.
 */
public class AuthenticationUtil {

    /** The ErrorCode of an answer that asks for the authentication. */
    public static final String ERROR_NEED_AUTHENTICATION = "NEED_AUTHENTICATION";

    /**
     * Opens the authentication page (the link that the app config gives under
     * attrs/authenticationUrl) when the answer's ErrorCode is ERROR_NEED_AUTHENTICATION; any other
     * answer, or no link, does nothing.
     */
    public static void goAuthentication(Context context, String response) {
        if (context == null || TextUtils.isEmpty(response)) {
            return;
        }
        String code;
        try {
            code = new JSONObject(response).optString("ErrorCode");
        } catch (Exception e) {
            return;
        }
        if (!TextUtils.equals(ERROR_NEED_AUTHENTICATION, code)) {
            return;
        }
        // With an empty default, a config that lacks the key gives "" and is stopped by the next
        // check.
        String link = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/authenticationUrl", "");
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Go2Util.goTo(context, "", link, "", null);
    }
}
