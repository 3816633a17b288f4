/*
 * Holds only compile-time String constants. Java copies these values into each class that reads
 * them, so changing a value means rebuilding every module that uses it.
 */
package com.zenbefen.android.factory.constants;

/**
 * Keys and fixed values that screens of several modules share: bundle keys, event names,
 * SharedPreferences keys and list types.
 */
public class Constants {

    // bundle keys
    public static final String DATA = "data";
    public static final String MENU_HEIGHT = "menu_height";

    // event action that asks a list to reload
    public static final String RefreshData = "refresh_data";

    // SharedPreferences keys
    public static final String SP_USER_COOKIE_CLEAR = "sp_user_cookie_clear";
    public static final String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy";
    public static final String VERSION_NAME = "version_name";

    // Google ad unit keys and the banner style
    public static final String allAnchorUnitId = "allAnchorUnitId";
    public static final String indexTopUnitId = "indexTopUnitId";
    public static final String CompGoogleAdBannerStyle = "CompGoogleAdBannerStyle1";

    // listType of the anchor list
    public static final String fans = "fans";
    /**
     * fans and follow are values passed as listType, compared as exact strings, not keys to look
     * up.
     */
    public static final String follow = "follow";
}
