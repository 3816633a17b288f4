/*
 * Shows Mix2LocationCityBean groups as expandable rows: each row has a city name, a toggle image
 * and a grid of child cities. The bean's spread flag holds the expanded state, so a recycled row
 * is restored from it on bind. Tapping the header flips the toggle's selected state and writes it
 * back to the bean. Each bind builds a ModMixListStyle12NewLocationGridAdapter for the children
 * and passes it the sign and the same item click listener, so taps on child cities reach the
 * listener this adapter was given.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix2LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ModMixListStyle12NewLocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private OnItemClickListener itemClickListener;

    public ModMixListStyle12NewLocationAdapter(Context mcontext, String sign, OnItemClickListener itemClickListener) {
        super(mcontext);
        this.sign = sign;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_new_location_item, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final Mix2LocationCityBean bean = (Mix2LocationCityBean) items.get(position);

        final LinearLayout ll = (LinearLayout) holder.retrieveView(R.id.mix12_new_location_item_city_ll);
        final NoScrollGridView gridView = (NoScrollGridView) holder.retrieveView(R.id.mix12_new_location_item_city_gv);
        final ImageView item_spread = (ImageView) holder.retrieveView(R.id.mix12_new_location_item_city_spread);

        // The toggle's selected state and the grid's visibility are set together from the bean, so
        // both agree after the row is recycled.
        if (bean.isSpread()) {
            item_spread.setSelected(true);
            Util.setVisibility(gridView, View.VISIBLE);
        } else {
            item_spread.setSelected(false);
            Util.setVisibility(gridView, View.GONE);
        }

        holder.setTextView(R.id.mix12_new_location_item_city_tv, bean.getCity());

        // Items are cast to Mix2LocationCityBean, so the list must hold only that type.
        ArrayList<LocationCityBean> lists = bean.getChilds_column_data();

        // A new grid adapter is made on every bind. When a group has no children, the grid's
        // adapter is removed, so no earlier group's cities show.
        if (lists != null && lists.size() > 0) {
            ModMixListStyle12NewLocationGridAdapter adapter = new ModMixListStyle12NewLocationGridAdapter(mContext, sign, itemClickListener);
            gridView.setAdapter(adapter);
            // The new adapter is already empty, so clearData here only triggers a refresh before
            // appendData copies the children in.
            adapter.clearData();
            adapter.appendData(lists);
            // The click handler reads the grid from this tag on the toggle image, not from the
            // bind-time variable.
            item_spread.setTag(R.id.mix12_new_location_item_city_list, gridView);
        } else {
            gridView.setAdapter(null);
        }

        // Each bind replaces the header's listener, so it always updates the bean currently shown
        // in this row.
        ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The selected state is flipped first and then stored in the bean, so the next
                // bind of this item shows the same expanded state.
                item_spread.setSelected(!item_spread.isSelected());
                bean.setSpread(item_spread.isSelected());
                NoScrollGridView gridView = (NoScrollGridView) item_spread.getTag(R.id.mix12_new_location_item_city_list);
                if (item_spread.isSelected()) {
                    Util.setVisibility(gridView, View.VISIBLE);
                } else {
                    Util.setVisibility(gridView, View.GONE);
                }
            }
        });
    }
}
