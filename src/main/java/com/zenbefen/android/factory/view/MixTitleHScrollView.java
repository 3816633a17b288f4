/*
 * Builds a label and a MarqueeView in the constructor and hands both, with this view, to
 * MarqueeFlipperView.layout. setModule_data fills the label from the module settings, and
 * showRollNews passes the titles to MarqueeFlipperView.start, which runs the turning. getInstance
 * only wraps the constructor, and getViewFlipper gives callers the marquee itself.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.List;
import java.util.Map;

/**
 * The rolling titles header of a news list ("cycle" news): a label (the module's
 * "rollNewsTitle" setting, "头条" by default) and the titles turning one after the other; a tap
 * opens the news.
 */
public class MixTitleHScrollView extends LinearLayout {
    private Map<String, String> module_data;
    private final TextView labelTv;
    private final MarqueeView cycleMarqueeView;

    public static MixTitleHScrollView getInstance(Context context) {
        return new MixTitleHScrollView(context);
    }

    public MixTitleHScrollView(Context context) {
        super(context);
        labelTv = Util.getNewTextView(context);
        cycleMarqueeView = new MarqueeView(context);
        MarqueeFlipperView.layout(this, labelTv, cycleMarqueeView, 15, 10);
    }

    /**
     * Returns this so a caller can chain it after getInstance. The label text comes only from this
     * call, not from the constructor.
     */
    public MixTitleHScrollView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        labelTv.setText(ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsTitle", "头条"));
        return this;
    }

    public MarqueeView getViewFlipper() {
        return cycleMarqueeView;
    }

    public void showRollNews(final List<NewsBean> rollList) {
        MarqueeFlipperView.start(cycleMarqueeView, rollList, 15, true);
    }
}
