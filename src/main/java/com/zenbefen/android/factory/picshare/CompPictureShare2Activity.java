/*
 * A poster share screen that reuses CompPictureShare3Activity entirely. It overrides one bundle
 * flag so the card is not sized to its text, and it filters the share platforms it offers.
 */
package com.zenbefen.android.factory.picshare;

import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;

/**
 * @Description:海报分享: the poster of the content, the card of the picture share made at the
 * size of the screen (not as tall as its text), saved on the device and shown with the
 * platforms that can take a picture (the poster entry itself left out).
 */
public class CompPictureShare2Activity extends CompPictureShare3Activity {

    @Override
    protected void initParams() {
        super.initParams();
        // Runs after super.initParams, so this value overrides whatever the parent put under the
        // same key.
        bundle.putBoolean("share_is_auto_height", false);
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        ArrayList<IShare> list = new ArrayList<>();
        // Keeps the parent's order and drops every entry whose sign equals SHARE_POSTER, including
        // duplicates.
        for (IShare share : super.getSharePlats()) {
            if (!TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_POSTER)) {
                list.add(share);
            }
        }
        return list;
    }
}
