// Stand-in for the Alibaba Cloud live push SDK's error listener (com.alivc.live).
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {
	void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

	void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
