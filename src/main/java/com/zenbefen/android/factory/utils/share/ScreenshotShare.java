/*
 * A screenshot-share entry that opens the fourth picture-share screen with the share bundle and
 * then finishes the hosting activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.picshare.CompPictureShare4Activity;

import java.util.Map;

/**
 * @Description:截屏分享
 */
public class ScreenshotShare extends IShare {

    public ScreenshotShare(Activity activity) {
        super(activity);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_SCREENSHOT;
    }

    @Override
    public String getName() {
        return getString(R.string.screenshot_share);
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_SCREENSHOT);
    }

    @Override
    public void send(Bundle bundle) {
        Intent intent = new Intent(mActivity, CompPictureShare4Activity.class);
        // Unlike PicShare and PosterShare, the "bitmap" entry is left in place, so the screenshot
        // travels with the extra; a null bundle opens the screen without one.
        if (bundle != null) {
            intent.putExtra("extra", bundle);
        }
        mActivity.startActivity(intent);
        finishActivity();
    }
}
