/*
 * Builds intents for picking an image from the gallery or capturing a photo into a chosen file,
 * and maps image Uris back to file system paths. From Android N on, file locations are wrapped in
 * a FileProvider content Uri whose authority is the package name plus ".fileprovider"; older
 * versions pass a plain file Uri. Resolving a content Uri first asks the content resolver for the
 * media DATA and DISPLAY_NAME columns. If that path is empty, or names a missing or zero-length
 * file, the content is streamed into a copy in the picture save directory, named after the display
 * name with its directories stripped.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCaptureUtil {
    private static final String TAG = "ImageCaptureUtil";

    /**
     * The pick intent only offers image MIME types from external media storage; setFlags replaces
     * any earlier flags with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static Intent getPicturePickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent getCaptureIntent(Context context, String picPath, String picName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        // When either argument is empty, the intent carries no EXTRA_OUTPUT, so the camera app
        // decides where the picture goes.
        if (TextUtils.isEmpty(picPath) || TextUtils.isEmpty(picName)) {
            Log.e(TAG, "picPath or picName is null");
            return intent;
        }
        File dir = new File(picPath);
        // mkdir creates only the last directory level, so a missing parent directory leaves dir
        // absent.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Joins path and name with exactly one separator: "/sdcard/pics" and "a.jpg" give
        // "/sdcard/pics/a.jpg", and "/sdcard/pics/" gets no extra slash.
        String end = picPath.endsWith(File.separator) ? "" : File.separator;
        String filePath = picPath + end + picName;
        File saveImagePath = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getUriForFile(context, saveImagePath);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = Uri.fromFile(saveImagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    /**
     * 获取存放照片的路径
     */
    public static String getPicSavePath(Context context) {
        return Variable.IMAGE_PATH;
    }

    /**
     * 将File转换成FileProvider提供的Uri(content provider)
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a provider declared for the package as
        // "<package>.fileprovider"; FileProvider throws IllegalArgumentException for a file
        // outside its configured roots.
        return FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 根据Uri返回路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Returns null for a null Uri or for any scheme other than "file" or "content". For a
        // content Uri it falls back to the Uri's own path component when no file can be resolved.
        if (uri == null) return null;
        String filePath = null;
        String schema = uri.getScheme();
        switch (schema) {
            case "file"://file://开头的
                filePath = uri.getPath();
                break;
            case "content"://content://开头的
                File uriFile = getFileFromContentUri(uri, context);
                if (uriFile != null) {
                    filePath = uriFile.getAbsolutePath();
                } else {
                    filePath = uri.getPath();
                }
                break;
        }
        return filePath;
    }

    /**
     * content://开头的uri转成file路径
     */
    private static File getFileFromContentUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        File file = null;
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA,MediaStore.MediaColumns.DISPLAY_NAME};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, filePathColumn, null,
                null, null);
        if (cursor != null) {
            // Only the first row is read; both columns are taken before the cursor is closed.
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            String fileName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
            cursor.close();
            if (!TextUtils.isEmpty(filePath)){
                file = new File(filePath);
            }
            // A DATA path that is empty, missing on disk, or points to an empty file triggers a
            // copy through the content stream. The null check short-circuits, so file is never
            // dereferenced while null.
            if (TextUtils.isEmpty(filePath) || !file.exists() || file.length() <= 0){
                filePath = getPathFromInputStreamUri(context, uri, fileName);
            }
            // If the copy fails, filePath is null and file keeps the File built from DATA, or
            // stays null.
            if (!TextUtils.isEmpty(filePath)){
                file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * Android获取图片内容格式为URI时获取绝对路径
     * 通过InputStream将uri转换成file路径
     */
    private static String getPathFromInputStreamUri(Context context, Uri uri, String fileName) {
        InputStream inputStream = null;
        String filePath = null;
        // Only Uris with an authority are opened. Any exception while opening or copying is
        // printed and yields null.
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                File photoFile = createTempFileFrom(context,inputStream,fileName);
                filePath = photoFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * 将输入流转换成文件
     */
    private static File createTempFileFrom(Context context, InputStream inputStream, String fileName) throws IOException {
        // Copies in 8 KB chunks and replaces any earlier file of the same name in the save
        // directory. A null stream gives null, and the caller closes the input stream.
        if (inputStream != null) {
            byte[] buffer=new byte[8192];
            int bytesRead;
            File outputFile = new File(getPicSavePath(context), toPlainFileName(fileName));
            if (outputFile.exists()){
                outputFile.delete();
            }
            OutputStream output = new FileOutputStream(outputFile);
            while ((bytesRead=inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.flush();
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputFile;
        }
        return null;
    }

    /**
     * 只保留文件名部分,去掉其中的目录
     */
    private static String toPlainFileName(String fileName) throws IOException {
        // getName drops directory parts, so "a/../photo.jpg" becomes "photo.jpg" and the copy
        // stays inside the save directory. Empty names, "." and ".." are rejected.
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return name;
    }
}
