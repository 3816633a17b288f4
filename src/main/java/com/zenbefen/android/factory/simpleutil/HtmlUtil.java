/*
 * A single static helper that turns HTML markup into plain text through android.text.Html in
 * legacy mode.
 */
package com.zenbefen.android.factory.simpleutil;

import android.text.Html;
import android.text.TextUtils;

/**
 * Plain text out of the HTML of a news body.
 */
public class HtmlUtil {

    /**
     * The text of the HTML without its tags and with its entities decoded ("&lt;b&gt;A&amp;amp;B&lt;/b&gt;"
     * gives "A&amp;B"); null or empty gives "".
     */
    public static String htmlDecode(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // trim drops the leading and trailing line breaks that block tags such as p add to the
        // text.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
