/*
 * Groups the current temperature with an ArrayList of day entries. The list is stored and returned
 * as the same object, so changes a caller makes to it show in the bean, and it is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The weather of one city: the temperature now and the forecast by day (first entry today).
 */
public class WeatherCloudBean implements Serializable {
    private String now_tmp;
    private ArrayList<WeatherCloudDayBean> dailyBean;

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public ArrayList<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(ArrayList<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
