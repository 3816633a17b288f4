/*
 * A poster-share entry that always opens the second picture-share screen with the incoming bundle,
 * minus its screenshot bitmap, and then closes the hosting activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.picshare.CompPictureShare2Activity;

import java.util.Map;

/**
 * @Description:本地保存海报分享
 */
public class PosterShare extends IShare{
    public PosterShare(Activity activity) {
        super(activity);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_POSTER;
    }

    @Override
    public String getName() {
        return getString(R.string.poster_share);
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_POSTER);
    }

    @Override
    public void send(Bundle bundle) {
        // The target screen is fixed here, whereas PicShare picks its screen from configuration.
        Intent intent = new Intent(mActivity, CompPictureShare2Activity.class);
        if (bundle != null) {
            // This mutates the caller's bundle, so the bitmap is removed for any later reader of
            // it too; a null bundle just opens the screen with no extra.
            bundle.remove("bitmap");//截屏bitmap清空
            intent.putExtra("extra", bundle);
        }
        mActivity.startActivity(intent);
        finishActivity();
    }
}
