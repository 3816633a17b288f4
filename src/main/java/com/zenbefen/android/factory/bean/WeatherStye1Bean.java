/*
 * Holds a whole weather page for one city as plain fields with accessors and no logic: the current
 * values and air quality as Strings, six life indexes as brief/text pairs, an IndexPicBean
 * background, and two lists of WeatherDayBean. The daily and hourly lists share one entry type, so
 * a reader tells them apart only by the getter it used. The lists are stored and returned as the
 * same objects and are null until set, so a caller that changes one changes the bean.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The weather of one city as the weather_index answer gives it: now, the daily and hourly
 * forecast, the air quality, the life indexes (a brief "_brf" and a text "_txt" each: dressing,
 * ultraviolet, car washing, sports, flu, travel) and the page background.
 */
public class WeatherStye1Bean {
    private String city;
    /**
     * tmp, aqi, pm25 and pm10 are text, not numbers, so any threshold test or colour choice on
     * them needs a parse by the caller, which must handle null and non-numeric values.
     */
    private String tmp;
    private String cond_txt;
    private String aqi;
    private String qlty;
    private String pm25;
    private String pm10;
    /**
     * Each index keeps a _brf field and a _txt field that are set independently. Nothing here
     * keeps a pair in step, so a page that shows one must null-check it separately from the other.
     */
    private String drsg_brf;
    private String drsg_txt;
    private String uv_brf;
    private String uv_txt;
    private String cw_brf;
    private String cw_txt;
    private String sport_brf;
    private String sport_txt;
    private String flu_brf;
    private String flu_txt;
    private String trav_brf;
    private String trav_txt;
    /**
     * background is an IndexPicBean, so readers must null-check the object before reading anything
     * from it.
     */
    private IndexPicBean background;
    /**
     * dailyBean and hourlyBean are declared as List, unlike WeatherCloudBean, which uses
     * ArrayList, so any List implementation can be set here.
     */
    private List<WeatherDayBean> dailyBean;
    private List<WeatherDayBean> hourlyBean;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getCond_txt() {
        return cond_txt;
    }

    public void setCond_txt(String cond_txt) {
        this.cond_txt = cond_txt;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getQlty() {
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getDrsg_brf() {
        return drsg_brf;
    }

    public void setDrsg_brf(String drsg_brf) {
        this.drsg_brf = drsg_brf;
    }

    public String getDrsg_txt() {
        return drsg_txt;
    }

    public void setDrsg_txt(String drsg_txt) {
        this.drsg_txt = drsg_txt;
    }

    public String getUv_brf() {
        return uv_brf;
    }

    public void setUv_brf(String uv_brf) {
        this.uv_brf = uv_brf;
    }

    public String getUv_txt() {
        return uv_txt;
    }

    public void setUv_txt(String uv_txt) {
        this.uv_txt = uv_txt;
    }

    public String getCw_brf() {
        return cw_brf;
    }

    public void setCw_brf(String cw_brf) {
        this.cw_brf = cw_brf;
    }

    public String getCw_txt() {
        return cw_txt;
    }

    public void setCw_txt(String cw_txt) {
        this.cw_txt = cw_txt;
    }

    public String getSport_brf() {
        return sport_brf;
    }

    public void setSport_brf(String sport_brf) {
        this.sport_brf = sport_brf;
    }

    public String getSport_txt() {
        return sport_txt;
    }

    public void setSport_txt(String sport_txt) {
        this.sport_txt = sport_txt;
    }

    public String getFlu_brf() {
        return flu_brf;
    }

    public void setFlu_brf(String flu_brf) {
        this.flu_brf = flu_brf;
    }

    public String getFlu_txt() {
        return flu_txt;
    }

    public void setFlu_txt(String flu_txt) {
        this.flu_txt = flu_txt;
    }

    public String getTrav_brf() {
        return trav_brf;
    }

    public void setTrav_brf(String trav_brf) {
        this.trav_brf = trav_brf;
    }

    public String getTrav_txt() {
        return trav_txt;
    }

    public void setTrav_txt(String trav_txt) {
        this.trav_txt = trav_txt;
    }

    public IndexPicBean getBackground() {
        return background;
    }

    public void setBackground(IndexPicBean background) {
        this.background = background;
    }

    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public List<WeatherDayBean> getHourlyBean() {
        return hourlyBean;
    }

    public void setHourlyBean(List<WeatherDayBean> hourlyBean) {
        this.hourlyBean = hourlyBean;
    }
}
