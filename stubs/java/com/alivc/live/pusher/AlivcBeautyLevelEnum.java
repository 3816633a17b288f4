// Stand-in for the Alibaba Cloud live push SDK's setting (com.alivc.live): the values the app picks.
package com.alivc.live.pusher;

public enum AlivcBeautyLevelEnum {
	BEAUTY_Professional
}
