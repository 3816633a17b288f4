/*
 * Holds a single attribute key string for the player component.
 */
package com.zenbefen.android.factory.constants;

public class CompPlayerModuleData {
	
	//视频播放组件-是否显示页眉
	public static final String playerViewHeaders = "attrs/playerViewHeaders";
}
