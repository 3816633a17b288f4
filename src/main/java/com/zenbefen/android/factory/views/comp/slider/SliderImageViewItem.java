/*
 * One carousel page built in code: a center-cropped image filling the page, and a single-line
 * white title on a translucent band along its bottom. The slider's callback reaches both through
 * the getters, to load the picture and to set or hide the title.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

/**
 * One page of a slider: the picture filling it and a title line over its bottom. The suspend
 * views (a date and a title floating over the picture) are only there in the styles that have
 * them, so they are null here.
 */
public class SliderImageViewItem extends RelativeLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private RelativeLayout slider_suspend_view;
    private TextView suspend_date;
    private TextView suspend_title;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // The 60dp right padding keeps long titles, which are cut to one line, clear of the dot
        // row that the slider draws over the right end of the same 32dp strip.
        titleView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(60), 0);
        // ARGB value: a translucent black band so white text stays readable over any picture.
        titleView.setBackgroundColor(0x66000000);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(32));
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleView, titleParams);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RelativeLayout getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }
}
