/*
 * Decodes an image file in two passes: first its bounds only, then the pixels at the sample size
 * that calculateInSampleSize derives from those bounds. A large picture is therefore never loaded
 * at full size. getTargetImagePath writes any bitmap back out as a JPEG file.
 */
package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads pictures scaled down to a size and writes bitmaps as JPEG files.
 */
public class BitmapCompressUtil {

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    /**
     * The picture at the path decoded at a reduced sample size that still covers 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return getSmallBitmap(filePath, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * The picture at the path decoded at the largest power-of-two reduction that still covers
     * reqWidth x reqHeight; null when it can't be read.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // made; an unreadable file leaves them at -1, so the factor stays 1.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero or negative requested size keeps the full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // The factor doubles while both halved sides still reach the requested ones. A 3000x4000
        // picture for 480x800 gives 2, then 4 (750x1000), and stops before 8 because 500 < 800.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to the path, making its folder;
     * returns the path, or null when writing fails.
     */
    public static String getTargetImagePath(Bitmap bitmap, String targetPath, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(targetPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bitmap stays the caller's; it is only read here and not recycled.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            // The absolute path is returned, so a relative targetPath comes back resolved against
            // the working folder.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the file on both the success and the failure path; a
            // close error is ignored because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
