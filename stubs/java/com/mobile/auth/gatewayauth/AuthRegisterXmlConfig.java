// Stand-in for the one-tap phone sign-in SDK's custom layout on the sign-in page (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
	private final int layoutId;
	private final AbstractPnsViewDelegate delegate;

	private AuthRegisterXmlConfig(int layoutId, AbstractPnsViewDelegate delegate) {
		this.layoutId = layoutId;
		this.delegate = delegate;
	}

	public static class Builder {
		private int layoutId;
		private AbstractPnsViewDelegate delegate;

		public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
			this.layoutId = layoutId;
			this.delegate = delegate;
			return this;
		}

		public AuthRegisterXmlConfig build() {
			return new AuthRegisterXmlConfig(layoutId, delegate);
		}
	}
}
