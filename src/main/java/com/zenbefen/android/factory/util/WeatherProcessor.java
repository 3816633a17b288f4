/*
 * Requests a city's weather and posts the outcome to the caller's Handler. getCloudWeather builds
 * the URL, the success listener runs parse on the answer, and each listener turns its outcome into
 * one message; parse is static and can be used alone.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the weather of a city from the content server (api key "weather/cloud_weather", with
 * city_id) and hands it to a Handler: what 1 with the WeatherCloudBean when it was read, what 2
 * (obj the message) when the request or the answer failed.
 * The answer: {"now": {"tmp": "12"}, "daily_forecast": [{"tmp_min": "3", "tmp_max": "12",
 * "txt_d": "晴"}, ...]}.
 */
public class WeatherProcessor {
    public static final int WHAT_SUCCESS = 1;
    public static final int WHAT_FAILURE = 2;

    public void getCloudWeather(Context context, String cityId, final Handler handler) {
        // A null cityId is sent as an empty value, "&city_id=", not as the text "null".
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "weather/cloud_weather") + "&city_id=" + (cityId == null ? "" : cityId);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that isn't a JSON object posts WHAT_FAILURE with a null obj, unlike
                // the error listener, which posts its message; {} still counts as success, with no
                // now value and no days.
                WeatherCloudBean bean = parse(response);
                Message msg = handler.obtainMessage(bean != null ? WHAT_SUCCESS : WHAT_FAILURE, bean);
                handler.sendMessage(msg);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The failure message string becomes obj.
                handler.sendMessage(handler.obtainMessage(WHAT_FAILURE, message));
            }
        });
    }

    /**
     * The weather of an answer, null when it is not a JSON object.
     */
    public static WeatherCloudBean parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            WeatherCloudBean bean = new WeatherCloudBean();
            JSONObject now = json.optJSONObject("now");
            if (now != null) {
                bean.setNow_tmp(JsonUtil.parseJsonBykey(now, "tmp"));
            }
            ArrayList<WeatherCloudDayBean> days = new ArrayList<>();
            JSONArray daily = json.optJSONArray("daily_forecast");
            if (daily != null) {
                for (int i = 0; i < daily.length(); i++) {
                    // optJSONObject skips entries that aren't objects instead of failing the whole
                    // answer, so [1, {...}] keeps one day.
                    JSONObject day = daily.optJSONObject(i);
                    if (day == null) {
                        continue;
                    }
                    WeatherCloudDayBean dayBean = new WeatherCloudDayBean();
                    dayBean.setTmpMin(JsonUtil.parseJsonBykey(day, "tmp_min"));
                    dayBean.setTmpMax(JsonUtil.parseJsonBykey(day, "tmp_max"));
                    dayBean.setTxt_d(JsonUtil.parseJsonBykey(day, "txt_d"));
                    days.add(dayBean);
                }
            }
            // The list is always set, possibly empty, never null.
            bean.setDailyBean(days);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
