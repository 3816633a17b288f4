// Stand-in for the Alibaba Cloud live push SDK's beauty filter (com.alivc.live): passes every frame through unchanged.
package com.alivc.live.filter;

public class TaoBeautyFilter {
	private boolean on;

	public void customFilterCreate() {
	}

	public void customFilterUpdateParam(float v, float v1, float v2, float v3, float v4, float v5, float v6) {
	}

	public void customFilterSwitch(boolean on) {
		this.on = on;
	}

	public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
		return inputTexture;
	}

	public void customFilterDestroy() {
	}
}
