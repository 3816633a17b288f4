/*
 * Lists the titles of the given NewsBeans as tappable white rows, rebuilt from scratch on each
 * setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;

/**
 * The related news section: one title a news item; a tap opens the item.
 */
public class WeatherNewsView extends LinearLayout {

    public WeatherNewsView(Context context) {
        this(context, null);
    }

    public WeatherNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<NewsBean> newsBeans) {
        // Earlier rows are cleared, so each call shows exactly the given list; an empty list
        // leaves the section empty.
        removeAllViews();
        // bean is final, so each row's listener keeps its own item.
        for (final NewsBean bean : newsBeans) {
            TextView row = new TextView(getContext());
            row.setTextColor(0xffffffff);
            row.setTextSize(15);
            row.setText(bean.getTitle());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    // The module id, joined through Go2Util.join, and the item's outlink decide
                    // where goTo leads; the item id travels in the bundle.
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), null, bundle);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
