/*
 * Holds one forecast entry whose meaning depends on how the caller fills it. The icon is an
 * IndexPicBean object rather than a string, and it is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * One forecast entry: a day (date, min/max temperature) or an hour (date holds the hour, tmpMax
 * the temperature), with its condition text and icon.
 */
public class WeatherDayBean {
    private String date;
    /**
     * All temperatures here are Strings, so a caller that shows a range such as 18 to 25 must join
     * or parse them itself and handle null.
     */
    private String tmpMax;
    private String tmpMin;
    private String cond_txt;
    private IndexPicBean icon_d;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getCond_txt() {
        return cond_txt;
    }

    public void setCond_txt(String cond_txt) {
        this.cond_txt = cond_txt;
    }

    public IndexPicBean getIcon_d() {
        return icon_d;
    }

    public void setIcon_d(IndexPicBean icon_d) {
        this.icon_d = icon_d;
    }
}
