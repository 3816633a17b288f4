/*
 * Base view for a header's horizontal news strip. A subclass lays out the news items passed to
 * load, and CompUtil checks for this type before returning a configured style.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;

/**
 * The base of the horizontal slider components of a list header (CompUtil makes the module's
 * CompHorizontallySlider style): it shows the news that load gives it side by side.
 */
public abstract class HorizontallySliderViewBase extends LinearLayout {

    public HorizontallySliderViewBase(Context context) {
        super(context);
    }

    public abstract void load(ArrayList<NewsBean> newsList);
}
