/*
 * The constructor builds the rounded box and its marquee. setModuleData must then run, since it
 * stores module_data for getCentered and getLink and fills the hint list that the marquee turns
 * through. getParamBundle ties the marquee back to that list by reading which child is showing and
 * passing the matching hint to the search screen.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The search box of a list module's action bar: a rounded field whose hint words turn in a
 * marquee; a tap opens the module's search (its "searchSign" setting) with the hint shown as
 * "search_text". Its "searchHint" setting gives the hints ("a,b,c"), "searchCentered" 1 puts the
 * box in the middle of the bar instead of among the menus.
 */
public class ActionbarSearchLayout extends LinearLayout {
    private Map<String, String> module_data;
    private final MarqueeView viewFlipper;
    private final List<String> hints = new ArrayList<>();

    public ActionbarSearchLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x33FFFFFF);
        bg.setCornerRadius(Util.dip2px(15));
        setBackground(bg);
        viewFlipper = new MarqueeView(context);
        // Width 0 with weight 1 lets the marquee fill the box inside its 10 dp side padding.
        addView(viewFlipper, new LayoutParams(0, Util.dip2px(30), 1));
        // Used as the size when a parent adds this view without giving layout params of its own.
        setLayoutParams(new LayoutParams(Util.dip2px(160), Util.dip2px(30)));
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // Cleared first, so calling this again replaces the hints instead of adding to them.
        hints.clear();
        String hint = ConfigureUtils.getMultiValue(module_data, "attrs/searchHint", "");
        // Example: " a, ,b" splits into " a", " " and "b", and only "a" and "b" are kept. An empty
        // setting gives one empty piece and so no hints.
        for (String h : hint.split(",")) {
            if (!TextUtils.isEmpty(h.trim())) {
                hints.add(h.trim());
            }
        }
        viewFlipper.setNewsList(hints);
        viewFlipper.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object item) {
                // A new text view is built for each hint every time the marquee calls getItemView.
                TextView tv = Util.getNewTextView(getContext());
                tv.setText(String.valueOf(item));
                tv.setTextSize(13);
                tv.setTextColor(Color.parseColor("#99333333"));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setSingleLine(true);
                return tv;
            }
        });
        viewFlipper.start();
    }

    /**
     * Whether the box stands in the middle of the action bar ("searchCentered" 1).
     */
    public boolean getCentered() {
        // Only the exact text "1" centres the box; anything else, including the default "0", does
        // not.
        return TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/searchCentered", "0"));
    }

    /**
     * The go string of the module's search screen, "" when it has none.
     */
    public String getLink() {
        String searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
        return TextUtils.isEmpty(searchSign) ? "" : Go2Util.join(searchSign, "", null);
    }

    /**
     * The hint shown now, as "search_text".
     */
    public Bundle getParamBundle() {
        Bundle bundle = new Bundle();
        if (!hints.isEmpty()) {
            int shown = viewFlipper.getDisplayedChild();
            // The shown child index is clamped into the list: with 3 hints, index 5 gives
            // hints.get(2) and -1 gives hints.get(0). With no hints, the bundle has no search_text
            // at all.
            bundle.putString("search_text", hints.get(Math.max(0, Math.min(shown, hints.size() - 1))));
        }
        return bundle;
    }

    public MarqueeView getViewFlipper() {
        return viewFlipper;
    }
}
