/*
 * Request keys for user-center info, cards and introduction; each value equals its constant's
 * name.
 */
package com.zenbefen.android.factory.constants;

public class UsercenterApi {
	/* 用户  */
	public static final String memberCenterGetUserInfo="memberCenterGetUserInfo";
	public static final String memberCenterGetCards="memberCenterGetCards";
	public static final String memberCenterGetIntroduce="memberCenterGetIntroduce";
}
