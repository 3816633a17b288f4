/*
 * Launches the system picker for one video and turns the picker's result intent into a list of
 * MediaEntity paths. A Builder sets the activity that starts the picker and receives the result.
 * The caller calls pickOneVideo and then, in that activity's onActivityResult with REQUEST_CODE,
 * passes the returned intent to the static getResult. getResult needs no instance, because it
 * resolves content uris through ContextUtils' application context. Nothing is kept between the two
 * calls apart from the request code they share.
 */
package com.zenbefen.android.library;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks media from the device through the system picker. The result arrives in the activity's
 * onActivityResult with REQUEST_CODE (78); getResult turns that intent into the picked files.
 */
public class MediaSelectorUtil {

    /**
     * The request code that pickOneVideo uses, which the host activity compares against in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 78;

    /**
     * Set only through Builder.with; pickOneVideo needs it to be non-null.
     */
    private Activity activity;

    private MediaSelectorUtil(Builder builder) {
        this.activity = builder.activity;
    }

    /**
     * Opens the picker for one video.
     */
    public void pickOneVideo() {
        // ACTION_PICK with the external video collection asks for a single item from it.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        // The result goes to this activity's onActivityResult, tagged with REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The picked file: a file uri gives its path, a content uri the file path that the media store
     * holds for it (the uri itself when it has none). No uri gives an empty list.
     */
    public static List<MediaEntity> getResult(Intent data) {
        List<MediaEntity> result = new ArrayList<>();
        // A null intent and an intent without data both end as an empty list.
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return result;
        }
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                // Asks the media store for the DATA column of the uri, the file path that it
                // records for that item.
                cursor = ContextUtils.getApplicationContext().getContentResolver().query(uri,
                        new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                // A failed query is only logged, so the uri string below is used as the path.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // When the query gave no row or no value, the uri string itself becomes the path, so
            // the list is never empty once a uri exists.
            if (path == null) {
                path = uri.toString();
            }
        }
        // Always exactly one entry here, because the picker returns a single uri.
        result.add(new MediaEntity(path));
        return result;
    }

    /**
     * Collects the activity for the constructor; build does not check that with was called.
     */
    public static class Builder {
        private Activity activity;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public MediaSelectorUtil build() {
            return new MediaSelectorUtil(this);
        }
    }
}
