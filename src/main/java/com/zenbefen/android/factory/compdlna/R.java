package com.zenbefen.android.factory.compdlna;

public final class R {
	private R() {
	}

	public static final class layout {
		private layout() {
		}

		public static final int compdlna_list = 0x7f0c00ed;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int activity_horizontal_margin = 0x7f07005d;
		public static final int activity_vertical_margin = 0x7f07005e;
	}

	public static final class string {
		private string() {
		}

		public static final int hello_world = 0x7f1002d5;
		public static final int app_name = 0x7f1000b9;
		public static final int action_settings = 0x7f100059;
	}

	public static final class id {
		private id() {
		}
		
		public static final int listView = 0x7f09086d;
	}

}
