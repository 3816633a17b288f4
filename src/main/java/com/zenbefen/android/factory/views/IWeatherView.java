/*
 * Callbacks for the weather page's three separate loads (weather, news and constellation), each
 * with a success carrying its bean or list and a failure carrying a message.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.ArrayList;

/**
 * What the weather model reports back to the weather page.
 */
public interface IWeatherView {
    void onWeatherSuccess(WeatherStye1Bean bean);

    void onWeatherFail(String msg);

    void onNewsSuccess(ArrayList<NewsBean> newsBeans);

    void onNewsFail(String msg);

    void onConstellationSuccess(WeatherConsBean bean);

    void onConstellationFail(String msg);
}
