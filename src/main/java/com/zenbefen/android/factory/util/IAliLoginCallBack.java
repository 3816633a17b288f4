/*
 * Callback with two hooks: one receives a mobile number and nickname, the other a token.
 */
package com.zenbefen.android.factory.util;

/**
 * 阿里登录回调
 */
public interface IAliLoginCallBack {
    public void info(String mobile, String nickname);

    public void success(String token);
}
