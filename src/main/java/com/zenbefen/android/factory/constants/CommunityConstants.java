/*
 * Holds community constants plus helpers that read display colours and feature switches through
 * ConfigureUtils. The two colour helpers combine the given module map with the global
 * ConfigureUtils.config_map. The three switch helpers read only the given map, passing an empty
 * string as the last argument.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class CommunityConstants {

	/**
	 * This field is non-final and starts empty, so it holds whatever was last assigned at runtime;
	 * the same applies to the two deletion fields below.
	 */
	public static String SHARE_NOTICE = "";
	public static final String POST_ID = "id";
	public static final int List_player_message_key = 99;
	public static final String player_view = "player_view";
	public static final boolean open_list_play = false;
	public static final String player_url = "player_url";
	public static final String player_positon = "playerPosition";

	public static final String GET_POST_TYPE = "get_post_type";

	public static String CAN_DELETE_MY_POST = "";
	public static String CAN_DELETE_MY_COMMENT = "";

	/**
	 * Passes the module map, the global config map, the button background key, the colour scheme
	 * key and the hex string #ffffff to getMultiColorByMain in a single call.
	 */
	public static final int getButtonBg(Map<String, String> map) {
		return ConfigureUtils.getMultiColorByMain(map, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
	}

	public static final int getMainColor(Map<String, String> map) {
		// The global colorScheme value is read first and handed to getMultiColor as its final
		// argument, together with the module map and the button background key.
		return ConfigureUtils.getMultiColor(map, "attrs/button_backgroundcolor",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
	}

	public static final String getHotShot(Map<String, String> map) {
		// The three sign helpers differ only in which CommunityModuleData key they read.
		return ConfigureUtils.getMultiValue(map, CommunityModuleData.hasHotShot, "");
	}

	public static final String getEventSign(Map<String, String> map) {
		return ConfigureUtils.getMultiValue(map, CommunityModuleData.hasEvent, "");
	}

	public static final String getEventVoteSign(Map<String, String> map) {
		return ConfigureUtils.getMultiValue(map, CommunityModuleData.hasVoting, "");
	}
}
