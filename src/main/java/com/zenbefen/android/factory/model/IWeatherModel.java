/*
 * Contract for loading the weather page's three data sets (the weather, a news list and the
 * constellation reading), with a FinalDb handed in for the news.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.util.DataRequestUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * Loads the weather page's data and hands the results to its view.
 */
public interface IWeatherModel {
    void getWeather(String url, Context context, DataRequestUtil dataRequestUtil);

    void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, Context context, FinalDb fdb);

    void getConstellation(String url, Context context, DataRequestUtil dataRequestUtil);
}
