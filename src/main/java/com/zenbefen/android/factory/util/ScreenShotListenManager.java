/*
 * Detects screenshots by watching the external images table of the media store. startListen
 * records a start time and registers an observer, each change runs handleChange, and stopListen
 * unregisters it. handleChange reads only the newest image row and reports it when it was added
 * after listening began, is not the path reported last, and its lower-cased path contains one of
 * the keywords.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new images while listening, and tells the listener when one whose
 * path names a screenshot is added.
 */
public class ScreenShotListenManager {
    /**
     * Matched against the lower-cased path, so a keyword matches only if it is itself lower case.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screencap", "截屏", "截图"};

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context mContext;
    private OnScreenShotListener mListener;
    private ContentObserver mObserver;
    /**
     * Wall-clock milliseconds taken at startListen; images whose DATE_ADDED is earlier are
     * ignored.
     */
    private long mStartTime;
    /**
     * Path of the last image reported to the listener, kept to skip repeated changes for the same
     * image.
     */
    private String mLastPath;

    private ScreenShotListenManager(Context context) {
        this.mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.mListener = listener;
    }

    public void startListen() {
        // A second startListen while registered does nothing, so the start time is not moved and
        // no second observer is added.
        if (mContext == null || mObserver != null) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        // The handler on the main looper makes onChange, the query and the listener callback all
        // run on the main thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                handleChange();
            }
        };
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void stopListen() {
        if (mContext != null && mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
        // Cleared even when unregistering was skipped, so a later startListen can register again.
        mObserver = null;
    }

    private void handleChange() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds comparable with
            // mStartTime, e.g. 1700000000 becomes 1700000000000.
            long dateAdded = cursor.getLong(1) * 1000;
            // Several changes can arrive for one image; comparing with the remembered path keeps
            // the listener from being called twice for it.
            if (path == null || dateAdded < mStartTime || path.equals(mLastPath)) {
                return;
            }
            // Locale.ROOT keeps the lower-casing independent of the device language, so the
            // keywords match the same way on every device.
            String lower = path.toLowerCase(Locale.ROOT);
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    mLastPath = path;
                    if (mListener != null) {
                        mListener.onShot(path);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
