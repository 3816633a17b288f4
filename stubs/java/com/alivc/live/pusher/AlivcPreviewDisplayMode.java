// Stand-in for the Alibaba Cloud live push SDK's setting (com.alivc.live): the values the app picks.
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
	ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT
}
