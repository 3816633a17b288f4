/*
 * Lists attribute keys for community module settings, each an attrs/ path string naming one
 * setting. CommunityConstants passes hasHotShot, hasEvent and hasVoting to
 * ConfigureUtils.getMultiValue through its sign helpers.
 */
package com.zenbefen.android.factory.constants;

public class CommunityModuleData {

	public static final String detailLink="attrs/detailLink";
	public static final String forumShowBackBtn="attrs/forumShowBackBtn";



	public static final String watchNewsTime="attrs/watchNewsTime";
	public static final String videoLength="attrs/videoLength";
	public static final String seeNewsLink="attrs/seeNewsLink";
	/**
	 * CommunityConstants.getHotShot reads this key; hasEvent and hasVoting below feed getEventSign
	 * and getEventVoteSign.
	 */
	public static final String hasHotShot="attrs/hasHotShot";
	public static final String hasEvent="attrs/hasEvent";
	public static final String hasVoting="attrs/hasVoting";
	/**
	 * ContributeModuleData.showAudioButton holds the identical key text, so both fields name the
	 * same attribute.
	 */
	public static final String showVideoButton="attrs/showVideoButton";
	public static final String showPicButton="attrs/showPicButton";
	public static final String showAudioButton="attrs/showAudioButton";
	public static final String columnSet="attrs/columnSet";
	public static final String isShowNoticePopup="attrs/isShowNoticePopup";
	public static final String canSearchForum = "attrs/canSearchForum";
	public static final String mineShowBackBtn="attrs/mineShowBackBtn";
	public static final String newsShowBackBtn="attrs/newsShowBackBtn";
	public static final String isDefaultSelete="attrs/isDefaultSelete";
	public static final String messageListReturnTitle="attrs/messageListReturnTitle";
	//积分中心
	public static final String userCenter_ModuleSign="attrs/userCenter_ModuleSign";
	public static final String showChat="attrs/showChat";
	public static final String is_has_help="attrs/is_has_help";
	/**
	 * ContributeModuleData declares hotShotRecordTime with the same string, so the two fields
	 * point at one setting.
	 */
	public static final String hotShotRecordTime = "attrs/hotShotRecordTime";
	public static final String communityCollectPage = "attrs/communityCollectPage";
	public static final String show_audit_status = "attrs/show_audit_status";
	public static final String isShowUserAgreement = "attrs/isShowUserAgreement";
	public static final String showPostEntry = "attrs/showPostEntry";
	public static final String showAudioSelectMenu = "attrs/showAudioSelectMenu";


	public static final String postingInterfaceStyle = "attrs/postingInterfaceStyle";

	public static final String isPublishHelp = "attrs/isPublishHelp";

	public static final String listHiddenClickNum = "attrs/listHiddenClickNum";
}
