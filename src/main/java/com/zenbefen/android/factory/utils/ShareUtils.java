/*
 * Builds what the share panel needs from the app configuration and a content's own fields.
 * getSharePlats turns the configured platform list into panel entries and then appends the fixed
 * picture, poster and screenshot entries. getShareContent strips markup from a brief to give the
 * share text. getShareLink puts the content's identifiers onto the configured URL prefix. All
 * three methods are static and keep no state of their own; they read only
 * ConfigureUtils.config_map and ShareVariable.share_url_prefix.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.utils.share.PlatShare;
import com.zenbefen.android.factory.utils.share.PosterShare;
import com.zenbefen.android.factory.utils.share.ScreenshotShare;

import java.util.ArrayList;

/**
 * What the share panel offers and what a share sends: the entries, the text and the link.
 */
public class ShareUtils {

    /**
     * The share entries that the app has, in the panel's order: the platforms that the
     * configuration lists ("thirdparty/CompShare/plats": WeChat and QQ signs), then picture,
     * poster and screenshot. A new list on every call.
     */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> plats = new ArrayList<IShare>();
        // Signs are matched exactly after splitting on commas, so a sign with spaces around it, or
        // an unknown sign, is dropped. An empty setting splits into one empty string that matches
        // nothing, which leaves only the three fixed entries. A sign listed twice gives two
        // entries, in the listed order.
        for (String sign : ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompShare/plats", "").split(",")) {
            if (SharePlatform.SHARE_WEIXINFRIEND.equals(sign) || SharePlatform.SHARE_WEIXINTIMELINE.equals(sign)
                    || SharePlatform.SHARE_QQ.equals(sign) || SharePlatform.SHARE_QQZONE.equals(sign)) {
                plats.add(new PlatShare(activity, sign));
            }
        }
        plats.add(new PicShare(activity));
        plats.add(new PosterShare(activity));
        plats.add(new ScreenshotShare(activity));
        return plats;
    }

    /**
     * The text that a share carries: the brief without HTML tags and outer blanks; "" for none.
     */
    public static String getShareContent(String brief) {
        if (TextUtils.isEmpty(brief)) {
            return "";
        }
        // Tags are removed first, then each non-breaking-space entity becomes a space, and trim
        // runs last. For example, "<p>&nbsp;Hi</p>" becomes " Hi" and then "Hi". Other entities
        // stay as written.
        return brief.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /**
     * The share link of a content: ShareVariable.share_url_prefix with the module, the id and,
     * when given, the two extra values (infoId and infoType of a list item) as query
     * parameters; "" when no prefix is set.
     */
    public static String getShareLink(String module, String id, String infoId, String infoType) {
        if (TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            return "";
        }
        // A null module or id becomes an empty parameter, so both keys are always present, while a
        // null infoId or infoType is left out. For example, a prefix P with module "news", id "7"
        // and both extras null gives P?module=news&id=7.
        Uri.Builder builder = Uri.parse(ShareVariable.share_url_prefix).buildUpon();
        builder.appendQueryParameter("module", module == null ? "" : module);
        builder.appendQueryParameter("id", id == null ? "" : id);
        if (infoId != null) {
            builder.appendQueryParameter("infoId", infoId);
        }
        if (infoType != null) {
            builder.appendQueryParameter("infoType", infoType);
        }
        return builder.build().toString();
    }
}
