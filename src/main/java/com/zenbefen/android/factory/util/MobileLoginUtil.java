/*
 * A per-screen helper created through getInstance, which holds the activity and the flow type. Its
 * one action clears the stored member through MemberManager and then calls the listener.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.member.MemberManager;

/**
 * The mobile sign-in and binding helper of a screen; type tells which flow the screen is in
 * (1: the mandatory binding screen).
 */
public class MobileLoginUtil {

    private Activity mActivity;
    private int type;

    private MobileLoginUtil(Activity activity, int type) {
        this.mActivity = activity;
        this.type = type;
    }

    /**
     * There is no caching: each call creates a new helper, so two screens never share one.
     */
    public static MobileLoginUtil getInstance(Activity activity, int type) {
        return new MobileLoginUtil(activity, type);
    }

    /**
     * Drops the member info kept on the device (a sign-in that can't go on without a bound
     * mobile); the listener, when given, hears that it is done.
     */
    public void cancleUserInfo(LoginOutListener listener) {
        MemberManager.onUserInfoClear();
        // A null listener just skips the notice; the member is cleared regardless.
        if (listener != null) {
            listener.loginOutSuccess();
        }
    }
}
