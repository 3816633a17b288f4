/*
 * Holds one weather reading as strings plus a background image, all set and read through plain
 * accessors. Because the class is Serializable, the IndexPicBean in weatherbg is serialized along
 * with it. The temperatures, air and pm25 stay strings, and nothing here parses or checks them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModApps11WeatherBean implements Serializable {

    private String areaCurrent;
    private String tmpMax;
    private String tmpMin;
    private String air;
    private String pm25;
    /**
     * A nested object rather than a string; it is null until set.
     */
    private IndexPicBean weatherbg;
    private String weatherStatus;
    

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

    public IndexPicBean getWeatherbg() {
        return weatherbg;
    }

    public void setWeatherbg(IndexPicBean weatherbg) {
        this.weatherbg = weatherbg;
    }

    public String getWeatherStatus() {
        return weatherStatus;
    }

    public void setWeatherStatus(String weatherStatus) {
        this.weatherStatus = weatherStatus;
    }

    public String getAreaCurrent() {
        return areaCurrent;
    }

    public void setAreaCurrent(String areaCurrent) {
        this.areaCurrent = areaCurrent;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }
}
