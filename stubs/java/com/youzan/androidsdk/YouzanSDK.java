// Stand-in for the Youzan shop SDK (com.youzan.androidsdk): keeps the app id and the session token synced into
// it; logging out drops the token. Nothing is paid or bought through it.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
	private static String appId;
	private static Object adapter;
	private static YouzanToken token;

	public static void init(Context context, String id, Object sdkAdapter) {
		appId = id;
		adapter = sdkAdapter;
	}

	public static void sync(Context context, YouzanToken youzanToken) {
		token = youzanToken;
	}

	public static void userLogout(Context context) {
		token = null;
	}
}
