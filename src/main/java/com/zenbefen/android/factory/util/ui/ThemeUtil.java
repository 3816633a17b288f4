/*
 * Resolves drawables by looking for a themed picture first and falling back to the app's own
 * resources. A resource id is turned into its entry name, and while themeName is non-empty the
 * file "<theme dir>android/images/<name>_<theme>.png" is tried. getDrawable(String) also tries a
 * downloaded "<name>.png" under Util.getPath() when no theme is set, then a drawable looked up by
 * name. The view helpers all route through getDrawable. The background helpers build rounded
 * shapes in code, and the font helper caches one Typeface in static state.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.InputStream;

/**
 * Images and backgrounds of the app's theme. A theme is a downloaded folder (getThemeDir) whose
 * android/images/ holds pictures named "<name>_<theme>.png" that replace the app's drawables of
 * the same name; without a theme (getThemeName() is "") the app's own drawables are used. Pictures
 * named in the assets' images/ folder are the last resort for tab icons.
 */
public class ThemeUtil {

    /** Name of the theme in use; "" for the app's own look. */
    private static String themeName = "";
    /** The custom font in the assets, used when Variable.HAS_NEW_FONT is on. */
    private static final String FONT_PATH = "fonts/font.ttf";
    /**
     * Loaded on first use by setTextFont and then shared; it stays null after a failed load, so
     * the next call tries again.
     */
    private static Typeface typeface;

    private static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static String getThemeName() {
        return themeName;
    }

    /**
     * The theme's folder, ending with a separator.
     */
    public static String getThemeDir() {
        // Example: with the theme "blue" this is "<files dir>/theme/blue/", to which
        // getThemeDrawable appends "android/images/".
        return getContext().getFilesDir().getAbsolutePath() + File.separator + "theme" + File.separator
                + themeName + File.separator;
    }

    /**
     * The theme's picture of the resource's name when the theme has one, else the resource.
     */
    public static Drawable getDrawable(int resId) {
        Context context = getContext();
        // The entry name of a resource is its bare name, e.g. "ic_home", so with theme "blue" the
        // file looked for is ic_home_blue.png.
        Drawable themed = getThemeDrawable(context.getResources().getResourceEntryName(resId));
        return themed != null ? themed : ContextCompat.getDrawable(context, resId);
    }

    /**
     * The picture of the name: the theme's, or a downloaded one (Util.getPath()), or the app's
     * drawable of that name; null when there is none.
     */
    public static Drawable getDrawable(String name) {
        Drawable themed = getThemeDrawable(name);
        if (themed != null) {
            return themed;
        }
        // The downloaded picture is tried only when no theme is set; with a theme, a miss goes
        // straight to the app's drawables.
        if (TextUtils.isEmpty(themeName)) {
            File file = new File(Util.getPath() + name + ".png");
            if (file.exists()) {
                return Drawable.createFromPath(file.getAbsolutePath());
            }
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, which gives null here instead of an
        // exception.
        return id > 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    private static Drawable getThemeDrawable(String name) {
        // Nothing is ever themed while themeName is empty, so every lookup falls back to the app's
        // drawables.
        if (TextUtils.isEmpty(themeName) || TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(getThemeDir() + "android/images/" + name + "_" + themeName + ".png");
        return file.exists() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
    }

    /**
     * The picture "images/<name>.png" of the assets, or null.
     */
    public static Drawable getDrawableFromAssets(String name) {
        try {
            // Any failure, including a missing file, gives null; the stream is closed in the inner
            // finally even if decoding throws.
            InputStream in = getContext().getAssets().open("images/" + name + ".png");
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageDrawable(getDrawable(resId));
        }
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        setImageResource(imageView, resId);
    }

    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackground(getDrawable(resId));
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        setBackground(view, resId);
    }

    /**
     * Puts the drawable at its own size on the left of the text.
     */
    public static void setDrawableLeft(Context context, TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable drawable = getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
            // intrinsic size first, otherwise it would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        // The top, right and bottom drawables already on the view are kept, and only the left one
        // is replaced.
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Plays the GIF raw resource in the view.
     */
    public static void setGifResource(Context context, ImageView imageView, int rawResId) {
        if (imageView == null) {
            return;
        }
        // The request is tied to the given context's lifecycle.
        Glide.with(context).asGif().load(rawResId).into(imageView);
    }

    private static GradientDrawable shape(int fillColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // A stroke colour of 0 means no outline, so a fully transparent stroke can't be asked for.
        if (strokeColor != 0) {
            drawable.setStroke(Util.toDip(1), strokeColor);
        }
        return drawable;
    }

    /**
     * A rounded background filled with the colour, a little darker while pressed.
     */
    public static void setSolideBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state that
        // matches; the empty state set is the catch-all, so it must come last.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(darker(color), 0, radius));
        states.addState(new int[]{}, shape(color, 0, radius));
        view.setBackground(states);
    }

    /**
     * A rounded background filled with the colour, without a pressed look.
     */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(shape(color, 0, radius));
        }
    }

    /**
     * A rounded 1dp outline of the colour.
     */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view != null) {
            // A fill of 0 is fully transparent, so only the 1dp outline shows. A colour of 0 gives
            // nothing visible, because shape then skips the stroke.
            view.setBackground(shape(0x00000000, color, radius));
        }
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
        // Scales the HSV value by 0.85 and keeps the alpha; for example a value of 1.0 becomes
        // 0.85.
        hsv[2] *= 0.85f;
        return android.graphics.Color.HSVToColor(android.graphics.Color.alpha(color), hsv);
    }

    /**
     * Sets the app's custom font on the text when the configuration turns it on and the font is
     * in the assets.
     */
    public static void setTextFont(Context context, TextView textView) {
        // A null view or the switch being off returns before any font is loaded.
        if (textView == null || !Variable.HAS_NEW_FONT) {
            return;
        }
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (Exception e) {
                return;
            }
        }
        textView.setTypeface(typeface);
    }
}
