/*
 * Each method sends one request through the given DataRequestUtil and answers only through the
 * IWeatherView passed to the constructor. Success callbacks parse the JSON with WeatherJsonUtil or
 * NewsJsonUtil, and error callbacks forward the error text unchanged. The methods share only that
 * view, so any one can be called without the others.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * Requests the weather, the related news and the constellation reading; an answer that does not
 * parse, or a failed request, goes to the view's fail callback with a message.
 */
public class WeatherModel implements IWeatherModel {
    /**
     * Every result of every method goes to this view, and it is never replaced.
     */
    private IWeatherView weatherView;

    public WeatherModel(IWeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void getWeather(String url, Context context, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                WeatherStye1Bean bean = WeatherJsonUtil.getWeatherBean(json);
                // A null bean, meaning getWeatherBean could not read the answer, goes to
                // onWeatherFail with the raw JSON as its message.
                if (bean != null) {
                    weatherView.onWeatherSuccess(bean);
                } else {
                    weatherView.onWeatherFail(json);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Request errors reach the same fail callback as answers that do not parse, so the
                // view cannot tell the two apart by which callback runs.
                weatherView.onWeatherFail(error);
            }
        });
    }

    @Override
    public void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, Context context, final FinalDb fdb) {
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Whatever getNewsListWithThird returns goes to onNewsSuccess as it is; only a
                // failed request reaches onNewsFail.
                ArrayList<NewsBean> list = NewsJsonUtil.getNewsListWithThird(fdb, json, 0, "");
                weatherView.onNewsSuccess(list);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                weatherView.onNewsFail(error);
            }
        });
    }

    @Override
    public void getConstellation(String url, Context context, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                WeatherConsBean bean = WeatherJsonUtil.getConsBean(json);
                // Same pattern as getWeather: a null reading sends the raw JSON to
                // onConstellationFail.
                if (bean != null) {
                    weatherView.onConstellationSuccess(bean);
                } else {
                    weatherView.onConstellationFail(json);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                weatherView.onConstellationFail(error);
            }
        });
    }
}
