// Stand-in for the GeeTest captcha SDK's settings (com.geetest.sdk): keeps what it is given.
package com.geetest.sdk;

import com.geetest.sdk.utils.GT3ServiceNode;

import org.json.JSONObject;

public class GT3ConfigBean {
	private int pattern;
	private boolean unCanceledOnTouchKeyCodeBack;
	private boolean canceledOnTouchOutside;
	private String lang;
	private int timeout;
	private int webviewTimeout;
	private GT3ServiceNode gt3ServiceNode;
	private GT3LoadImageView loadImageView;
	private GT3Listener listener;
	private JSONObject api1Json;

	public void setPattern(int pattern) { this.pattern = pattern; }
	public void setUnCanceledOnTouchKeyCodeBack(boolean value) { this.unCanceledOnTouchKeyCodeBack = value; }
	public void setCanceledOnTouchOutside(boolean value) { this.canceledOnTouchOutside = value; }
	public void setLang(String lang) { this.lang = lang; }
	public void setTimeout(int timeout) { this.timeout = timeout; }
	public void setWebviewTimeout(int timeout) { this.webviewTimeout = timeout; }
	public void setGt3ServiceNode(GT3ServiceNode node) { this.gt3ServiceNode = node; }
	public void setLoadImageView(GT3LoadImageView view) { this.loadImageView = view; }
	public void setListener(GT3Listener listener) { this.listener = listener; }
	public GT3Listener getListener() { return listener; }
	public void setApi1Json(JSONObject json) { this.api1Json = json; }
	public JSONObject getApi1Json() { return api1Json; }
}
