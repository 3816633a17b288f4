/*
 * Built with the screen's context, the module and api maps and a video flag, then used to open the
 * share screen for one news item. goShareActivity fills a Bundle from the bean, the caller's
 * arguments and the stored video flag. It then hands that Bundle to Go2Util together with the
 * module sign.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.utils.ShareUtils;

import java.util.Map;

/**
 * Actions on a news detail from outside its screen (sharing it from a list row).
 */
public class NewsDetailUtil {
    private Context mContext;
    private Map<String, String> module_data;
    private Map<String, String> api_data;
    private boolean isVideo;

    public NewsDetailUtil(Context context, Map<String, String> module_data, Map<String, String> api_data, boolean isVideo) {
        this.mContext = context;
        this.module_data = module_data;
        this.api_data = api_data;
        this.isVideo = isVideo;
    }

    /**
     * Opens the share panel for the news: its title, brief, picture and share link, the outlink
     * it opens with, and whether it is collected; nothing for a null bean.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor, boolean showReport) {
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The id argument, not a field of the bean, identifies the item for the share screen.
        bundle.putString("id", id);
        bundle.putString("title", bean.getTitle());
        // The brief goes through ShareUtils.getShareContent before it is shared.
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        // The share link is built from the bean's module id and the id argument, not from the
        // bean's own id.
        bundle.putString("content_url", ShareUtils.getShareLink(bean.getModule_id(), id, null, null));
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putString("outlink", outlink);
        bundle.putBoolean("isFavor", isFavor);
        bundle.putBoolean("showReport", showReport);
        // isVideo comes from the constructor, so one instance shares every item either as video or
        // as not video.
        bundle.putBoolean("isVideo", isVideo);
        // These bundle keys are what the reader of the bundle looks up, so renaming one here
        // breaks that lookup.
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }
}
