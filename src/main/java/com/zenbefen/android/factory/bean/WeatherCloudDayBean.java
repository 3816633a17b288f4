/*
 * Keeps one day's values as three Strings with plain accessors. The minimum and maximum are text
 * and are never checked against each other, so a caller that builds a range must parse both and
 * handle null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One day of a weather forecast: lowest and highest temperature and the day's weather text.
 */
public class WeatherCloudDayBean implements Serializable {
    private String tmpMin;
    private String tmpMax;
    private String txt_d;

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }
}
