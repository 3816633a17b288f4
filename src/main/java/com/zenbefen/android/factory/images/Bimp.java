package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures that the user has picked for a post (their paths, in order) and the events that
 * the picture picker posts.
 */
public class Bimp {

    /** The action of the picker's event whose object is the list of picked paths. */
    public static final String imageSelectedAction = "imageSelectedAction";
    /** The same for a picking that a web page asked for. */
    public static final String imageSelectedItemAction = "imageSelectedItemAction";

    /** The largest width and height that getSmallBitmap decodes to (about). */
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /** The picked pictures' paths; an ArrayList. */
    public static List<String> drr = new ArrayList<String>();

    /**
     * Forgets the picked pictures.
     */
    public static void clearContainer() {
        if (drr == null) {
            drr = new ArrayList<String>();
        }
        drr.clear();
    }

    /**
     * The picture at path, decoded at a power-of-two fraction of its size so that it is about
     * SMALL_WIDTH x SMALL_HEIGHT; null when it can't be read.
     */
    public static Bitmap getSmallBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        while (width / (sample * 2) >= SMALL_WIDTH && height / (sample * 2) >= SMALL_HEIGHT) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
