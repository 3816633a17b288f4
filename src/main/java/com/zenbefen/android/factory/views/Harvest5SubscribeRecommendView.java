/*
 * Builds its whole view tree in code: a vertical white layout holding a heading TextView above a
 * horizontal RecyclerView. The heading text is read through ConfigureUtils from module_data's
 * "attrs/recommendedFusion" entry. The adapter is made once with the module sign and this class's
 * name, and updateData hands each new list to it, so callers refresh the strip without rebuilding
 * the view.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeRecommendAdapter;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * The recommended accounts strip above the subscribed list: a heading and a horizontal list of
 * accounts, each with its own subscribe button.
 */
public class Harvest5SubscribeRecommendView extends LinearLayout {
    private final TextView titleView;
    private final ModHarvestStyle5SubscribeRecommendAdapter mAdapter;

    public Harvest5SubscribeRecommendView(Context context, Map<String, String> module_data, String sign) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setText(ConfigureUtils.getMultiValue(module_data, "attrs/recommendedFusion", "推荐订阅号"));
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Padding is given in dp and converted to pixels, so the spacing scales with screen
        // density: 15 dp on each side, 10 above and 5 below.
        titleView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(5));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Nested scrolling is off, so this sideways list does not join the scrolling of the page
        // that holds the strip.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ModHarvestStyle5SubscribeRecommendAdapter(context, sign, getClass().getName());
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * true hides the text heading (the strip then sits under a picture heading of the screen).
     */
    public void showTopPosImage(boolean show) {
        titleView.setVisibility(show ? GONE : VISIBLE);
    }

    public void updateData(List<SubscribeBean> list) {
        mAdapter.setData(list);
    }
}
