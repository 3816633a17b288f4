/*
 * Adds two static helpers to those inherited from CommunityCommonUtil: one opens a member's home
 * screen through Go2Util, and the other sets up a TextView to scroll its text.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Community style 1 helpers: the shared image, login and picture-row helpers of
 * CommunityCommonUtil, with the member home page of this style.
 */
public class CommunityStyle1Util extends CommunityCommonUtil {

    /**
     * Opens a member's home page; the bundle carries the member's user_id.
     */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        Go2Util.startDetailActivity(context, sign, "CommunityHomePage", null, bundle);
    }

    /**
     * Lets a one-line text scroll when it is longer than its view.
     */
    public static void setTextMarquee(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        textView.setMarqueeRepeatLimit(-1);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        // A marquee runs only while the view is selected or focused; selecting it starts the
        // scroll without taking focus.
        textView.setSelected(true);
    }
}
