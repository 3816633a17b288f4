/*
 * Each constant is the exact string for one share target or panel function. All twenty values
 * differ, so a string matches at most one constant.
 */
package com.zenbefen.android.factory.constants;

/**
 * Signs of the share platforms and share-panel functions.
 */
public class SharePlatform {

    public static final String SHARE_WEIXINFRIEND = "weixin_friend";
    public static final String SHARE_WEIXINTIMELINE = "weixin_timeline";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qqzone";
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_DINGTALK = "dingtalk";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_PICTURE = "picture";
    public static final String SHARE_POSTER = "poster";
    public static final String SHARE_SCREENSHOT = "screenshot";
    public static final String SHARE_COPYLINK = "copylink";
    public static final String SHARE_COLLECTION = "collection";
    public static final String SHARE_FONT = "font";
    /**
     * The value of SHARE_NIGNTMODE is nightmode and the value of SHARE_NEW_REPORT is report, so
     * match on the value, not on the constant's spelling.
     */
    public static final String SHARE_NIGNTMODE = "nightmode";
    public static final String SHARE_BRIGHTNESS = "brightness";
    public static final String SHARE_NEW_REPORT = "report";
    public static final String SHARE_ID_CARD = "id_card";
    public static final String SHARE_VOICE = "voice";
}
