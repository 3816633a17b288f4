/*
 * Holds a detail key, two server-type codes, broadcast-style action strings, and an intent extra
 * key.
 */
package com.zenbefen.android.factory.constants;

public class HarvestConstants {
    public static final String ModHarvestStyle2Detail = "ModHarvestStyle2Detail";
    /**
     * The server types are numeric strings, 1000 and 1001, and match only through String equality,
     * not numeric comparison.
     */
    public static final String SERVER_TYPE_MXU = "1000";
    public static final String SERVER_TYPE_PLUS = "1001";
    public static final String ACTION_ModHarvestStyle1Fragment = "com.zenbefen.android.factory.ModInformationStyle4Fragment";
    public static final String ACTION_ModHarvestStyle2Tab1Fragment = "com.zenbefen.android.factory.ModHarvestStyle2Tab1Fragment";
    public static final String ACTION_HIDE = "hide_request_layout";

    /**
     * The two refresh actions differ only in their suffix, map versus detail.
     */
    public static final String ACTION_REFRESH_SUBSCRIBE_MAP = "action_refresh_subscribe_map";
    public static final String ACTION_REFRESH_SUBSCRIBE_DETAIL = "action_refresh_subscribe_detail";

    public static final String INTENT_PROVINCE_CODE = "province_code";//intent传递街道办code使用
}
