// Part of the Tencent SDK stand-in (com.tencent.rtmp): the event codes and bundle keys that the app's listeners read.
package com.tencent.rtmp;

import android.os.Bundle;

final class TXPlayEvents {
	static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
	static final int PLAY_EVT_PLAY_BEGIN = 2004;
	static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	static final int PLAY_EVT_PLAY_END = 2006;
	static final int PLAY_EVT_PLAY_LOADING = 2007;
	static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
	static final int PLAY_ERR_NET_DISCONNECT = -2301;
	static final int PUSH_EVT_PUSH_BEGIN = 1002;
	static final int PUSH_ERR_NET_DISCONNECT = -1307;

	static Bundle bundle(String message) {
		Bundle bundle = new Bundle();
		bundle.putString("EVT_MSG", message);
		return bundle;
	}

	private TXPlayEvents() {
	}
}
