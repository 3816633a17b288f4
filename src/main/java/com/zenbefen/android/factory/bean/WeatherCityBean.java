/*
 * Holds one saved city as plain fields with accessors and no logic. id is an int that reads 0
 * until set, while position is kept as a String, so ordering cities by it needs a numeric parse,
 * because text order puts "10" before "2".
 */
package com.zenbefen.android.factory.bean;

/**
 * One saved weather city (a row in fdb): its name, the temperature range and icon of today, and
 * the pager position it is shown at.
 */
public class WeatherCityBean {
    private int id;
    private String city_name;
    private String city_temp;
    private String city_img;
    private String position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_temp() {
        return city_temp;
    }

    public void setCity_temp(String city_temp) {
        this.city_temp = city_temp;
    }

    public String getCity_img() {
        return city_img;
    }

    public void setCity_img(String city_img) {
        this.city_img = city_img;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
