/*
 * Builds the share-statistics bean for a special topic, with one overload taking a SpecialBean and
 * one taking a SpecialContent. Both overloads copy the same title, site, column, time, praise,
 * keyword and origin metadata and attach the given share URL. They set bundle_id to "special" and
 * content_type to the text of StatsContentType.content. A null source gives null, so callers must
 * check the result before using it.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.statistics.bean.StatsContentType;

public class SpecialDataUtil {
    /**
     * content_fromid, id and content_id all take the special's own id here.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean specialBean, String shareUrl) {
        CloudStatisticsShareBean statisticsBean = null;
        if (specialBean != null) {
            statisticsBean = new CloudStatisticsShareBean();
            statisticsBean.setTitle(specialBean.getTitle());
            statisticsBean.setSite_id(specialBean.getSite_id());
            statisticsBean.setBundle_id("special");
            statisticsBean.setColumn_id(specialBean.getColumn_id());
            statisticsBean.setColumn_name(specialBean.getColumn_name());
            statisticsBean.setContent_fromid(specialBean.getId());
            statisticsBean.setPublish_time(specialBean.getPublish_time());
            statisticsBean.setModule_id(specialBean.getModule_id());
            statisticsBean.setContent_type(String.valueOf(StatsContentType.content));
            statisticsBean.setShareUrl(shareUrl);
            statisticsBean.setPraise_num(specialBean.getPraise_num());
            statisticsBean.setId(specialBean.getId());
            statisticsBean.setTrsThirdId(specialBean.getTrsThirdId());
            statisticsBean.setContent_id(specialBean.getId());
            statisticsBean.setOrigin_id(specialBean.getOrigin_id());
            statisticsBean.setKeywords(specialBean.getKeywords());
        }
        return statisticsBean;
    }

    /**
     * Unlike the SpecialBean overload, content_id comes from getContent_id, while id and
     * content_fromid still take getId.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialContent contentBean, String shareUrl) {
        CloudStatisticsShareBean statisticsBean = null;
        if (contentBean != null) {
            statisticsBean = new CloudStatisticsShareBean();
            statisticsBean.setTitle(contentBean.getTitle());
            statisticsBean.setSite_id(contentBean.getSite_id());
            statisticsBean.setBundle_id("special");
            statisticsBean.setColumn_id(contentBean.getColumn_id());
            statisticsBean.setColumn_name(contentBean.getColumn_name());
            statisticsBean.setContent_fromid(contentBean.getId());
            statisticsBean.setContent_id(contentBean.getContent_id());
            statisticsBean.setPublish_time(contentBean.getPublish_time());
            statisticsBean.setModule_id(contentBean.getModule_id());
            statisticsBean.setContent_type(String.valueOf(StatsContentType.content));
            // The share URL is stored as passed, with no check for null or empty.
            statisticsBean.setShareUrl(shareUrl);
            statisticsBean.setPraise_num(contentBean.getPraise_num());
            statisticsBean.setId(contentBean.getId());
            statisticsBean.setTrsThirdId(contentBean.getTrsThirdId());
            statisticsBean.setOrigin_id(contentBean.getOrigin_id());
            statisticsBean.setKeywords(contentBean.getKeywords());
        }
        return statisticsBean;
    }

}
