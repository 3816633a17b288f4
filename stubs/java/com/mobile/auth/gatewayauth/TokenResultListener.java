// Stand-in for the one-tap phone sign-in SDK's result listener (com.mobile.auth.gatewayauth): JSON answers.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
	void onTokenSuccess(String result);

	void onTokenFailed(String result);
}
