/*
 * String keys for weather module data: related news, constellation, index detail, current city,
 * weather ad and current background image.
 */
package com.zenbefen.android.factory.constants;

public class Weather1Api {
    public static final String RELATED_CONTENT = "related_content";// 相关新闻
    public static final String CONSTELLATION = "constellation";
    public static final String DETAIL_URL = "weather_index";

    public static final String CURRENT_CITY_NAME = "current_city";
    public static final String AD_WEATHER = "ad_weather";
    public static final String CURRENT_IMAGE_URL = "current_bgUrl";

}
