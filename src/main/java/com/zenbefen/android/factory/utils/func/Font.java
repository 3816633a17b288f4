/*
 * Share-panel entry that shares nothing. When tapped, it posts a font-setting event addressed by
 * the bundle's sign and closes the panel. The size change is left to whatever handles that event.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * @Description:字体设置: asks the page that opened the panel (its sign) to change its font
 * size, by the event "share_font_setting".
 */
public class Font extends IShare {

    public Font(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_FONT;
    }

    @Override
    public String getName() {
        return TextUtils.isEmpty(platName) ? "字体设置" : platName;
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_FONT);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public void send(Bundle bundle) {
        // The event carries no value. A null bundle posts with a null sign. The panel closes right
        // after posting, whatever happens to the event.
        EventUtil.getInstance().post(bundle == null ? null : bundle.getString("sign"), "share_font_setting", null);
        finishActivity();
    }
}
