/*
 * Lists the share platforms for a finished picture, leaving out message, email, picture and
 * screenshot, and marks the bundle as image-only. initFuncPlats adds nothing, and icons are sized
 * five per row.
 */
package com.zenbefen.android.factory.picshare;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CompPictureSharePlatsActivity extends CompShareBaseActivity {

    @Override
    protected int getResLayoutId() {
        return R.layout.share_picture_plats_layout;
    }

    @Override
    protected void initFuncPlats() {
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // Returns a new list, which is empty when ShareUtils yields null or nothing; the remaining
        // platforms keep their order.
        ArrayList<IShare> sharePlats = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> list = new ArrayList<>();
        if (sharePlats != null && sharePlats.size() > 0) {
            for (IShare share : sharePlats) {
                if (!TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_MESSAGE)
                        && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_EMAIL)
                        && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_PICTURE)
                        && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
                    list.add(share);
                }
            }
        }
        return list;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The bundle is created if absent so that both image-only flags can always be set.
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }


    @Override
    protected void initIconSize() {
        // Five items share the width less 40dp. Example: with Variable.WIDTH at 1080 and toDip(40)
        // giving 120, each item is 192 wide, while icons stay a fixed toDip(30).
        itemWidth = (Variable.WIDTH - ShareCommonUtil.toDip(40)) / 5;
        itemTopPadding = ShareCommonUtil.toDip(12);
        iconWidth = ShareCommonUtil.toDip(30);
        fontSize = 12;
        fontTextColor = ColorUtil.getColor("#666666");
    }
}
