/*
 * Lists LocationCityBean items as single city labels and reports a tapped city to the
 * OnItemClickListener given at construction. updateData replaces the list and refreshes, and
 * ignores null. Each bind runs the base bind, sets the city text and attaches a new click listener
 * for the bean now shown, so a recycled row reports its current city rather than an earlier one.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

// 配置城市信息adapter
public class ModMixListStyle12LocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private OnItemClickListener itemClickListener;

    public ModMixListStyle12LocationAdapter(Context mcontext, OnItemClickListener itemClickListener) {
        super(mcontext);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null leaves the current list and skips the refresh; otherwise the given list reference is
     * held, not copied.
     */
    public void updateData(ArrayList datas) {
        if (datas != null) {
            this.items = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_location_item, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Items are cast to LocationCityBean, so the list must hold only that type.
        final LocationCityBean bean = (LocationCityBean) items.get(position);

        holder.setTextView(R.id.city_tv, bean.getCity());

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no listener, taps do nothing.
                if (itemClickListener != null) itemClickListener.setOnItemClickListener(bean);
            }
        });
    }
}
