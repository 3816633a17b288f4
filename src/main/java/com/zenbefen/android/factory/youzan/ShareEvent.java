/*
 * Holds the activity given to its constructor as its only state, kept in mContext.
 */
package com.zenbefen.android.factory.youzan;

import android.app.Activity;

import com.youzan.androidsdk.event.Event;

/**
 * The shop page's share request, subscribed on a HogeYouZanWebView; keeps the activity that
 * hosts the page so the share can be shown over it.
 */
public class ShareEvent extends Event {
	private Activity mContext;

	public ShareEvent(Activity context) {
		this.mContext = context;
	}
}
