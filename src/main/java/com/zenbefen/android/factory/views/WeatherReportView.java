/*
 * Rebuilds the forecast as plain white rows each time setData runs, hourly entries first and daily
 * entries after. Both come from WeatherDayBean lists of the same bean.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.List;

/**
 * The forecast section: one row an hour ("time condition temp℃"), then one row a day
 * ("date condition min/max℃").
 */
public class WeatherReportView extends LinearLayout {

    public WeatherReportView(Context context) {
        this(context, null);
    }

    public WeatherReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(WeatherStye1Bean bean) {
        // Clearing first keeps rows from an earlier bean from piling up.
        removeAllViews();
        List<WeatherDayBean> hours = bean.getHourlyBean();
        // A null list is skipped by the loop condition rather than failing.
        for (int i = 0; hours != null && i < hours.size(); i++) {
            WeatherDayBean hour = hours.get(i);
            // Hourly rows use getDate for their time and getTmpMax as their single temperature.
            addRow(hour.getDate() + " " + hour.getCond_txt() + " " + hour.getTmpMax() + "℃");
        }
        List<WeatherDayBean> days = bean.getDailyBean();
        for (int i = 0; days != null && i < days.size(); i++) {
            WeatherDayBean day = days.get(i);
            // A day with min 18 and max 26 ends in "18/26℃".
            addRow(day.getDate() + " " + day.getCond_txt() + " " + day.getTmpMin() + "/" + day.getTmpMax() + "℃");
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setTextColor(0xffffffff);
        row.setTextSize(15);
        row.setText(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
