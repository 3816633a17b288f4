/*
 * A share-panel entry that opens a detail screen for the card whose id arrives in the incoming
 * bundle, then closes the hosting activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.Map;

/**
 * @Description:查看名片
 */
public class IDCard extends IShare {


    public IDCard(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return "查看名片";
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_ID_CARD);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public void send(Bundle bundle) {
        Bundle mBundle=new Bundle();
        // Only the id is copied forward, with a missing id sent as an empty string; "sign" is read
        // from the original bundle and passed separately as the first target argument.
        mBundle.putString("id",bundle.getString("id",""));

        Go2Util.startDetailActivity(mActivity,bundle.getString("sign"),"ModHarvestStyle5IDCard",null,mBundle);
        finishActivity();
    }
}
