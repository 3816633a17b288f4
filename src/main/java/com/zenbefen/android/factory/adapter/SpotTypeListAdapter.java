/*
 * Shows SpotTypeBean items from the base adapter's items list as single text rows built in code,
 * with no layout file. Each bind sets the row's text to the bean's name and attaches a new click
 * listener that captures that bean, so a tap always reports the type the row shows at that moment.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

/**
 * The list of live types to choose from: one row of text a type; a tap posts the type as the
 * "SPOT_TYPE" event under sign, which the type list screen passes on and closes.
 */
public class SpotTypeListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Passed with every post, so the choice reaches only the receivers registered under this sign.
     */
    private final String sign;

    public SpotTypeListAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        TextView textView = new TextView(mContext);
        // Height and side padding go through Util.dip2px, so a row keeps the same physical size
        // across screen densities.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(48)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(15);
        return new RVBaseViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder vh, int position, boolean isItem) {
        super.onBindViewHolder(vh, position, isItem);
        // Every entry in items must be a SpotTypeBean; any other type fails here with a
        // ClassCastException.
        final SpotTypeBean bean = (SpotTypeBean) items.get(position);
        TextView textView = (TextView) vh.itemView;
        textView.setText(bean.getName());
        // The listener is set again on every bind so a recycled row posts the bean it now shows,
        // not the one from its earlier position.
        textView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(sign, "SPOT_TYPE", bean);
            }
        });
    }
}
