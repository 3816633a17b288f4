// Stand-in for the one-tap phone sign-in SDK's logger switch (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
	private boolean loggerEnable;

	public void setLoggerEnable(boolean enable) {
		this.loggerEnable = enable;
	}
}
