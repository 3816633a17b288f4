/*
 * Turns drawable resources and encoded byte arrays into Bitmaps. getBitMapFromResource returns a
 * bitmap drawable's own bitmap and otherwise renders the drawable onto a new ARGB_8888 canvas.
 * bytes2Bitmap decodes the whole array with BitmapFactory.
 */
package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps from resources and bytes.
 */
public class ImageUtils {

    /**
     * The drawable resource as a Bitmap; a non-bitmap drawable (shape, vector) is drawn at its
     * intrinsic size, or 1x1 when it has none. Null when the resource can't be read.
     */
    public static Bitmap getBitMapFromResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable whose bitmap is null falls through to the drawing path, so the method
        // never returns that null bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so max(..., 1) keeps createBitmap from
        // getting a size below 1; a drawable reporting -1 by -1 gives a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the new bitmap before draw, or the drawable paints into whatever
        // bounds it had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The encoded picture in the bytes; null when there are none.
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        // Null or empty input returns null before BitmapFactory is reached; bytes that are not a
        // decodable image also give null, from decodeByteArray.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
