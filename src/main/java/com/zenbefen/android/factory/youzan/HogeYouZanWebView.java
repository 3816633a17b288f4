/*
 * A Youzan browser view that needs onSubscribe to be called with the hosting activity. That call
 * registers a share event and a user auth event tagged "web". The auth event holds this view, so
 * login results can sync their cookie into it.
 */
package com.zenbefen.android.factory.youzan;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.youzan.androidsdkx5.YouzanBrowser;

public class HogeYouZanWebView extends YouzanBrowser {

	public HogeYouZanWebView(Context mContext) {
		super(mContext);
	}

	public HogeYouZanWebView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
	}

	public HogeYouZanWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Activity mContext;

	public void onSubscribe(Activity context) {
		this.mContext = context;
		subscribe(new ShareEvent(this.mContext));
		subscribe(new UserEvent("web", mContext, this));
	}

}
