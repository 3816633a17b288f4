/*
 * Turns a Mix12Bean list item into the inputs that video playback, sharing and commenting take: a
 * ListVideoBean, a display duration string, share Bundles, and a comment Bundle carrying a
 * statistics bean. All methods are static and keep no state of their own. The share link also
 * depends on the global ShareVariable.share_url_prefix, Variable.SHARE_Default_Link,
 * Variable.briefPrefix and Variable.titlePostfix values, read at call time.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;

public class ModMix12Util {

    public static ListVideoBean getVideoBean(Mix12Bean bean, int position) {
        ListVideoBean listVideoBean = new ListVideoBean();
        listVideoBean.setUrl(bean.getVideo());
        listVideoBean.setPosition(position);
        listVideoBean.setTitle(bean.getTitle());
        listVideoBean.setId(bean.getId());
        listVideoBean.setContent_url(bean.getContent_url());
        listVideoBean.setIs_svideo(bean.getIs_svideo());
        // The item counts as vertical only when its video info type is exactly "svideo".
        listVideoBean.setIsVertical(TextUtils.equals("svideo", bean.getVideoInfoType()));

        return listVideoBean;
    }

    /**
     * 获取视频时长
     */
    public static String getVideoDuration(Mix12Bean bean) {
        // A preformatted duration wins; otherwise the raw duration is parsed as seconds, and a
        // missing, unparsable or zero value yields an empty string. For "3725" the result is
        // "01:02:05", and for "75.9" it is "01:15".
        if (!TextUtils.isEmpty(bean.getFormat_duration())) {
            return bean.getFormat_duration();
        } else if (!TextUtils.isEmpty(bean.getDuration())) {
            float duration = 0;
            try {
                duration = Float.parseFloat(bean.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (duration != 0) {
                return getTimeBySecond(duration);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Splits whole hours, then whole minutes, off the seconds and truncates the rest; the hour
     * field appears only when above zero, and each field is zero-padded to two digits, so 3725
     * gives "01:02:05" while 45000 gives "12:30:00". A negative input passes none of the checks
     * and gives "00:00".
     */
    private static String getTimeBySecond(float mDuration) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (3600 <= mDuration) {
            hour = (int) (mDuration / 3600);
            mDuration = mDuration - 3600 * (hour);
        }
        if (60 <= mDuration) {
            minute = (int) (mDuration / 60);
            mDuration = mDuration - 60 * (minute);
        }
        if (0 <= mDuration) {
            second = (int) mDuration;
        }
        StringBuilder result = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                result.append("0").append(hour).append(":");
            } else {
                result.append(hour).append(":");
            }
        }
        if (minute < 10) {
            result.append("0").append(minute).append(":");
        } else {
            result.append(minute).append(":");
        }
        if (second < 10) {
            result.append("0").append(second);
        } else {
            result.append(second);
        }
        return result.toString();
    }

    /**
     * Returns false for null; true only for the "vod" module id.
     */
    public static boolean isVideo(Mix12Bean bean) {

        if (bean == null)
            return false;
        return TextUtils.equals(bean.getModule_id(), "vod");
    }

    /**
     * 获取分享到第三方需要的bundle
     */
    public static Bundle getShareBundle(Mix12Bean mBean) {
        // Returns null for a missing bean or an empty title, so callers must check the result.
        if (mBean == null || TextUtils.isEmpty(mBean.getTitle())) {
            return null;
        }
        String share_url = "";
        // The generated share link is tried only when a share URL prefix is configured.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            share_url = ShareUtils.getShareLink(mBean.getModule_id(), mBean.getId(), mBean.getInfoId(), mBean.getInfoType());
        }

        // When no link was produced, starts from the item's content URL and, if a module id is
        // present, rewrites it.
        if (Util.isEmpty(share_url)) {
            share_url = mBean.getContent_url();
            if (!TextUtils.isEmpty(mBean.getModule_id())) {
                String strGroup = "";
                if (TextUtils.equals(mBean.getModule_id(), "vod")) {
                    strGroup = "vod/VideoDetail";
                } else if (TextUtils.equals(mBean.getModule_id(), "news")) {
                    strGroup = "news/NewsDetail";
                } else if (TextUtils.equals(mBean.getModule_id(), "tuji")) {
                    strGroup = "tuji/PhotosDetail";
                }

                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    // Appends the outlink route and id with "&" or "?", depending on whether the
                    // URL already has a query; for "a.html", module "news" and id 5 the result is
                    // "a.html?_hgOutLink=news/NewsDetail&id=5". A module other than vod, news or
                    // tuji leaves the route empty.
                    if (share_url.contains("?")) {
                        share_url = share_url + "&_hgOutLink=" + strGroup + "&id=" + mBean.getId();
                    } else {
                        share_url = share_url + "?_hgOutLink=" + strGroup + "&id=" + mBean.getId();
                    }
                } else {
                    // With a default link configured, the choice uses the bundle id, not the
                    // module id; vod and news both point at the news page, tuji points at the tuji
                    // page, and any other bundle id keeps the content URL.
                    if (TextUtils.equals(mBean.getBundle_id(), "vod")) {
                        share_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + mBean.getId();
                    } else if (TextUtils.equals(mBean.getBundle_id(), "news")) {
                        share_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + mBean.getId();
                    } else if (TextUtils.equals(mBean.getBundle_id(), "tuji")) {
                        share_url = Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + mBean.getId();
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", mBean.getId());
        // The share text gets the global brief prefix and the title gets the global postfix; the
        // picture URL is built for 640 by 480, each passed through Util.toDip.
        bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(mBean.getBrief()));
        bundle.putString("title", mBean.getTitle() + Variable.titlePostfix);
        bundle.putString("content_url", share_url);
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(mBean.getImgUrl(), Util.toDip(640), Util.toDip(480)));
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    /**
     * 栏目点击发送到第三方
     *
     * @param moduleFromJson 当前模块的fromJson的key
     */
    public static void goColumnShareBundle(Context context, String moduleFromJson, Mix12Bean mBean) {
        // Unlike getShareBundle, this sends the raw content URL, brief and title with no prefix or
        // postfix and opens the share screen directly; it does nothing for a missing bean or an
        // empty title.
        if (mBean == null || TextUtils.isEmpty(mBean.getTitle())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", mBean.getId());
        bundle.putString("content", ShareUtils.getShareContent(mBean.getBrief()));
        bundle.putString("content_url", mBean.getContent_url());
        bundle.putString("title", mBean.getTitle());
        bundle.putString("pic_url", mBean.getImgUrl());
        bundle.putBoolean("showCopyLink", true);

        Go2Util.goShareActivity(context, moduleFromJson, bundle, null);
    }

    /**
     * 栏目点击分享 自定义图片
     */
    public static void goColumnShareBundle(Context context, String moduleFromJson, Mix12Bean mBean, int img_res) {
        // Same as the other overload, but passes a drawable resource id under "img_res" in place
        // of a picture URL.
        if (mBean == null || TextUtils.isEmpty(mBean.getTitle())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", mBean.getId());
        bundle.putString("content", ShareUtils.getShareContent(mBean.getBrief()));
        bundle.putString("content_url", mBean.getContent_url());
        bundle.putString("title", mBean.getTitle());
        bundle.putInt("img_res", img_res);
        bundle.putBoolean("showCopyLink", true);
        Go2Util.goShareActivity(context, moduleFromJson, bundle, null);
    }

    /**
     * 获取评论界面需要的bundle
     */
    public static Bundle getCommentBundle(Mix12Bean mixBean) {
        // The bean must be non-null, since its getters are called directly; the statistics bean is
        // attached as a Serializable under "CloudStatisticsbean".
        Bundle bundle = new Bundle();
        bundle.putString("cmid", mixBean.getId());
        bundle.putString("app_uniqueid", mixBean.getBundle_id());
        bundle.putString("mod_uniqueid", mixBean.getModule_id());
        bundle.putString("content_id", mixBean.getContent_fromid());
        bundle.putString("column_id", mixBean.getColumn_id());
        bundle.putString("column_name", mixBean.getColumn_name());
        bundle.putString("content_title", mixBean.getTitle());
        bundle.putString("third_type", mixBean.getInfoType());
        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(mixBean));
        return bundle;
    }

    /**
     * 获取统计javabean
     */
    private static CloudStatisticsShareBean getCloudStatiticsBean(Mix12Bean infoBean) {
        // Returns null for a null bean; otherwise copies the identifying, column, publish and
        // title fields and fixes the content type to CloudContentType.content as a string.
        CloudStatisticsShareBean cloudBean = null;
        if (infoBean != null) {

            cloudBean = new CloudStatisticsShareBean();

            cloudBean.setSite_id(infoBean.getSite_id());
            // 所属app
            cloudBean.setBundle_id(infoBean.getBundle_id());
            // 所属栏目id
            cloudBean.setColumn_id(infoBean.getColumn_id());
            // 所属栏目名称
            cloudBean.setColumn_name(infoBean.getColumn_name());
            cloudBean.setContent_fromid(infoBean.getContent_fromid());
            cloudBean.setContent_id(infoBean.getContent_id());
            // 发布时间
            cloudBean.setPublish_time(infoBean.getPublish_time());
            // 标题
            cloudBean.setTitle(infoBean.getTitle());
            // 模块id
            cloudBean.setModule_id(infoBean.getModule_id());
            // 内容类型
            cloudBean.setContent_type(String.valueOf(CloudContentType.content));
            // ID
            cloudBean.setId(infoBean.getId());
        }
        return cloudBean;
    }

}
