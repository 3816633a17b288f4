/*
 * Keeps favourites in two places: rows of the local FinalDb, matched on content id and module id,
 * and the server's cloud collection, reached through form POSTs with DataRequestUtil. The local
 * methods run synchronously on the database passed in and report through HandleFavor. The cloud
 * methods build the form from a FavorBean, post to the URL that the api map gives for the key, and
 * report asynchronously through FavorListener. Callers pass the current state, and each handler
 * method does the opposite.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites: kept on the device (FavorBean rows of the local database, one per content id and
 * module) or, for the cloud collection, on the server (cloudCollection/favorite_create and
 * favorite_delete of the api map).
 */
public class FavoriteUtil {

    /**
     * Both placeholders are always filled through nonNull, so a missing id is matched as an empty
     * string rather than binding null.
     */
    private static final String WHERE = "content_id=? and module_id=?";

    /** Told whether a local favourite was added or removed. */
    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    /** Told the answer of a cloud favourite request. */
    public interface FavorListener {
        void success(String result);

        void error();
    }

    /** Run when the favourite state can be read. */
    public interface IsFavor {
        void isFavorite();
    }

    /** The local favourites are always at hand, so the state is read at once. */
    public static void isFavor(IsFavor isFavor) {
        if (isFavor != null) {
            isFavor.isFavorite();
        }
    }

    /** Whether the content of this module is a local favourite. */
    public static boolean isFavor(FinalDb fdb, String contentId, String moduleId) {
        List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, WHERE, nonNull(contentId), nonNull(moduleId));
        // Any matching row counts, so duplicate rows still read as one favourite.
        return list != null && list.size() > 0;
    }

    /**
     * Removes the local favourite when isFavor, otherwise saves one from params (id, module_id,
     * title, pic1) with the time of saving, and tells handleFavor which it did.
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> params, HandleFavor handleFavor) {
        String contentId = params.get("id");
        String moduleId = params.get("module_id");
        if (isFavor) {
            removeFavor(fdb, contentId, moduleId);
            if (handleFavor != null) {
                handleFavor.removeFavorite();
            }
        } else {
            // Deleting first keeps at most one row per content and module even if the caller's
            // isFavor was stale.
            removeFavor(fdb, contentId, moduleId);
            FavorBean bean = new FavorBean();
            bean.setContent_id(nonNull(contentId));
            bean.setModule_id(nonNull(moduleId));
            bean.setTitle(params.get("title"));
            bean.setPic1(params.get("pic1"));
            // The save time is stored as milliseconds in text form.
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
            if (handleFavor != null) {
                handleFavor.addFavorite();
            }
        }
    }

    /** The local favourites that the where clause picks, in the order they were saved. */
    public static List<FavorBean> getFavorListByWhere(FinalDb fdb, String where) {
        // The where clause is passed as is, with no bound arguments, so any values must already be
        // written inside it.
        return fdb.findAllByWhere(FavorBean.class, where);
    }

    public static void removeFavor(FinalDb fdb, String contentId, String moduleId) {
        // Deletes every matching row, so duplicates go too.
        fdb.deleteByWhere(FavorBean.class, WHERE, nonNull(contentId), nonNull(moduleId));
    }

    public static void removeFavors(FinalDb fdb, List<String> contentIds, String moduleId) {
        // A null list removes nothing; each id is deleted on its own, all with the same module id.
        if (contentIds == null) {
            return;
        }
        for (String contentId : contentIds) {
            removeFavor(fdb, contentId, moduleId);
        }
    }

    /** The cloud favourite of a content of the app (bundle id) and module, with its picture. */
    public static FavorBean netFavorBean(String bundleId, String moduleId, String contentId, String title, String brief, String picUrl) {
        FavorBean favor = new FavorBean();
        favor.setApp_uniqueid(bundleId);
        favor.setMod_uniqueid(moduleId);
        // The module id serves both as mod_uniqueid and as module_id of the form.
        favor.setModule_id(moduleId);
        favor.setContent_id(contentId);
        favor.setTitle(title);
        favor.setBrief(brief);
        IndexPicBean pic = new IndexPicBean();
        pic.setUrl(picUrl);
        favor.setIndexpic(pic);
        return favor;
    }

    /** Adds the favourite on the server when isFavor is false, otherwise removes it. */
    public static void handlerNetFavor(boolean isFavor, Context context, String siteId, FavorBean bean, FavorListener addListener, FavorListener removeListener) {
        if (isFavor) {
            removeNetFavor(context, siteId, bean, removeListener);
        } else {
            addNetFavor(context, siteId, bean, addListener);
        }
    }

    /** Saves the favourite in the cloud collection. */
    public static void addNetFavor(Context context, String siteId, FavorBean bean, FavorListener listener) {
        // Fields left null on the bean are left out of the form by putParam instead of being sent
        // empty.
        HashMap<String, Object> params = new HashMap<>();
        putParam(params, "site_id", siteId);
        putParam(params, "app_uniqueid", bean.getApp_uniqueid());
        putParam(params, "mod_uniqueid", bean.getMod_uniqueid());
        putParam(params, "module_id", bean.getModule_id());
        putParam(params, "content_id", bean.getContent_id());
        putParam(params, "data_id", bean.getData_id());
        putParam(params, "title", bean.getTitle());
        putParam(params, "brief", bean.getBrief());
        putParam(params, "content_url", bean.getContent_url());
        // indexpic is sent only when the bean has a picture object, and then only if its URL is
        // not null.
        if (bean.getIndexpic() != null) {
            putParam(params, "indexpic", bean.getIndexpic().getUrl());
        }
        putParam(params, "update_time", bean.getUpdate_time());
        putParam(params, "end_time", bean.getEndTime());
        post(context, "cloudCollection/favorite_create", params, listener);
    }

    /** Removes the favourite (content_id may list several ids, comma separated) from the cloud collection. */
    public static void removeNetFavor(Context context, String siteId, FavorBean bean, FavorListener listener) {
        // Only the site id, the app and module unique ids and the content id are sent for a
        // delete.
        HashMap<String, Object> params = new HashMap<>();
        putParam(params, "site_id", siteId);
        putParam(params, "app_uniqueid", bean.getApp_uniqueid());
        putParam(params, "mod_uniqueid", bean.getMod_uniqueid());
        putParam(params, "content_id", bean.getContent_id());
        post(context, "cloudCollection/favorite_delete", params, listener);
    }

    private static void post(final Context context, String apiKey, HashMap<String, Object> params, final FavorListener listener) {
        // The address is looked up from the api map by apiKey, so the key decides which server
        // call is made.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, apiKey);
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Without a listener the answer is dropped.
                if (listener == null) {
                    return;
                }
                // A body that the app's validity check rejects is reported as error, just like a
                // network failure.
                if (ValidateHelper.isValidData(context, response, false)) {
                    listener.success(response);
                } else {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        }, params);
    }

    /**
     * Null values are skipped so the form never carries a key with a null value.
     */
    private static void putParam(HashMap<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /** A missing id is kept (and looked up) as "". */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
