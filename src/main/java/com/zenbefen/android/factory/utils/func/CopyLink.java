/*
 * Share-panel entry that copies the content's link to the system clipboard and then closes the
 * panel. It has no sign-in step. Its label falls back to a built-in name when setPlatName has
 * given none.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.Map;

/**
 * @Description:复制链接: puts the shared content's link (the bundle's "content_url") on the
 * clipboard.
 */
public class CopyLink extends IShare {

    public CopyLink(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COPYLINK;
    }

    @Override
    public String getName() {
        return TextUtils.isEmpty(platName) ? "复制链接" : platName;
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_COPYLINK);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public void send(Bundle bundle) {
        String link = bundle == null ? null : bundle.getString("content_url");
        // A null bundle and an empty or missing link take the same path: a toast saying there is
        // no link, then the panel closes without touching the clipboard.
        if (TextUtils.isEmpty(link)) {
            ToastUtil.showToast(mActivity, "暂无链接");
            finishActivity();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "link" is only a description for the system; the text that gets pasted is
        // the link itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        ToastUtil.showToast(mActivity, "链接已复制");
        finishActivity();
    }
}
