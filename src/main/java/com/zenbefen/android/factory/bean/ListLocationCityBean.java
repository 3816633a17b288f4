/*
 * Serializable group entry holding an id, a city name, a spread flag and a list of
 * LocationCityBean children, with plain accessors only.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An area of the list container's city data with its cities (childs_column_data).
 */
public class ListLocationCityBean implements Serializable {
    private String id;
    private String city;
    /**
     * spread is a primitive boolean that reads false until set; nothing in this class changes it.
     */
    private boolean spread;
    /**
     * The child list starts null; the setter stores the caller's list and the getter returns that
     * same list, without copying.
     */
    private ArrayList<LocationCityBean> childs_column_data;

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

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public ArrayList<LocationCityBean> getChilds_column_data() {
        return childs_column_data;
    }

    public void setChilds_column_data(ArrayList<LocationCityBean> childs_column_data) {
        this.childs_column_data = childs_column_data;
    }
}
