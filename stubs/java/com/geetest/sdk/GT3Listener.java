// Stand-in for the GeeTest captcha SDK's flow listener (com.geetest.sdk).
package com.geetest.sdk;

public abstract class GT3Listener {
	public abstract void onDialogReady(String duration);

	public abstract void onReceiveCaptchaCode(int captchaCode);

	public abstract void onDialogResult(String result);

	public abstract void onStatistics(String statistics);

	public abstract void onClosed(int type);

	public abstract void onSuccess(String result);

	public abstract void onFailed(GT3ErrorBean errorBean);

	public abstract void onButtonClick();
}
