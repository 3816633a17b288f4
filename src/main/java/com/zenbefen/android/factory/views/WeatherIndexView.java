/*
 * Rebuilds a list of tappable rows from six brief/text pairs of a WeatherStye1Bean on every
 * setData. A row's position in the fixed order is its code, which the index screen receives
 * together with the brief and the text. NAMES, the pair order and those codes must therefore stay
 * aligned.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1IndexActivity;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The life index section: one row an index that has a brief (dressing, ultraviolet, car washing,
 * sports, flu, travel, codes "0" to "5"); a tap opens the index screen with its code, brief and
 * text.
 */
public class WeatherIndexView extends LinearLayout {
    /**
     * Labels in the same order as the pairs in setData: index i labels pair i.
     */
    private static final String[] NAMES = {"\u7a7f\u8863", "\u7d2b\u5916\u7ebf", "\u6d17\u8f66", "\u8fd0\u52a8", "\u611f\u5192", "\u51fa\u884c"};

    public WeatherIndexView(Context context) {
        this(context, null);
    }

    public WeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(WeatherStye1Bean bean) {
        // Old rows are dropped first, so repeated setData calls don't add duplicates.
        removeAllViews();
        String[][] indexes = {
                {bean.getDrsg_brf(), bean.getDrsg_txt()},
                {bean.getUv_brf(), bean.getUv_txt()},
                {bean.getCw_brf(), bean.getCw_txt()},
                {bean.getSport_brf(), bean.getSport_txt()},
                {bean.getFlu_brf(), bean.getFlu_txt()},
                {bean.getTrav_brf(), bean.getTrav_txt()}};
        for (int i = 0; i < indexes.length; i++) {
            // An empty brief hides that index. Codes still come from the fixed position, so a
            // missing index leaves a gap, e.g. codes 0, 2, 3.
            if (TextUtils.isEmpty(indexes[i][0])) {
                continue;
            }
            final String name = String.valueOf(i);
            final String hint = indexes[i][0];
            // The text may be null or empty; it is passed on as it is.
            final String des = indexes[i][1];
            TextView row = new TextView(getContext());
            row.setTextColor(0xffffffff);
            row.setTextSize(15);
            row.setText(NAMES[i] + " " + hint);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ModWeatherStyle1IndexActivity.class);
                    // The index screen reads these values under the keys name, hint and des.
                    intent.putExtra("name", name);
                    intent.putExtra("hint", hint);
                    intent.putExtra("des", des);
                    getContext().startActivity(intent);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
