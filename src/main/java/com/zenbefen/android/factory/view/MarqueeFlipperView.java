/*
 * Builds a one-row header with a red label on the left and a MarqueeView filling the rest of the
 * row, then fills it with news. The constructor lays the views out through the static layout
 * method. initData sets the label and hands the news to the static start method. start supplies
 * the marquee's item views and click handling, then starts it. layout and start take all their
 * views and sizes as arguments and touch no instance state.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scrolling news header of a news list: a label (the "roll" item's title, else the module's
 * "rollNewsTitle" setting) and the "turn" news, one title at a time sliding up; a tap opens the
 * news (or the label's item).
 */
public class MarqueeFlipperView extends LinearLayout {
    /**
     * Module settings read for the fallback label; set them before initData so the fallback reads
     * this module's rollNewsTitle.
     */
    private Map<String, String> module_data;
    private final TextView labelTv;
    private final MarqueeView marqueeView;

    public static MarqueeFlipperView getInstance(Context context) {
        return new MarqueeFlipperView(context);
    }

    public MarqueeFlipperView(Context context) {
        super(context);
        labelTv = Util.getNewTextView(context);
        marqueeView = new MarqueeView(context);
        // Fixed sizes for this header: 14 sp label text and 8 dp between the label and the titles.
        layout(this, labelTv, marqueeView, 14, 8);
    }

    /** Lays the header out: the label (textSize sp, labelPadding dp before the titles), then the titles. */
    static void layout(LinearLayout header, TextView labelTv, MarqueeView marqueeView, int textSize, int labelPadding) {
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        header.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        labelTv.setTextSize(textSize);
        labelTv.setTextColor(Color.parseColor("#E53935"));
        labelTv.setPadding(0, 0, Util.dip2px(labelPadding), 0);
        header.addView(labelTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the marquee all the width the label leaves, at a fixed 40 dp
        // height, inside the 12 dp padding on each side.
        header.addView(marqueeView, new LayoutParams(0, Util.dip2px(40), 1));
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public MarqueeView getViewFlipper() {
        return marqueeView;
    }

    public void initData(final ArrayList<NewsBean> newsList, final NewsBean ngBean) {
        // A label item with a title wins and becomes tappable. Otherwise the configured title is
        // shown and any earlier click listener is cleared, so a header that is filled again does
        // not open an old item.
        if (ngBean != null && !TextUtils.isEmpty(ngBean.getTitle())) {
            labelTv.setText(ngBean.getTitle());
            labelTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(getContext(), ngBean, false);
                }
            });
        } else {
            labelTv.setText(ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsTitle", ""));
            labelTv.setOnClickListener(null);
        }
        // When neither source gives any text, the label is hidden and the marquee takes the whole
        // row.
        Util.setVisibility(labelTv, TextUtils.isEmpty(labelTv.getText()) ? View.GONE : View.VISIBLE);
        start(marqueeView, newsList, 14, false);
    }

    /**
     * Turns the titles of the news (textSize sp) in the marquee; a tap opens the news, with its
     * id when withId is set.
     */
    static void start(final MarqueeView marqueeView, List<NewsBean> newsList, final int textSize, final boolean withId) {
        // A null list becomes an empty one, so the marquee and the click handler always have a
        // list to read.
        final List<NewsBean> list = newsList == null ? new ArrayList<NewsBean>() : newsList;
        marqueeView.setNewsList(list);
        marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object item) {
                TextView tv = Util.getNewTextView(marqueeView.getContext());
                // Each item view is a new single-line TextView, cut with an ellipsis at the end
                // when the title is too long.
                tv.setText(((NewsBean) item).getTitle());
                tv.setTextSize(textSize);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return tv;
            }
        });
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes the same list that was given to setNewsList, so a tapped title
                // opens its own news.
                open(marqueeView.getContext(), list.get(position), withId);
            }
        });
        marqueeView.start();
    }

    private static void open(Context context, NewsBean bean, boolean withId) {
        Map<String, String> extra = new HashMap<>();
        extra.put("title", bean.getTitle());
        Bundle bundle = null;
        // The label and this header's titles pass withId as false, so only the joined module link,
        // the outlink and the title reach Go2Util. The id travels in a bundle only when withId is
        // set.
        if (withId) {
            bundle = new Bundle();
            bundle.putString("id", bean.getId());
        }
        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", extra), bean.getOutlink(), "", bundle);
    }
}
