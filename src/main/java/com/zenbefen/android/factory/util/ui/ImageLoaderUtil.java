/*
 * Turns picture sources (a url, a local file, a bitmap, an options map or an animated PNG
 * resource) into ImageLoader.Builder calls that draw into an ImageView or report to a
 * LoadingImageListener. Every url path first goes through showPlaceholderIfEmpty, so the loader is
 * only built for a non-empty url, and the private builder applies the shared placeholder and size
 * rules. Map-based loads read keys that setImageLoadMap writes and that parseInt and parseSize
 * decode, and they resize marked urls through getImageUrlByWidthHeight before loading. The
 * render-limit helpers are pure size arithmetic with no shared state.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.widget.ImageView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.core.ImageLoader;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.inter.LoadingImageListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The screens' image loading, over core.ImageLoader (Glide). Sizes are pixels; a placeholder of 0
 * or less means none. Loads with a view fade in unless they are "without anim".
 *
 * An options map (setImageLoadMap, or built by the caller) holds the url (IMAGE_URL), the
 * placeholder id (PLEASE_HOLDER), the wanted size and the picture's own size as "width,height"
 * texts (WIDTH_HEIGHT, ORIGINAL_WIDTH_HEIGHT), and optionally IS_CIRCLE and WITH_ANIM.
 */
public class ImageLoaderUtil {

    /**
     * Keys of the options map; loadingImg(context, imageView, options, listener) reads all but
     * ORIGINAL_WIDTH_HEIGHT, which only setImageLoadMap writes in the shown code.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    public static final String WIDTH_HEIGHT = "width_height";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String IS_CIRCLE = "is_circle";
    public static final String WITH_ANIM = "with_anim";

    /** The marks that a size inside an image url sits between, e.g. "{$hgPicSizeStart}640x480{$hgPicSizeEnd}". */
    private static final String SIZE_START = "{$hgPicSizeStart}";
    private static final String SIZE_END = "{$hgPicSizeEnd}";

    /** The largest texture side that GL renders on common devices. */
    private static final int OPENGL_RENDER_LIMIT = 4096;

    /** Placeholder of small pictures (icons, thumbnails). */
    public static int loading_50 = R.drawable.placeholder_50_utils;
    /** Placeholder of large pictures (covers, slides). */
    public static int loading_400 = R.drawable.placeholder_400_utils;
    /** Placeholder of avatars. */
    public static int default_avatar = R.drawable.default_avatar_utils;

    /**
     * The one placeholder id serves as both the loading and the failure image, and it is set only
     * when positive. Width and height are passed on unchanged, including 0.
     */
    private static ImageLoader.Builder builder(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        ImageLoader.Builder builder = new ImageLoader.Builder(context).url(url).imageView(imageView).width(width).height(height);
        if (placeholder > 0) {
            builder.placeholderResId(placeholder).failureResId(placeholder);
        }
        return builder;
    }

    /**
     * Shows the placeholder when the url is empty (ImageLoader loads nothing then).
     */
    private static boolean showPlaceholderIfEmpty(String url, ImageView imageView, int placeholder) {
        // Returns true when it has dealt with an empty url, so the caller must stop there. A null
        // view or a placeholder of 0 or less leaves the view untouched.
        if (!TextUtils.isEmpty(url)) {
            return false;
        }
        if (imageView != null && placeholder > 0) {
            imageView.setImageResource(placeholder);
        }
        return true;
    }

