/*
 * Turns a news bean into the share panel's arguments and into statistics reports. The share panel
 * and the cloud statistics both get a CloudStatisticsShareBean built by getCloudStatiticsBean,
 * while YiChun reports take a small map of their own. Instance methods need the activity given at
 * construction; the YiChun method is static and stands alone.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;

import java.util.HashMap;

/**
 * What the detail pages do with their news bean: open the share panel for it and send its
 * statistics.
 */
public class NewsDetailSimpleUtil {

    private Activity mActivity;
    private String sign;

    public NewsDetailSimpleUtil(Activity activity, String sign) {
        this.mActivity = activity;
        this.sign = sign;
    }

    /**
     * The same as the full form with no extra bundle.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isLand) {
        goShareActivity(sign, bean, id, isLand, null);
    }

    /**
     * Opens the share panel with the news' title, brief, picture and share link; the page's
     * bundle (menu switches, title or content overrides) is put over these. Nothing for a null
     * bean.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isLand, Bundle extra) {
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        // The link is built from the page id passed in together with the bean's infoId and
        // infoType.
        bundle.putString("content_url", ShareUtils.getShareLink(bean.getModule_id(), id, bean.getInfoId(), bean.getInfoType()));
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putBoolean("isLand", isLand);
        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));
        // The extra bundle is added last, so any key it shares, such as "title" or "content",
        // replaces the value from the bean.
        if (extra != null) {
            bundle.putAll(extra);
        }
        Go2Util.goShareActivity(mActivity, sign, bundle, null);
    }

    /**
     * The statistics view of a news bean; null for a null bean.
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
        statisticsBean.setId(bean.getId());
        statisticsBean.setTitle(bean.getTitle());
        // content_id repeats the bean's id.
        statisticsBean.setContent_id(bean.getId());
        statisticsBean.setContent_fromid(bean.getContent_fromid());
        // The type is always the plain content type, photo sets included.
        statisticsBean.setContent_type(String.valueOf(StatsContentType.content));
        statisticsBean.setBundle_id(bean.getBundle_id());
        statisticsBean.setModule_id(bean.getModule_id());
        statisticsBean.setColumn_id(bean.getColumn_id());
        statisticsBean.setColumn_name(bean.getColumn_name());
        statisticsBean.setSite_id(bean.getSite_id());
        statisticsBean.setPublish_time(bean.getPublish_time());
        // This link leaves infoId and infoType null, so it can differ from content_url in the
        // share bundle.
        statisticsBean.setShareUrl(ShareUtils.getShareLink(bean.getModule_id(), bean.getId(), null, null));
        return statisticsBean;
    }

    /**
     * The statistics view of a photo set; null for a null bean.
     */
    public CloudStatisticsShareBean getPhotosBean(PhotosBean bean) {
        // Passing a PhotosBean here compiles only because it is a kind of NewsDetailBean, so the
        // same fields are used.
        return getCloudStatiticsBean(bean);
    }

    /**
     * Sends an action on the news (like, share, comment ... as op type) to the cloud statistics.
     */
    public void onStatiticsAction(NewsDetailBean bean, String opType) {
        if (bean == null) {
            return;
        }
        // A null bean sends nothing, since the statistics bean would be null.
        CloudStatisticsUtil.sendContent(mActivity, getCloudStatiticsBean(bean), opType);
    }

    /**
     * Sends a user action with its argument (e.g. the seconds stayed on the page) to the YiChun
     * statistics, when that platform is on.
     */
    public static void sendStatisticsEventToYichun(NewsDetailBean bean, String userAction, String actionArgs) {
        // Nothing is sent unless the YiChun platform has been initialised.
        if (bean == null || !HGLNewsReport.isPlatInit("YiChun_statistics")) {
            return;
        }
        // The extras are set before the send, so they go with this report.
        HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getYiChunNewsExtras("", NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION,
                userAction, actionArgs));
        HGLNewsReport.sendNewsReportByPlat("YiChun_statistics", statisticsMap(bean));
    }

    /**
     * Site, content id and a share link built the same way as in the statistics bean.
     */
    private static HashMap<String, Object> statisticsMap(NewsDetailBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("site_id", bean.getSite_id());
        map.put("data_content_id", bean.getId());
        map.put("share_url", ShareUtils.getShareLink(bean.getModule_id(), bean.getId(), null, null));
        return map;
    }
}
