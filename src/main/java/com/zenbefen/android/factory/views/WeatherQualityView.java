/*
 * Holds two text views, made once in the constructor and rewritten by each setData: the AQI line
 * above the particulate line.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The air quality section: the index with its grade, then PM2.5 and PM10.
 */
public class WeatherQualityView extends LinearLayout {
    private TextView aqiText;
    private TextView pmText;

    public WeatherQualityView(Context context) {
        this(context, null);
    }

    public WeatherQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        aqiText = new TextView(context);
        aqiText.setTextColor(0xffffffff);
        aqiText.setTextSize(16);
        addView(aqiText);
        pmText = new TextView(context);
        pmText.setTextColor(0xffffffff);
        pmText.setTextSize(14);
        addView(pmText);
    }

    public void setData(WeatherStye1Bean bean) {
        // Values are joined as given, e.g. "AQI 75 " followed by the grade.
        aqiText.setText("AQI " + bean.getAqi() + " " + bean.getQlty());
        // Two spaces separate the readings, e.g. "PM2.5 35  PM10 60".
        pmText.setText("PM2.5 " + bean.getPm25() + "  PM10 " + bean.getPm10());
    }
}
