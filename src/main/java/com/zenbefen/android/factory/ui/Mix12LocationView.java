/*
 * Shows a location strip with a configurable change-city label and a weather summary for one city.
 * The constructor reads module config by sign, inflates the layout, wires two tap targets and then
 * requests weather. The label value is read before inflation because initView writes it into the
 * view. Tapping the location area opens the configured target page with tagUrl passed as
 * column_id. Tapping the weather area opens the weather page, and updateCity can be called again
 * later to refresh the text for another city.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class Mix12LocationView extends LinearLayout {

    private Context context;
    /**
     * Module key used both to look up configuration and to build the location target link.
     */
    private String sign;
    private String targetLocationUIName;
    LinearLayout locationLayout, weatherLayout;
    private TextView mWeatherTv, mChangeCity;
    private String changeCityName;

    public Mix12LocationView(Context context, String sign, String targetLocationUIName, String cityId, String tagUrl) {
        super(context);
        this.context = context;
        this.sign = sign;
        this.targetLocationUIName = targetLocationUIName;

        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        // Falls back to a fixed default label when the module config has no attrs/changeCityName
        // value.
        changeCityName = ConfigureUtils.getMultiValue(module_data, "attrs/changeCityName", "切换城市名");

        initView(cityId, tagUrl);
    }

    private void initView(String cityId, String tagUrl) {
        View view = LayoutInflater.from(context).inflate(R.layout.mix12_list_location, null);
        // Full screen width from Variable.WIDTH, with the height wrapping the content.
        view.setLayoutParams(new LayoutParams(Variable.WIDTH, LayoutParams.WRAP_CONTENT));

        locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
        weatherLayout = (LinearLayout) view.findViewById(R.id.weather_layout);

        mWeatherTv = (TextView) view.findViewById(R.id.weather_tv);
        mChangeCity = (TextView) view.findViewById(R.id.change_city);
        mChangeCity.setText(changeCityName);

        addView(view);

        setListener(tagUrl);

        // Runs last because the weather handler writes into mWeatherTv, which must already be
        // looked up.
        updateCity(cityId);
    }

    private void setListener(final String tagUrl) {

        locationLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("column_id", tagUrl);
                Go2Util.goTo(context, Go2Util.join(sign, targetLocationUIName, null), null, null, bundle);
            }
        });

        weatherLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(context, null, "weather", null, null);
            }
        });

    }

    public void updateCity(String cityId) {
        WeatherProcessor weatherProcessor = new WeatherProcessor();
        // The Handler is bound to the looper of the calling thread, so the text updates run there;
        // only what codes 1 and 3 are acted on, and any other code is ignored.
        weatherProcessor.getCloudWeather(context, cityId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    case 3:
                        if (msg.obj == null)
                            return;
                        WeatherCloudBean bean = (WeatherCloudBean) msg.obj;
                        // Prefers the first daily forecast: a day with min 5 and max 12 shows as
                        // 5°C~12°C followed by its daytime text.
                        if (bean.getDailyBean() != null && bean.getDailyBean().size() > 0) {
                            WeatherCloudDayBean dayBean = bean.getDailyBean().get(0);
                            if (dayBean != null) {
                                mWeatherTv.setText(dayBean.getTmpMin() + "°C~" + dayBean.getTmpMax() + "°C" + dayBean.getTxt_d());
                            }
                        } else {
                            // Without daily data, falls back to the current temperature with °C
                            // appended, or to a fixed placeholder when that is empty.
                            mWeatherTv.setText(!Util.isEmpty(bean.getNow_tmp()) ? bean.getNow_tmp() + "°C" : "未知");
                        }
                        break;
                }
            }
        });
    }

}
