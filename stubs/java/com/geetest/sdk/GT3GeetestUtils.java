// Stand-in for the GeeTest captcha SDK (com.geetest.sdk): shows no captcha. startCustomFlow reports the button
// click (the app then registers and calls getGeetest); getGeetest answers, on the main looper, that the captcha
// failed, so no captcha is ever passed.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GT3GeetestUtils {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GT3ConfigBean configBean;

	public GT3GeetestUtils(Context context) {
	}

	public void init(GT3ConfigBean configBean) {
		this.configBean = configBean;
	}

	public void startCustomFlow() {
		if (configBean != null && configBean.getListener() != null) {
			configBean.getListener().onButtonClick();
		}
	}

	public void getGeetest() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (configBean != null && configBean.getListener() != null) {
					configBean.getListener().onFailed(new GT3ErrorBean("-1", "no captcha service"));
				}
			}
		});
	}

	/**
	 * Empty here; the SDK shows its captcha dialog's success state with this, and failure with
	 * showFailedDialog.
	 */
	public void showSuccessDialog() {
	}

	public void showFailedDialog() {
	}

	public void changeDialogLayout() {
	}

	public void destory() {
		configBean = null;
	}
}
