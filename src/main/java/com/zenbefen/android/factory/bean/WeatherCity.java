/*
 * Creates one shared instance on the first getInstance call, and synchronization makes concurrent
 * first calls get the same object; the city list is stored and returned as given.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Keeps the parsed list of every city name for the life of the process, so the city picker parses
 * the bundled city list only once.
 */
public class WeatherCity {
    private static WeatherCity instance;
    private List<String> citys;

    public static synchronized WeatherCity getInstance() {
        if (instance == null) {
            instance = new WeatherCity();
        }
        return instance;
    }

    /**
     * Returns null until setCitys has run.
     */
    public List<String> getCitys() {
        return citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }
}
