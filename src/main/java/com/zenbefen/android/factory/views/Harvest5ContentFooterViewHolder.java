/*
 * A list footer holding one subscribe button, whose text, colours, border and visibility come from
 * configuration and whose tap is broadcast as an app event. setData only stores the bean and
 * attaches the click listener. resetView applies the configuration: the button text and show flag
 * come from this module's module_data, and the border flag and background colour from the global
 * ConfigureUtils.config_map. The click posts under a fixed sign and action name for listeners
 * elsewhere.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

public class Harvest5ContentFooterViewHolder extends Harvest5BaseHolder {
    public Harvest5ContentFooterViewHolder(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_content_footer_layout, parent);
    }

    @Override
    public void setData(Harvest5ItemBean itemBaseBean) {
        // The bean is kept for the base class; nothing in it changes how this footer looks.
        this.itemBaseBean = itemBaseBean;

        setListener();
    }

    @Override
    public void resetView() {

        // An empty or missing copy falls back to the harvest_unsubscribe string resource below.
        String subscriptionCopy = ConfigureUtils.getMultiValue(module_data, "attrs/subscriptionCopy", "");

        // Read from the global config with "1" as the default when the key is absent.
        boolean isSubscribed_button_has_border = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_has_border", "1"));//是否已订购按钮有边框
        String subscribed_button_bg_color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_bg_color", "#ffffff"); //已订阅按钮背景颜色

        // Unlike the border flag and colour, this flag comes from module_data, also defaulting to
        // "1".
        boolean is_show_subscribe_btn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_show_subscribe_btn", "1"));// 是否显示订阅按钮：1-是，0-否
        setTextView(R.id.harvest5_content_footer_subscribe_tv, TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy);
        setTexColor(R.id.harvest5_content_footer_subscribe_tv, Variable.MAIN_COLOR);
        // With a border, the button gets an 11.5 dp corner radius, the configured background and a
        // 1 dp stroke in the main colour; without one, it gets the same shape and fill with no
        // stroke. The text always takes the main colour.
        if (isSubscribed_button_has_border) {
            retrieveView(R.id.harvest5_content_footer_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor(subscribed_button_bg_color), SizeUtils.dp2px(1), Variable.MAIN_COLOR));
        } else {
            retrieveView(R.id.harvest5_content_footer_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor(subscribed_button_bg_color)));
        }
        // Visibility applies to the whole footer item, not just the button.
        if (is_show_subscribe_btn) {
            Util.setVisibility(itemView, View.VISIBLE);
        } else {
            Util.setVisibility(itemView, View.GONE);
        }
    }


    @Override
    public void setListener() {
        retrieveView(R.id.harvest5_content_footer_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The event carries an empty payload, so only the sign and action names identify
                // it.
                EventUtil.getInstance().post("content_footer_subscribe_sign", "content_footer_subscribe_action", "");
            }
        });
    }
}
