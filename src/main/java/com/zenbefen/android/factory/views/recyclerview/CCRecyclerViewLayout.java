/*
 * Adds three children to the base refresh layout: a background list at child index 0 so it lies
 * under the rest, a 40dp sub-column strip and a prompt strip TIP_HEIGHT tall, the last two hidden
 * until needed. setSubTagDatas fills the strip with one button per sub column, keeps the selected
 * TagBean in subTag and starts a refresh; each tap swaps the selection and refreshes again. Button
 * colours are read from module_data, so setModule_data has to come before setSubTagDatas for them
 * to apply. showRefreshNum shows a text on the prompt strip for a moment.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerChildAttachedListener;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news list: RecyclerViewLayout with a background list under it (it keeps the old rows in
 * sight while a refresh loads), a strip of sub columns at the top, and a strip that tells how
 * many news the refresh brought.
 */
public class CCRecyclerViewLayout extends RecyclerViewLayout {
    /**
     * Fixed once when the class loads.
     */
    public static final int TIP_HEIGHT = Util.toDip(32);
    private RecyclerView recycleViewBg;
    private View subTabsView;
    private HorizontalScrollView smart_refresh_sub_tabs_scroll_layout;
    private LinearLayout smart_refresh_sub_tabs_layout;
    private Map<String, String> module_data;
    private TagBean subTag;
    /**
     * The button shown as selected; a tap clears it before selecting the new one, so only one
     * button is selected at a time.
     */
    private View last_sub_tabs_tv;
    private TextView refreshNumTv;

    public CCRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public CCRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExtraViews();
    }

    private void initExtraViews() {
        recycleViewBg = new RecyclerView(mContext);
        recycleViewBg.setLayoutManager(new LinearLayoutManager(mContext));
        recycleViewBg.setVisibility(View.GONE);
        // Index 0 makes it the first child drawn, beneath the other children; it stays GONE until
        // a caller shows it.
        addView(recycleViewBg, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with a null root, so the 40dp LayoutParams given to addView decide its size.
        subTabsView = LayoutInflater.from(mContext).inflate(R.layout.recycler_sub_tabs_layout, null);
        smart_refresh_sub_tabs_scroll_layout = subTabsView.findViewById(R.id.smart_refresh_sub_tabs_scroll_layout);
        smart_refresh_sub_tabs_layout = subTabsView.findViewById(R.id.smart_refresh_sub_tabs_layout);
        Util.setVisibility(subTabsView, GONE);
        addView(subTabsView, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));

        refreshNumTv = new TextView(mContext);
        // This colour comes from the global config map, not module_data, so it does not change per
        // module.
        refreshNumTv.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/refreshPromptBgColor", "#ffffff"));
        refreshNumTv.setTextSize(14);
        refreshNumTv.setTextColor(Color.WHITE);
        refreshNumTv.setGravity(Gravity.CENTER);
        refreshNumTv.setVisibility(View.GONE);
        // Added last, so it is drawn over the list.
        addView(refreshNumTv, new LayoutParams(LayoutParams.MATCH_PARENT, TIP_HEIGHT));
    }

    public void setBgAdapter(BaseSimpleRecycleAdapter bgAdapter) {
        recycleViewBg.setAdapter(bgAdapter);
    }

    public RecyclerView getRecycleViewBg() {
        return recycleViewBg;
    }

    public void setChildAttachedListener(RecyclerChildAttachedListener listener) {
        recyclerView.setChildAttachedListener(listener);
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public TagBean getSubTag() {
        return subTag;
    }

    /**
     * Shows one button a sub column; the first is selected and loaded. A tap selects another one
     * and reloads the list for it.
     */
    public void setSubTagDatas(List<TabData> tabDatas) {
        // An empty or null list hides the strip and starts no refresh; subTag and the list's top
        // margin keep what an earlier call set.
        if (tabDatas == null || tabDatas.size() == 0) {
            Util.setVisibility(subTabsView, GONE);
            return;
        }
        Util.setVisibility(subTabsView, VISIBLE);
        smart_refresh_sub_tabs_scroll_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBackgroundColor", "#ffffff"));
        // Drops the buttons of an earlier call so they do not pile up.
        smart_refresh_sub_tabs_layout.removeAllViews();
        final List<TextView> tabViews = new ArrayList<>();
        for (int i = 0; i < tabDatas.size(); i++) {
            // Each TabData's tag has to be a TagBean; anything else throws ClassCastException
            // here.
            final TagBean tag = (TagBean) tabDatas.get(i).getTag();
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listview_subtag_textview_item, null);
            tv.setText(tag.getName());
            tv.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            StateListDrawable bg = new StateListDrawable();
            // The selected state is added before the empty state set, because StateListDrawable
            // uses the first entry that matches and an empty set matches every state.
            bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnSelectedBackgroundColor", "#3B9AC6")));
            bg.addState(new int[]{}, new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnUnSelectedBackgroundColor", "#dddddd")));
            tv.setBackgroundDrawable(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30));
            lp.setMargins(SizeUtils.dp2px(5), 0, 0, 0);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (last_sub_tabs_tv != null) {
                        last_sub_tabs_tv.setSelected(false);
                    }
                    v.setSelected(true);
                    last_sub_tabs_tv = v;
                    subTag = tag;
                    // Back to the top so the new sub column's rows are shown from the first one.
                    recyclerView.scrollToPosition(0);
                    startRefresh();
                }
            });
            // The first button is selected directly, without its click listener, so only the
            // single startRefresh at the end runs.
            if (i == 0) {
                tv.setSelected(true);
                last_sub_tabs_tv = tv;
                subTag = tag;
            }
            tabViews.add(tv);
            smart_refresh_sub_tabs_layout.addView(tv);
        }
        ((LayoutParams) xRefreshRecycleView.getLayoutParams()).topMargin = SizeUtils.dp2px(40);
        // One refresh for the first sub column, after the line above has moved the list 40dp down
        // so the strip does not cover its first rows.
        startRefresh();
    }

    /**
     * Shows the tip strip for 1.5 s.
     */
    public void showRefreshNum(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        refreshNumTv.setText(tip);
        refreshNumTv.setVisibility(View.VISIBLE);
        // A later call does not cancel this hide: tips shown at 0 ms and 1000 ms both disappear at
        // 1500 ms, so the second one stays up only 500 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshNumTv.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
