/*
 * Signing out clears the member through MemberManager first, so the listener only runs after the
 * stored member is gone.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.util.CustomToast;

/**
 * Signing the member out of the app.
 */
public class LoginBaseUtil {

    /**
     * Clears the signed-in member (token, id, saved user row), optionally says so in a toast, and
     * then tells the listener, which may be null.
     */
    public static void loginOut(Context context, boolean showToast, LoginOutListener listener) {
        MemberManager.onUserInfoClear();
        if (showToast) {
            // The last argument 0 is passed through to CustomToast as given.
            CustomToast.showToast(context, "已退出登录", 0);
        }
        // The listener runs whether or not the toast was shown.
        if (listener != null) {
            listener.loginOutSuccess();
        }
    }
}
