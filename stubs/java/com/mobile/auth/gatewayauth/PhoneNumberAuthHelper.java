// Stand-in for the one-tap phone sign-in SDK (com.mobile.auth.gatewayauth): there is no carrier to ask, so
// getLoginToken answers, on the main looper, that no token could be had (code "700000"): nobody is signed in
// this way. The page settings are taken and not shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

	public static final String CODE_UNAVAILABLE = "700000";

	private static PhoneNumberAuthHelper instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PnsReporter reporter = new PnsReporter();
	private final List<AuthRegisterViewConfig> viewConfigs = new ArrayList<>();
	private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
	private TokenResultListener listener;
	private String authSDKInfo;
	private AuthUIConfig authUIConfig;

	public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
		if (instance == null) {
			instance = new PhoneNumberAuthHelper();
		}
		instance.listener = listener;
		return instance;
	}

	public PnsReporter getReporter() {
		return reporter;
	}

	public void setAuthSDKInfo(String info) {
		this.authSDKInfo = info;
	}

	public void setAuthListener(TokenResultListener listener) {
		this.listener = listener;
	}

	public void getLoginToken(Context context, int timeout) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onTokenFailed("{\"code\":\"" + CODE_UNAVAILABLE + "\",\"msg\":\"one-tap sign-in is not available\"}");
				}
			}
		});
	}

	/**
	 * Does nothing here; the SDK closes its sign-in page.
	 */
	public void quitLoginPage() {
	}

	public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
		viewConfigs.add(config);
	}

	public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
		xmlConfigs.add(config);
	}

	public void removeAuthRegisterViewConfig() {
		viewConfigs.clear();
	}

	public void removeAuthRegisterXmlConfig() {
		xmlConfigs.clear();
	}

	public void setAuthUIConfig(AuthUIConfig config) {
		// Kept but never read; the SDK uses it to draw the page.
		this.authUIConfig = config;
	}
}
