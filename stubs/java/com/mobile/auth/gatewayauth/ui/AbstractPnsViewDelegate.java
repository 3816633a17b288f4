// Stand-in for the one-tap phone sign-in SDK's custom layout delegate (com.mobile.auth.gatewayauth): told when
// its layout is made, and finds views in it.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
	private View rootView;

	public abstract void onViewCreated(View view);

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public View getRootView() {
		return rootView;
	}

	public View findViewById(int id) {
		return rootView != null ? rootView.findViewById(id) : null;
	}
}
