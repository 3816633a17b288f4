/*
 * Keeps a per-installation id for news feed requests in private preferences and offers entry
 * points for loading and tracking articles. The id is created on the first call and reused after
 * that. loadNewsDetails always reports an error through its callback, and the tracking methods
 * have empty bodies, so calling them has no effect.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The bridge to the third-party news feed (youliao): the device id that its requests carry, the
 * details of its articles and the tracking of what the reader sees, opens and reads. The feed's
 * SDK is not in the app, so article details answer an error and the tracking does nothing.
 */
public class HogeNewsFeedUtil {

    /**
     * The preference file and key under which the id persists. Changing either makes every
     * installation create a new id.
     */
    private static final String SP_FILE = "news_feed";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /** What onResponseError receives while the feed's SDK is missing. */
    public static final String ERROR_NO_SDK = "news feed not available";

    /**
     * The id of this installation that the feed's requests carry: made once, then kept.
     */
    public static synchronized String getUniqueIDImp(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        // The method is synchronized, so two first calls can't each create and store a different
        // id.
        if (id == null) {
            // A random UUID with its dashes removed: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but later reads from the same preferences
            // already see the id.
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }

    /**
     * Loads the details of the feed's article; answers onResponseError, the SDK being missing.
     */
    public static void loadNewsDetails(String id, INewsFeedsCallBack callBack) {
        if (callBack != null) {
            // The error is delivered at once, on the caller's thread; onResponseSuccess is never
            // called.
            callBack.onResponseError(ERROR_NO_SDK);
        }
    }

    /** The reader saw the article in a list. */
    public static void trackNewsExposure(String id, String channelTag, String infoType) {
    }

    /** The reader opened the article. */
    public static void trackNewsClick(String id, String channelTag, String infoType) {
    }

    /** The reader read the article for duration ms, readRatio (0 to 1) of it. */
    public static void trackNewsBrowse(String recId, String infoId, String channelTag, String infoType, long duration, double readRatio) {
    }

    /** The reader doesn't want the article, for the reasons given. */
    public static void trackNewsFeedback(String id, String channelTag, String infoType, String[] reasonIds) {
    }
}
