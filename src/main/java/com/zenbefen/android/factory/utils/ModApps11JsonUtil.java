/*
 * Turns a weather JSON response into a ModApps11WeatherBean. Everything is read from the top-level
 * "basic" object: the city name, max and min temperature from the first daily_forecast entry, an
 * optional background picture, the current condition text, and air quality and PM2.5. Empty input,
 * unparsable text or a missing "basic" returns null.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ModApps11WeatherBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModApps11JsonUtil {
    public static ModApps11WeatherBean getWeatherInfo(String json) {
        // a parse error keeps whatever was filled in so far
        ModApps11WeatherBean result = null;
        try {
            // Returns before any parsing, so no exception is raised for blank input.
            if (Util.isEmpty(json)) {
                return null;
            }
            // getJSONObject throws on a missing key. If "basic" is absent, the catch is reached
            // while result is still null and the method returns null.
            JSONObject jsonObject = (new JSONObject(json)).getJSONObject("basic");
            if (jsonObject == null) {
                return null;
            }
            result = new ModApps11WeatherBean();
            result.setAreaCurrent(JsonUtil.parseJsonBykey(jsonObject, "city_name"));
            JSONArray dailyForecastArray = jsonObject.getJSONArray("daily_forecast");
            if (dailyForecastArray != null && dailyForecastArray.length() > 0) {
                // Only index 0 of daily_forecast is read; later entries are ignored.
                JSONObject dailyForecast = dailyForecastArray.getJSONObject(0);
                if (dailyForecast != null) {
                    JSONObject tmpObject = dailyForecast.getJSONObject("tmp");
                    result.setTmpMax(JsonUtil.parseJsonBykey(tmpObject, "max"));
                    result.setTmpMin(JsonUtil.parseJsonBykey(tmpObject, "min"));
                }
            }
            if(!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject,"background"))){
                result.setWeatherbg(IndexPicBean.parse(jsonObject.getJSONObject("background")));
            }
            JSONObject nowObject = jsonObject.getJSONObject("now");
            if (nowObject != null) {
                JSONObject condObject = nowObject.getJSONObject("cond");
                if (condObject != null) {
                    result.setWeatherStatus(JsonUtil.parseJsonBykey(condObject, "txt"));
                }

            }
            // The sections are read in order, and a missing key throws past the rest. For example,
            // without "now" the bean keeps its city and temperatures but has no status, air or
            // pm25.
            JSONObject aqiObject = jsonObject.getJSONObject("aqi");
            if (aqiObject != null) {
                JSONObject cityObject = aqiObject.getJSONObject("city");
                result.setAir(JsonUtil.parseJsonBykey(cityObject, "qlty"));
                result.setPm25(JsonUtil.parseJsonBykey(cityObject, "pm25"));
            }
        } catch (Exception e) {
        }
        return result;
    }
}
