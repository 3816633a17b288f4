/*
 * Serializable holder of one city record: id, name, letter, latitude, longitude, indexpic and an
 * int isHistory, all with plain accessors and no logic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A city of the location lists: its column id, name, pinyin (letter, for sorting and search), coordinates and logo;
 * isHistory is 1 for the cities that the user chose before (kept in the database by id).
 */
public class LocationCityBean implements Serializable {
    private String id;
    private String city;
    private String letter;
    /**
     * Coordinates are strings, so they must be parsed to numbers before any distance math, and
     * nothing here stops them from being empty or malformed.
     */
    private String latitude;
    private String longitude;
    /**
     * indexpic is a plain string here rather than an IndexPicBean.
     */
    private String indexpic;
    /**
     * isHistory reads 0 when unset; the class gives no meaning to other values and does not limit
     * them.
     */
    private int isHistory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }
}
