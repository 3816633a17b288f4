// Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken: the app id and the session of
// a QQ sign-in.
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
