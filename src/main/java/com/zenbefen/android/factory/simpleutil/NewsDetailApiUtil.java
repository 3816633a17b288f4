/*
 * Builds request URLs for the detail pages by adding query parameters to a base address from
 * ConfigureUtils.
 */
package com.zenbefen.android.factory.simpleutil;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;

/**
 * URLs of the detail pages' calls.
 */
public class NewsDetailApiUtil {

    /**
     * The news-feed behaviour report of a read: the item (infoId, infoType), the seconds it was
     * read, the platform (1, Android) and the device id, on publish/youliao_behavior_create.
     */
    public static String getBehaviorCreateUrl(Context context, NewsDetailBean bean, long seconds) {
        // The parameters are joined with "&" only, so they follow the query that the base from
        // getUrl already carries; infoType 2, infoId 15 and 30 seconds add
        // "&infoType=2&infoId=15&duration=30&platform=1&deviceId=…".
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_behavior_create")
                + "&infoType=" + bean.getInfoType()
                + "&infoId=" + bean.getInfoId()
                + "&duration=" + seconds
                + "&platform=1"
                + "&deviceId=" + HogeNewsFeedUtil.getUniqueIDImp(context);
    }
}
