/*
 * Shows a fixed row inflated from view_55, followed by a divider, with an arrow icon whose
 * drawable is set through ThemeUtil on each setData. Apart from that icon, binding is left to
 * BaseItemView.setData.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView55 extends BaseItemView {
    private ImageView img_arrow;

    public static ItemView55 getInstance(Context context) {
        return new ItemView55(context);
    }

    public ItemView55(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_55, null);
        addView(view);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // Replaces the base class's default divider colour with the shared Variable.DividerColor.
        default_line_color = Variable.DividerColor;
        img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean){
        super.setData(holder, itemBaseBean);
        // The icon is set on each bind rather than once in init, so it is refreshed whenever the
        // row is rebound.
        ThemeUtil.setImageResource(img_arrow,R.drawable.video_cache_arrow);
    }

}
