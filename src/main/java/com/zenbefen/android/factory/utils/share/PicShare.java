/*
 * A picture-share entry that opens one of several numbered picture-share screens, chosen by a
 * configured style, and hands the share bundle to it as the "extra" Intent extra.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

/**
 * @Description:本地保存多样式分享
 */
public class PicShare extends IShare {

    public PicShare(Activity activity) {
        super(activity);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_PICTURE;
    }

    @Override
    public String getName() {
        return getString(R.string.picture_share);
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_PICTURE);
    }


    @Override
    public void send(Bundle bundle) {
        // The class name is built from the "attrs/picShareStyle" setting, defaulting to "1"; a
        // value of 3, for example, selects CompPictureShare3Activity.
        Class cls = ReflectUtil.getClass("com.zenbefen.android.factory.picshare.CompPictureShare" + ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/picShareStyle", "1") + "Activity");
        if (cls == null) {
            // A class that cannot be found returns here without opening anything and, unlike the
            // path below, without finishing the hosting activity.
            return;
        }
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            // remove changes the caller's bundle in place, so the bitmap is also gone for anyone
            // who reads that bundle afterward.
            bundle.remove("bitmap");//截屏bitmap清空
            intent.putExtra("extra", bundle);
        }
        mActivity.startActivity(intent);
        finishActivity();
    }
}
