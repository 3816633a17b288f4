// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served by Maven Central). QQ is
// not part of this build: there is never a valid session, and a login or share answers its
// listener at once with an error, so the app stays signed out and shows the share as failed.
// Only the members that lib.HGQQLogin and lib.HGQQShare call.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** The error code of every call: QQ is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "QQ is not available";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * Does nothing here; the QQ SDK clears its stored session at logout.
     */
    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return fail(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        return fail(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    /** No QQ answer ever comes back, so there is nothing to hand over. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static int fail(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, null));
        }
        return ERROR_NOT_AVAILABLE;
    }
}
