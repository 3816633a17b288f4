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
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        labelTv = Util.getNewTextView(context);
        labelTv.setTextSize(15);
        labelTv.setTextColor(Color.parseColor("#E53935"));
        labelTv.setPadding(0, 0, Util.dip2px(10), 0);
        addView(labelTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cycleMarqueeView = new MarqueeView(context);
        addView(cycleMarqueeView, new LayoutParams(0, Util.dip2px(40), 1));
    }

    public MixTitleHScrollView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        labelTv.setText(ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsTitle", "头条"));
        return this;
    }

    public MarqueeView getViewFlipper() {
        return cycleMarqueeView;
    }

    public void showRollNews(final List<NewsBean> rollList) {
        final List<NewsBean> list = rollList == null ? new ArrayList<NewsBean>() : rollList;
        cycleMarqueeView.setNewsList(list);
        cycleMarqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object item) {
                TextView tv = Util.getNewTextView(getContext());
                tv.setText(((NewsBean) item).getTitle());
                tv.setTextSize(15);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return tv;
            }
        });
        cycleMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                NewsBean bean = list.get(position);
                Map<String, String> extra = new HashMap<>();
                extra.put("title", bean.getTitle());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", extra), bean.getOutlink(), "", bundle);
            }
        });
        cycleMarqueeView.start();
    }
}
