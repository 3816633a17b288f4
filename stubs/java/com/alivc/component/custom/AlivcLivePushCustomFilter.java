// Stand-in for the Alibaba Cloud live push SDK's custom filter hook (com.alivc.component); the stand-in pusher never calls it.
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
	void customFilterCreate();

	void customFilterUpdateParam(float v, float v1, float v2, float v3, float v4, float v5, float v6);

	void customFilterSwitch(boolean on);

	int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra);

	void customFilterDestroy();
}
