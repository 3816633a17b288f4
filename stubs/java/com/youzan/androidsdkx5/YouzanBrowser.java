// Stand-in for the Youzan shop SDK's web view (com.youzan.androidsdkx5): the X5 WebView that keeps the page
// events subscribed to it and the session token synced into it; no shop page talks to it.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
	private final List<Event> events = new ArrayList<>();
	private YouzanToken token;

	public YouzanBrowser(Context context) {
		super(context);
	}

	public YouzanBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YouzanBrowser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void subscribe(Event event) {
		events.add(event);
	}

	public void sync(YouzanToken token) {
		this.token = token;
	}

	/** Goes back a page; false when there is none. */
	public boolean pageGoBack() {
		if (canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}

	/**
	 * Does nothing here; in the Youzan SDK it starts a share of the current page.
	 */
	public void sharePage() {
	}

	public void receiveFile(int requestCode, Intent data) {
	}
}
