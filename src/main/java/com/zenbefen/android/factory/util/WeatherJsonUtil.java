/*
 * Turns the weather module's JSON answers into beans. getWeatherBean reads a full weather_index
 * answer, and getCityWeatherBean reuses it to build one saved-city row from today's forecast;
 * getCity and getConsBean stand alone. Each method catches JSONException itself and answers with
 * an empty list or null.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the weather module's answers: the bundled city list, the weather_index answer and the
 * constellation answer.
 */
public class WeatherJsonUtil {

    /**
     * The city names of the city list asset, an array of {"name": ...} objects, in file order;
     * an empty list when the text is not such an array.
     */
    public static List<String> getCity(String json) {
        List<String> citys = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Entries with an empty or missing name are skipped; an entry that isn't an object
                // throws, which ends the loop but keeps the names read before it.
                String name = array.getJSONObject(i).optString("name");
                if (name.length() > 0) {
                    citys.add(name);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return citys;
    }

    /**
     * The saved-city row for a weather_index answer: the name given, today's "min/max℃" and
     * today's icon; null when the answer does not parse or has no daily forecast.
     */
    public static WeatherCityBean getCityWeatherBean(String json, String city_name) {
        WeatherStye1Bean weather = getWeatherBean(json);
        // getWeatherBean always sets a daily list, so a size of 0 here means the answer had no
        // usable daily array.
        if (weather == null || weather.getDailyBean() == null || weather.getDailyBean().size() == 0) {
            return null;
        }
        // The first daily entry is taken as today.
        WeatherDayBean today = weather.getDailyBean().get(0);
        WeatherCityBean bean = new WeatherCityBean();
        bean.setCity_name(city_name);
        // tmp_min "3" and tmp_max "12" give "3/12℃"; missing values give "/℃".
        bean.setCity_temp(today.getTmpMin() + "/" + today.getTmpMax() + "℃");
        // Without an icon the row's image stays unset.
        if (today.getIcon_d() != null) {
            bean.setCity_img(today.getIcon_d().getUrl());
        }
        return bean;
    }

    /**
     * The weather_index answer: {"city", "tmp", "cond_txt", "background": indexpic,
     * "daily": [{"date", "tmp_max", "tmp_min", "cond_txt", "icon"}], "hourly": [{"time", "tmp",
     * "cond_txt", "icon"}], "air": {"aqi", "qlty", "pm25", "pm10"}, "lifestyle": [{"type", "brf",
     * "txt"}]}; null when it is not a JSON object.
     */
    public static WeatherStye1Bean getWeatherBean(String json) {
        try {
            // Top-level values are read with optString, so a missing city, tmp or cond_txt becomes
            // "".
            JSONObject obj = new JSONObject(json);
            WeatherStye1Bean bean = new WeatherStye1Bean();
            bean.setCity(obj.optString("city"));
            bean.setTmp(obj.optString("tmp"));
            bean.setCond_txt(obj.optString("cond_txt"));
            bean.setBackground(IndexPicBean.parse(obj.optJSONObject("background")));

            List<WeatherDayBean> daily = new ArrayList<WeatherDayBean>();
            JSONArray days = obj.optJSONArray("daily");
            // A missing daily array leaves the list empty rather than null; hourly below works the
            // same way.
            for (int i = 0; days != null && i < days.length(); i++) {
                // getJSONObject throws on an entry that isn't an object, and the catch at the end
                // then discards the whole answer by returning null.
                JSONObject day = days.getJSONObject(i);
                WeatherDayBean dayBean = new WeatherDayBean();
                dayBean.setDate(day.optString("date"));
                dayBean.setTmpMax(day.optString("tmp_max"));
                dayBean.setTmpMin(day.optString("tmp_min"));
                dayBean.setCond_txt(day.optString("cond_txt"));
                dayBean.setIcon_d(IndexPicBean.parse(day.optJSONObject("icon")));
                daily.add(dayBean);
            }
            bean.setDailyBean(daily);

            List<WeatherDayBean> hourly = new ArrayList<WeatherDayBean>();
            JSONArray hours = obj.optJSONArray("hourly");
            for (int i = 0; hours != null && i < hours.length(); i++) {
                JSONObject hour = hours.getJSONObject(i);
                WeatherDayBean hourBean = new WeatherDayBean();
                // Hours reuse the day bean: time goes into date and tmp into tmpMax, while tmpMin
                // stays unset.
                hourBean.setDate(hour.optString("time"));
                hourBean.setTmpMax(hour.optString("tmp"));
                hourBean.setCond_txt(hour.optString("cond_txt"));
                hourBean.setIcon_d(IndexPicBean.parse(hour.optJSONObject("icon")));
                hourly.add(hourBean);
            }
            bean.setHourlyBean(hourly);

            JSONObject air = obj.optJSONObject("air");
            // Without an air object the four air values stay unset.
            if (air != null) {
                bean.setAqi(air.optString("aqi"));
                bean.setQlty(air.optString("qlty"));
                bean.setPm25(air.optString("pm25"));
                bean.setPm10(air.optString("pm10"));
            }

            JSONArray lifestyle = obj.optJSONArray("lifestyle");
            for (int i = 0; lifestyle != null && i < lifestyle.length(); i++) {
                JSONObject index = lifestyle.getJSONObject(i);
                String type = index.optString("type");
                String brf = index.optString("brf");
                String txt = index.optString("txt");
                // Only these six types are kept, each in its own brf/txt pair; other types are
                // ignored, and a repeated type overwrites the earlier one.
                if ("drsg".equals(type)) {
                    bean.setDrsg_brf(brf);
                    bean.setDrsg_txt(txt);
                } else if ("uv".equals(type)) {
                    bean.setUv_brf(brf);
                    bean.setUv_txt(txt);
                } else if ("cw".equals(type)) {
                    bean.setCw_brf(brf);
                    bean.setCw_txt(txt);
                } else if ("sport".equals(type)) {
                    bean.setSport_brf(brf);
                    bean.setSport_txt(txt);
                } else if ("flu".equals(type)) {
                    bean.setFlu_brf(brf);
                    bean.setFlu_txt(txt);
                } else if ("trav".equals(type)) {
                    bean.setTrav_brf(brf);
                    bean.setTrav_txt(txt);
                }
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The constellation answer {"name", "summary", "content"}; null when it is not a JSON object.
     */
    public static WeatherConsBean getConsBean(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            WeatherConsBean bean = new WeatherConsBean();
            // Missing keys give "" because optString returns "" for them.
            bean.setName(obj.optString("name"));
            bean.setSummary(obj.optString("summary"));
            bean.setContent(obj.optString("content"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
