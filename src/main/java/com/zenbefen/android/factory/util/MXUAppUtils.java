/*
 * Chooses between the placeholder and a real image load, so an empty URL never reaches
 * ImageLoaderUtil.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/**
 * Image helper of the apps module.
 */
public class MXUAppUtils {

    /**
     * Loads the picture into the view at width x height; without a picture the placeholder shows
     * (0 means the default loading placeholder).
     */
    public static void loadImage(Context context, ImageData data, ImageView view, int width, int height, int placeholder) {
        // 0 stands for "not given", so a zero resource id is swapped for the default before either
        // branch uses it.
        if (placeholder == 0) {
            placeholder = ImageLoaderUtil.loading_50;
        }
        // A null data or a blank URL shows the placeholder through ThemeUtil and returns without
        // loading.
        if (data == null || TextUtils.isEmpty(data.getUrl())) {
            ThemeUtil.setImageResource(context, view, placeholder);
            return;
        }
        // The same placeholder shows while the picture loads at the given size.
        ImageLoaderUtil.loadingImg(context, data.getUrl(), view, placeholder, width, height);
    }
}
