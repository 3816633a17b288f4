/*
 * Resolves the file system path behind a picker's Uri by its kind. Document uris are routed by
 * authority: external storage builds the path directly, while downloads and media documents are
 * looked up in the content resolver's DATA column through getDataColumn. Plain content uris are
 * queried directly and file uris give their own path. For media documents, getPath also records
 * the item's media id in static state, which getSelectionId reads back afterwards.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * The file path of a picture or video that a picker returned.
 */
public class ImagePathUtil {

    /** The media id of the last document uri that getPath read; "" otherwise. */
    private static String selectionId = "";

    /**
     * The id in the media store of the last item getPath read from a document uri, "" when the
     * uri wasn't one.
     */
    public static String getSelectionId() {
        return selectionId;
    }

    /**
     * The file path of a file, media store or documents uri; null when it can't be found.
     */
    public static String getPath(Context context, Uri uri) {
        // Cleared first, so any path that doesn't reach the media-documents branch leaves ""
        // behind.
        selectionId = "";
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Example: "primary:DCIM/a.jpg" gives the external storage directory plus
                // "/DCIM/a.jpg". Volumes other than primary give null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The downloads document id must be numeric to be appended as a row id; any
                    // other id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // Example: "image:42" splits into "image" and "42", so the images table is queried
                // for _ID = 42 and selectionId becomes "42".
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // Set before the query, so it holds the id even when the lookup then finds no
                // path.
                selectionId = split[1];
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; a null cursor or no rows gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // An empty stored path is treated the same as no row.
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            // Any failure of the query or the column lookup is printed and gives null, and the
            // cursor is still closed in the finally block.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