    /**
     * The short overloads all funnel into the six-argument version, passing 0 for any omitted
     * placeholder or size.
     */
    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, 0, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImg(context, url, imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, 0, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
            return;
        }
        // The empty check above runs first, so the builder is only ever given a non-empty url.
        builder(context, url, imageView, placeholder, width, height).animRes(android.R.anim.fade_in).build().show();
    }

    /**
     * A local picture; a missing file shows the placeholder.
     */
    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        if (file == null || !file.exists()) {
            if (imageView != null && placeholder > 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        // A file load sets no size and no fade, unlike the url loads.
        ImageLoader.Builder builder = new ImageLoader.Builder(context).localFile(file).imageView(imageView);
        if (placeholder > 0) {
            builder.placeholderResId(placeholder).failureResId(placeholder);
        }
        builder.build().show();
    }

    /**
     * A picture already in memory; null shows the placeholder.
     */
    public static void loadingImg(Context context, Bitmap bitmap, ImageView imageView, int placeholder) {
        if (bitmap == null) {
            if (imageView != null && placeholder > 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        // As with files, a bitmap load gets no size and no fade.
        ImageLoader.Builder builder = new ImageLoader.Builder(context).bitmap(bitmap).imageView(imageView);
        if (placeholder > 0) {
            builder.placeholderResId(placeholder).failureResId(placeholder);
        }
        builder.build().show();
    }

    /**
     * Loads without a view; the listener gets the Bitmap or the failure (an empty url fails).
     */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        loadingImg(context, url, listener, 0, 0);
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener, int width, int height) {
        // An empty url fails at once through the listener, before any builder is made; a null
        // listener means nothing happens at all.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // No view is set, so the result reaches the caller only through the listener.
        new ImageLoader.Builder(context).url(url).width(width).height(height).loadListener(listener).build().show();
    }

    /**
     * Loads with the options of the map (see the class comment) into the view.
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, ?> options, LoadingImageListener listener) {
        // A null map does nothing, not even show a placeholder.
        if (options == null) {
            return;
        }
        // A missing url becomes "", which sends the call down the placeholder path below. Any
        // non-String value is turned into text.
        String url = options.get(IMAGE_URL) == null ? "" : String.valueOf(options.get(IMAGE_URL));
        int placeholder = parseInt(options.get(PLEASE_HOLDER));
        // Gives {0, 0} when WIDTH_HEIGHT is missing or malformed; see parseSize.
        int[] size = parseSize(options.get(WIDTH_HEIGHT));
        // Only a real Boolean.TRUE turns the circle on; the text "true" does not.
        boolean circle = Boolean.TRUE.equals(options.get(IS_CIRCLE));
        // The fade is on by default: only a stored Boolean.FALSE switches it off, and a missing
        // key keeps it.
        boolean anim = !Boolean.FALSE.equals(options.get(WITH_ANIM));
        if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
            return;
        }
        // Only marked urls are rewritten. getImageUrlByWidthHeight reads IMAGE_URL from the map
        // again and sizes it with the wanted size parsed above.
        if (url.contains(SIZE_START)) {
            url = getImageUrlByWidthHeight(options, size[0], size[1]);
        }
        ImageLoader.Builder builder = builder(context, url, imageView, placeholder, size[0], size[1])
                .isCircleImage(circle).loadListener(listener);
        if (anim) {
            builder.animRes(android.R.anim.fade_in);
        }
        builder.build().show();
    }

    /**
     * Loads into the view with the placeholder and size, as a circle when isCircle, fading in
     * when withAnim; the listener, when given, hears the result.
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, LoadingImageListener listener,
                                  boolean isCircle, boolean withAnim, int width, int height) {
        if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
            return;
        }
        // The listener may be null; the fade is added only when withAnim is set.
        ImageLoader.Builder builder = builder(context, url, imageView, placeholder, width, height).isCircleImage(isCircle).loadListener(listener);
        if (withAnim) {
            builder.animRes(android.R.anim.fade_in);
        }
        builder.build().show();
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, 0, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
            return;
        }
        // The same as the six-argument loadingImg, except that animRes is never set.
        builder(context, url, imageView, placeholder, width, height).build().show();
    }

    /**
     * Loads the picture with rounded corners of the radius; a radius of at least half the
     * smaller side makes a circle.
     */
    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height, int radius, int placeholder) {
        if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
            return;
        }
        ImageLoader.Builder builder = builder(context, url, imageView, placeholder, width, height);
        // Example: 100x80 with radius 40 gives 80 >= 80, so it is drawn as a circle, while radius
        // 30 gives 60 < 80, so corners are rounded by 30. A width or height of 0, or a radius of 0
        // or less, always takes the round-radius branch.
        if (radius > 0 && radius * 2 >= Math.min(width, height) && width > 0 && height > 0) {
            builder.isCircleImage(true);
        } else {
            builder.roundRadius(radius);
        }
        builder.build().show();
    }

    /**
     * Loads an animated picture (GIF) into the view; the listener hears the result.
     */
    public static void loadingGif(Context context, String url, ImageView imageView, LoadingImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // No size, placeholder or fade is set, so the picture loads at whatever size the loader
        // picks.
        new ImageLoader.Builder(context).url(url).imageView(imageView).loadListener(listener).build().show();
    }

    /**
     * Plays an animated PNG resource in the view; a resource that isn't a PNG file (e.g. an XML
     * drawable) is shown as it is.
     */
    public static void loadingApngImage(Context context, ImageView imageView, int resId) {
        if (imageView == null || resId <= 0) {
            return;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.string holds the resource's file path inside the package,
        // so its extension tells a .png file apart from an XML drawable.
        context.getResources().getValue(resId, value, true);
        if (value.string != null && value.string.toString().endsWith(".png")) {
            imageView.setImageDrawable(APNGDrawable.fromResource(context, resId));
        } else {
            imageView.setImageResource(resId);
        }
    }

    /**
     * The options map for a url: placeholder, wanted size and the picture's own size.
     */
    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, int width, int height, int originalWidth, int originalHeight) {
        HashMap<String, Object> map = new HashMap<>();
        // A null url is stored as "", so a later load shows the placeholder instead of failing on
        // null.
        map.put(IMAGE_URL, url == null ? "" : url);
        map.put(PLEASE_HOLDER, placeholder);
        // Sizes are stored as "width,height" text, e.g. 200 and 100 become "200,100", which is the
        // form parseSize reads back.
        map.put(WIDTH_HEIGHT, width + "," + height);
        map.put(ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        return map;
    }

    /**
     * As setImageLoadMap(url, placeholder, width, height, originalWidth, originalHeight), drawn as
     * a circle when isCircle and fading in when withAnim.
     */
    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, boolean isCircle, boolean withAnim, int width, int height,
                                                          int originalWidth, int originalHeight) {
        HashMap<String, Object> map = setImageLoadMap(url, placeholder, width, height, originalWidth, originalHeight);
        // The flags are stored as Boolean objects so that the Boolean.TRUE/FALSE equality checks
        // in the map loader match them.
        map.put(IS_CIRCLE, isCircle);
        map.put(WITH_ANIM, withAnim);
        return map;
    }

    /**
     * The url of the options map sized for width x height: a size between the url's size marks
     * is replaced by "widthxheight"; other urls get the size as Util.getImageUrlByWidthHeight
     * gives it.
     */
    public static String getImageUrlByWidthHeight(Map<String, ?> options, int width, int height) {
        if (options == null || options.get(IMAGE_URL) == null) {
            return "";
        }
        String url = String.valueOf(options.get(IMAGE_URL));
        int start = url.indexOf(SIZE_START);
        if (start >= 0) {
            int end = url.indexOf(SIZE_END, start);
            // The tail is whatever follows the end mark. The end mark is searched only after the
            // start mark, so an earlier stray end mark is ignored.
            String tail = end >= 0 ? url.substring(end + SIZE_END.length()) : url.substring(start + SIZE_START.length());
            if (width > 0 && height > 0) {
                return url.substring(0, start) + width + "x" + height + tail;
            }
            // Without a size the marked part goes, together with the "/" after it.
            return url.substring(0, start) + (tail.startsWith("/") ? tail.substring(1) : tail);
        }
        // Urls without the start mark are left entirely to Util's sizing.
        return com.zenbefen.android.factory.util.Util.getImageUrlByWidthHeight(url, width, height);
    }

    /**
     * The largest picture side drawn in one piece.
     */
    public static int getOpenGLRenderLimitValue() {
        return OPENGL_RENDER_LIMIT;
    }

    /**
     * The size scaled down, keeping its ratio, so that neither side passes the render limit.
     */
    public static Size getOpenGLRenderSize(int width, int height) {
        // Sizes within the limit come back unchanged. Example: 8192x6000 gives a scale of 0.5 and
        // so 4096x3000. Results are truncated toward zero by the int cast.
        int max = Math.max(width, height);
        if (max <= OPENGL_RENDER_LIMIT) {
            return new Size(width, height);
        }
        float scale = (float) OPENGL_RENDER_LIMIT / max;
        return new Size((int) (width * scale), (int) (height * scale));
    }

    /**
     * Integers pass straight through; any other value is parsed from its trimmed text, e.g. " 12"
     * gives 12. Null or non-numeric text gives 0, which means no placeholder.
     */
    private static int parseInt(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int[] parseSize(Object text) {
        int[] size = new int[2];
        if (text == null) {
            return size;
        }
        // Exactly two comma-separated parts are needed, so "200x100" stays {0, 0}. Parsing stops
        // at the first bad part: "a,5" gives {0, 0}, while "5,a" gives {5, 0}.
        String[] parts = String.valueOf(text).split(",");
        try {
            if (parts.length == 2) {
                size[0] = Integer.parseInt(parts[0].trim());
                size[1] = Integer.parseInt(parts[1].trim());
            }
        } catch (NumberFormatException ignored) {
        }
        return size;
    }
}
