/*
 * Works in two steps that share one instance. First, an on…Action method builds a picker intent,
 * records the state the result needs (isCut, videoPath) and hands the intent with its request code
 * to a listener, which starts it. Later the caller passes the activity result to onUploadResult.
 * That method resolves the returned uri to a file path through getPath and reports it, adding a
 * thumbnail for a video. The same instance must handle both steps, or the saved state is lost.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.util.StorageUtils;

import java.io.File;

/**
 * Picks the attachments of an upload: builds the intent that picks a picture or records a video
 * (the caller starts it with startActivityForResult and the request code it is handed), and turns
 * the result into a file path (with a thumbnail for a video) for the caller's listener.
 */
public class UploadActionUtil {

    /** Request code of picking a picture. */
    public static final int REQUEST_IMAGE = 0x101;
    /** Request code of recording a video. */
    public static final int REQUEST_VIDEO = 0x102;

    private final Activity activity;
    /** Where the video being recorded is written. */
    private String videoPath;
    /** Whether the picture being picked was asked for as a cut (cropped) picture. */
    private boolean isCut;

    public UploadActionUtil(Activity activity) {
        this.activity = activity;
    }

    /** Hands the listener the intent that picks a picture from the gallery. */
    public void onUploadImageAction(OnUploadActionListener listener, boolean isCut) {
        this.isCut = isCut;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (listener != null) {
            listener.onUploadAction(null, intent, REQUEST_IMAGE, isCut);
        }
    }

    /** Hands the listener the intent that records a video into a new file of the app's folder. */
    public void onUploadVideoAction(OnUploadActionListener listener) {
        // The folder is created when missing so that the camera app has somewhere to write.
        File dir = new File(StorageUtils.getPath(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named after the current time in milliseconds, e.g. 1234.mp4, so each
        // recording gets a new file.
        videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
        if (listener != null) {
            // For a video the listener gets the output path up front and false as its flag.
            listener.onUploadAction(videoPath, intent, REQUEST_VIDEO, false);
        }
    }

    /**
     * Reads the result of a picker started from this class: a picture's path goes to
     * onSaveImageResult, a video's path and thumbnail to onSaveVideoResult. Other request codes
     * are not this class's and are left alone.
     */
    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        // A cancelled or failed picker, or a missing listener, reports nothing.
        if (listener == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) {
            String path = getPath(data == null ? null : data.getData());
            if (!TextUtils.isEmpty(path)) {
                // A picture whose path cannot be resolved is dropped without a callback.
                listener.onSaveImageResult(path, null, isCut);
            }
        } else if (requestCode == REQUEST_VIDEO) {
            String path = getPath(data == null ? null : data.getData());
            if (TextUtils.isEmpty(path)) {
                // When the camera returns no uri, the path chosen before recording is used
                // instead.
                path = videoPath;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            Bitmap bitmap = null;
            try {
                // The thumbnail may be null; a failure is only printed, and the path is still
                // reported.
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onSaveVideoResult(path, bitmap, false);
        }
    }

    /** The file path of a picked item: the media store's data column, else the uri's own path. */
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path, so no media store query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // A content uri is looked up by its DATA column, and the first row's value is used
            // when it is non-empty.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally frees the cursor on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fallback when the query fails or gives nothing: the uri's own path, which may not be a
        // real file path.
        return uri.getPath();
    }

    /** Told the intent to start, with the request code to start it with. */
    public interface OnUploadActionListener {
        /**
         * path is null for a picture and the video file for a video. isOpration carries isCut for
         * a picture and false for a video.
         */
        void onUploadAction(String path, Intent intent, int requestCode, Boolean isOpration);
    }

    /** Told the path of what was picked or recorded. */
    public interface OnSaveResultListener {
        void onSaveVideoResult(String path, Bitmap optionBitmap, Boolean isCutResult);

        void onSaveRecordResult(String path, Bitmap optionBitmap);

        void onSaveImageResult(String path, Bitmap optionBitmap, Boolean isCutResult);
    }
}
