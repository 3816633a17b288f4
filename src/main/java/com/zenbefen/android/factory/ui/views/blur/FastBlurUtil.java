/*
 * toBlur shrinks the picture to an eighth, copies it into a mutable ARGB_8888 bitmap, then runs
 * boxBlur twice: rows go from pixels into tmp, then columns go from tmp back into pixels. The two
 * one-dimensional passes together give a two-dimensional box blur.
 */
package com.zenbefen.android.factory.ui.views.blur;

import android.graphics.Bitmap;

/**
 * Blurs a picture for a page's background: the bitmap is shrunk, box-blurred in both directions
 * and returned at the small size (the view scales it up, which softens it further).
 */
public class FastBlurUtil {

    /**
     * @param source the picture; it is not changed
     * @param radius blur radius in pixels of the shrunk picture; below 1 the shrunk copy is
     *               returned as it is
     */
    public static Bitmap toBlur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int scale = 8;
        // Each side keeps at least 1 pixel: a 1000 by 600 picture gives 125 by 75, and a 5 by 5
        // one gives 1 by 1.
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        // The copy is mutable, which setPixels needs to write into it.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                // The window is clipped at the edges and n counts the samples, so edge pixels
                // average fewer neighbours: with r 2, pixel 0 averages pixels 0 to 2. Each output
                // sums up to 2r + 1 samples, so the time grows with the radius.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // An unsigned shift keeps an alpha of 255 positive instead of sign-extending
                    // it.
                    a += (p >>> 24);
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel is averaged separately and packed back in ARGB order at the same
                // index it would have in the bitmap.
                out[index] = ((int) (a / n) << 24) | ((int) (red / n) << 16) | ((int) (g / n) << 8) | (int) (b / n);
            }
        }
    }
}
