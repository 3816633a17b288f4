// Stand-in for the one-tap phone sign-in SDK's page look (com.mobile.auth.gatewayauth): the builder takes the
// settings and keeps none of them; the stand-in shows no sign-in page.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {

	private AuthUIConfig() {
	}

	/**
	 * Unlike the SDK, whose builder records each setting for the sign-in page it draws, every
	 * setter here ignores its argument, so create() always returns the same empty config whatever
	 * was set.
	 */
	public static class Builder {
		public Builder setAppPrivacyOne(String name, String url) {
			return this;
		}

		public Builder setAppPrivacyTwo(String name, String url) {
			return this;
		}

		public Builder setAppPrivacyColor(int baseColor, int color) {
			return this;
		}

		public Builder setWebViewStatusBarColor(int color) {
			return this;
		}

		public Builder setWebNavColor(int color) {
			return this;
		}

		public Builder setWebNavTextSize(int size) {
			return this;
		}

		public Builder setWebNavTextColor(int color) {
			return this;
		}

		public Builder setWebNavReturnImgPath(String path) {
			return this;
		}

		public Builder setStatusBarHidden(boolean hidden) {
			return this;
		}

		public Builder setNavHidden(boolean hidden) {
			return this;
		}

		public Builder setSwitchAccHidden(boolean hidden) {
			return this;
		}

		public Builder setPrivacyState(boolean checked) {
			return this;
		}

		public Builder setCheckboxHidden(boolean hidden) {
			return this;
		}

		public Builder setLogoImgPath(String path) {
			return this;
		}

		public Builder setLogoOffsetY(int offset) {
			return this;
		}

		public Builder setLogoWidth(int width) {
			return this;
		}

		public Builder setLogoHeight(int height) {
			return this;
		}

		public Builder setNumFieldOffsetY(int offset) {
			return this;
		}

		public Builder setNumberSize(int size) {
			return this;
		}

		public Builder setSloganText(String text) {
			return this;
		}

		public Builder setSloganOffsetY(int offset) {
			return this;
		}

		public Builder setSloganTextSize(int size) {
			return this;
		}

		public Builder setLogBtnOffsetY(int offset) {
			return this;
		}

		public Builder setLogBtnHeight(int height) {
			return this;
		}

		public Builder setLogBtnMarginLeftAndRight(int margin) {
			return this;
		}

		public Builder setLogBtnTextSize(int size) {
			return this;
		}

		public Builder setLogBtnBackgroundPath(String path) {
			return this;
		}

		public Builder setPageBackgroundPath(String path) {
			return this;
		}

		public Builder setAuthPageActIn(String in, String out) {
			return this;
		}

		public Builder setAuthPageActOut(String in, String out) {
			return this;
		}

		public Builder setVendorPrivacyPrefix(String prefix) {
			return this;
		}

		public Builder setVendorPrivacySuffix(String suffix) {
			return this;
		}

		public Builder setDialogHeight(int height) {
			return this;
		}

		public Builder setDialogBottom(boolean bottom) {
			return this;
		}

		public Builder setScreenOrientation(int orientation) {
			return this;
		}

		public AuthUIConfig create() {
			return new AuthUIConfig();
		}
	}
}
