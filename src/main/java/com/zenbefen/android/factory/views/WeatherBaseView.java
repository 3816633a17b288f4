/*
 * Builds a vertical column of five white, centred text views in the constructor and fills them in
 * setData from a WeatherStye1Bean. The city line opens the ModWeatherStyle1City detail screen with
 * the fragment's background URL. The share line opens the share screen with the city, the
 * condition and the range text already shown. setShareButtonState takes effect only at the next
 * setData, which reads the flag when it sets visibility.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1PagerFragment;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The first screen of a weather page: the city (a tap opens the saved-city list), the current
 * temperature and condition, today's range, and a share button when the module shows one.
 */
public class WeatherBaseView extends LinearLayout {
    private TextView cityText;
    private TextView tmpText;
    private TextView condText;
    private TextView rangeText;
    private TextView shareText;
    /**
     * Shown by default; read only by setData.
     */
    private boolean showShare = true;

    public WeatherBaseView(Context context) {
        this(context, null);
    }

    public WeatherBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The child order is fixed here: city, temperature, condition, range, share.
        cityText = addText(22);
        tmpText = addText(48);
        condText = addText(18);
        rangeText = addText(16);
        shareText = addText(16);
        // The share label is set once here, and setData never changes it.
        shareText.setText("\u5206\u4eab");
    }

    /**
     * Sizes are in sp, the unit TextView.setTextSize uses by default; each view wraps its text and
     * is centred by the column's gravity.
     */
    private TextView addText(int sp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setTextColor(0xffffffff);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setShareButtonState(boolean show) {
        showShare = show;
    }

    public void setData(final WeatherStye1Bean bean, final ModWeatherStyle1PagerFragment fragment, final String sign, String show_play_audio) {
        cityText.setText(bean.getCity());
        // The raw value with ℃ appended, e.g. 26 becomes 26℃.
        tmpText.setText(bean.getTmp() + "℃");
        condText.setText(bean.getCond_txt());
        List<WeatherDayBean> days = bean.getDailyBean();
        // Only the first daily entry is used, as today. With no daily data, the range keeps
        // whatever text an earlier setData left.
        if (days != null && days.size() > 0) {
            rangeText.setText(days.get(0).getTmpMin() + "/" + days.get(0).getTmpMax() + "℃");
        }
        // Listeners are replaced on every setData, so they always hold the latest bean, fragment
        // and sign.
        cityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // getBgUrl is read when the city is tapped, not when setData runs.
                bundle.putString("bg", fragment.getBgUrl());
                Go2Util.startDetailActivity(getContext(), sign, "ModWeatherStyle1City", null, bundle);
            }
        });
        shareText.setVisibility(showShare ? VISIBLE : GONE);
        shareText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> shareMap = new HashMap<String, String>();
                shareMap.put("title", bean.getCity() + " " + bean.getCond_txt());
                // The shared content is the range text as it is shown, so it is empty if no daily
                // data has ever arrived.
                shareMap.put("content", rangeText.getText().toString());
                Go2Util.goShareActivity(getContext(), sign, null, shareMap);
            }
        });
    }
}
