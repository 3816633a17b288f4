/*
 * A share-panel entry that opens a voice settings screen looked up by class name at run time, so
 * it opens only when that class is present in the app; in every case the hosting activity is
 * finished.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

public class VoiceSetting extends IShare {


    public VoiceSetting(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return "语音设置";
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_VOICE);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public void send(Bundle bundle) {
        Class cls = ReflectUtil.getClass("com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleTwoActivity");
        // When the lookup yields null, no screen is opened, but the panel is still finished so the
        // user is not left on it.
        if(cls == null){
            finishActivity();
            return;
        }
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
        finishActivity();
    }
}
