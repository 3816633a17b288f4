/*
 * Binds a row that can show a duration badge and opens the item's outlink when tapped. setData
 * shows the time label only when a duration is present and gives it a rounded, semi-transparent
 * backdrop. setListener attaches the click handler to the whole item layout.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

public class UserStyle19UI5 extends User19BaseUI {

    public UserStyle19UI5(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.user19_ui5, parent, false));
    }

    @Override
    public void setData(User19BrowseBean itemBean, int position) {
        super.setData(itemBean, position);
        // An empty duration hides the time label, so the row shows no badge.
        boolean empty = Util.isEmpty(itemBean.getDuration());
        if (empty) {
            setVisibiity(R.id.item5_video3_time_tv, false);
        } else {
            setVisibiity(R.id.item5_video3_time_tv, true);
            setTextView(R.id.item5_video3_time_tv, itemBean.getDuration());
            // The badge background is a drawable built from 10 dp and black at alpha 0x66
            // (#66000000), so the image behind stays partly visible.
            retrieveView(R.id.item5_video3_time_tv).setBackgroundDrawable(
                    ShapeUtil.getDrawable(SizeUtils.dp2px(10), ColorUtil.getColor("#66000000")));
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        user19_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // itemBean is read when the click happens, so the tap uses whichever bean was
                // bound last.
                Go2Util.goTo(mContext, "", itemBean.getSpecial_outlink(), "", null);
            }
        });
    }
}
