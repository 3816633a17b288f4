/*
 * Toggles a favourite for the shared content when its panel entry is tapped. send chooses between
 * two stores. The server's cloud collection is used when the bundle carries a
 * CloudStatisticsShareBean and cloud collection is switched on in the configuration; otherwise the
 * local FinalDb store is used. Either way the panel is closed from send, and the toast and
 * share_collection event come only from collected, once FavoriteUtil reports the change through a
 * callback.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:收藏: adds the shared content (id, module_id, title, pic_url of the bundle) to
 * the favourites of this device, or removes it when it is one already (with the configuration's
 * cloudCollection "1", a detail's content goes to the server's cloud collection, by the bundle's
 * isFavor), and tells the page that opened the panel by the event "share_collection" ("1"
 * collected, "0" not).
 */
public class ShareCollection extends IShare {

    /**
     * Content id fixed at construction; when it is empty, send uses the bundle's "id" instead.
     */
    private String id;

    public ShareCollection(Activity activity, String id) {
        super(activity);
        this.id = id;
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COLLECTION;
    }

    @Override
    public String getName() {
        return TextUtils.isEmpty(platName) ? "收藏" : platName;
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_COLLECTION);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public void send(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        final String sign = bundle.getString("sign");
        String contentId = TextUtils.isEmpty(id) ? bundle.getString("id") : id;
        // Worked fallbacks: with the field id empty and bundle id "42", contentId is "42". With no
        // module_id in the bundle, moduleId falls back to the page's sign.
        String moduleId = bundle.getString("module_id", sign);
        CloudStatisticsShareBean content = (CloudStatisticsShareBean) bundle.getSerializable("CloudStatisticsbean");
        // Both conditions are needed for the cloud path, and the configuration default "0" keeps
        // it off. On this path the add-or-remove choice comes from the bundle's isFavor flag, not
        // from the local store.
        if (content != null && "1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"))) {
            FavorBean favor = FavoriteUtil.netFavorBean(content.getBundle_id(), content.getModule_id(), contentId, bundle.getString("title"), bundle.getString("content"), bundle.getString("pic_url"));
            FavoriteUtil.handlerNetFavor(bundle.getBoolean("isFavor"), mActivity, content.getSite_id(), favor, netListener(sign, true), netListener(sign, false));
            finishActivity();
            return;
        }
        FinalDb fdb = Util.getFinalDb();
        // On the local path the current state is read from the store by id and module id. A pair
        // saved earlier is removed; any other pair is added.
        boolean isFavor = FavoriteUtil.isFavor(fdb, contentId, moduleId);
        Map<String, String> params = new HashMap<>();
        params.put("id", contentId);
        params.put("module_id", moduleId);
        params.put("title", bundle.getString("title"));
        params.put("pic1", bundle.getString("pic_url"));
        FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                collected(sign, false);
            }

            @Override
            public void addFavorite() {
                collected(sign, true);
            }
        });
        // The panel closes right after the change is handed off, while the callbacks keep using
        // mActivity for their toast.
        finishActivity();
    }

    /** The cloud collection's answer: on success as a local change. */
    private FavoriteUtil.FavorListener netListener(final String sign, final boolean added) {
        return new FavoriteUtil.FavorListener() {
            @Override
            public void success(String result) {
                collected(sign, added);
            }

            @Override
            public void error() {
            }
        };
    }

    /**
     * The one place that reports a change: the toast text and the event value ("1" or "0") both
     * follow added, so the page's state and the toast always agree.
     */
    private void collected(String sign, boolean added) {
        ToastUtil.showToast(mActivity, added ? "收藏成功" : "已取消收藏");
        EventUtil.getInstance().post(sign, "share_collection", added ? "1" : "0");
    }
}
