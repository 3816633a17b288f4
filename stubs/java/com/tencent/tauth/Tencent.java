// Stand-in for the QQ SDK (com.tencent.tauth): there is no QQ app here, so nobody is signed in: login and
// the shares answer the listener with an error (on the main looper), and no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	public static final int ERROR_NOT_INSTALLED = -1;

	private final QQToken token;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent(String appId) {
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return false;
	}

	public void logout(Context context) {
	}

	private void notInstalled(final IUiListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not available", null));
				}
			}
		});
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		notInstalled(listener);
		return ERROR_NOT_INSTALLED;
	}

	public int login(Fragment fragment, String scope, IUiListener listener) {
		notInstalled(listener);
		return ERROR_NOT_INSTALLED;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	/** No QQ screen is ever opened, so there is no result to hand on. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
