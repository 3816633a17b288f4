// Stand-in for the Youzan shop SDK's session token (com.youzan.androidsdk): the cookie that carries the session.
package com.youzan.androidsdk;

public class YouzanToken {
	private String cookieKey;
	private String cookieValue;

	public String getCookieKey() {
		return cookieKey;
	}

	public void setCookieKey(String cookieKey) {
		this.cookieKey = cookieKey;
	}

	public String getCookieValue() {
		return cookieValue;
	}

	public void setCookieValue(String cookieValue) {
		this.cookieValue = cookieValue;
	}
}
