// Stand-in for the one-tap phone sign-in SDK's answer (com.mobile.auth.gatewayauth): code, message and token
// read from the JSON answer.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
	private String code;
	private String msg;
	private String token;

	public static TokenRet fromJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			TokenRet ret = new TokenRet();
			ret.code = object.optString("code");
			ret.msg = object.optString("msg");
			ret.token = object.optString("token");
			return ret;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}
}
