// Stand-in for the QQ SDK's token holder (com.tencent.connect): the app id; never holds a session.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
