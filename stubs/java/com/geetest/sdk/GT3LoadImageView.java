// Stand-in for the GeeTest captcha SDK's loading picture (com.geetest.sdk): an ImageView of the given size.
package com.geetest.sdk;

import android.content.Context;
import android.widget.ImageView;

public class GT3LoadImageView extends ImageView {
	private int loadViewWidth;
	private int loadViewHeight;

	public GT3LoadImageView(Context context) {
		super(context);
	}

	public void setIconRes(int resId) {
		setImageResource(resId);
	}

	public void setLoadViewWidth(int width) {
		this.loadViewWidth = width;
	}

	public void setLoadViewHeight(int height) {
		this.loadViewHeight = height;
	}
}
