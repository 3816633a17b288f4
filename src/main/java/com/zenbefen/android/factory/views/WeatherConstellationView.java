/*
 * Shows a constellation reading in three stacked, full-width white text views, created in the
 * constructor and refilled in place by setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1PagerFragment;
import com.zenbefen.android.factory.bean.WeatherConsBean;

/**
 * The constellation section: the constellation and the day, its summary and its reading.
 */
public class WeatherConstellationView extends LinearLayout {
    private TextView titleText;
    private TextView summaryText;
    private TextView contentText;

    public WeatherConstellationView(Context context) {
        this(context, null);
    }

    public WeatherConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = addText(16);
        summaryText = addText(14);
        contentText = addText(14);
    }

    /**
     * Unlike the base view, rows span the full width and keep the default start gravity, so long
     * readings wrap.
     */
    private TextView addText(int sp) {
        TextView text = new TextView(getContext());
        text.setTextColor(0xffffffff);
        text.setTextSize(sp);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setData(WeatherConsBean bean, ModWeatherStyle1PagerFragment fragment) {
        // The name and the time go on one line, separated by a space; each setData call overwrites
        // all three texts.
        titleText.setText(bean.getName() + " " + bean.getTime());
        summaryText.setText(bean.getSummary());
        contentText.setText(bean.getContent());
    }
}
