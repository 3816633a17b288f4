// Stand-in for the Tencent live SDK's push event listener (com.tencent.rtmp).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
	void onPushEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
