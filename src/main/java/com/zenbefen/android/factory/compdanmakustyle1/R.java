package com.zenbefen.android.factory.compdanmakustyle1;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f1000b9;
	}

}
