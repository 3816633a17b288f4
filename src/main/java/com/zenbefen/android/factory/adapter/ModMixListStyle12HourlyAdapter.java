/*
 * Binds Mix12Bean items to ModMixListStyle12HourlyUI holders, which build and fill their own
 * views. onCreateViewHolder creates the holder, then calls setParams with the module sign,
 * assignView and setImageSize, in that order. onBindViewHolder runs the base bind, hands the item
 * and its position to the holder's setData, and calls setListener with null.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle12HourlyUI;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

public class ModMixListStyle12HourlyAdapter extends BaseSimpleRecycleAdapter<ModMixListStyle12BaseUI> {
    /**
     * The module sign, passed to every holder as it is created.
     */
    private String sign;//模块sign

    public ModMixListStyle12HourlyAdapter(Context mcontext, String sign) {
        super(mcontext);
        this.sign = sign;
    }

    @Override
    public ModMixListStyle12BaseUI getViewHolder(View view) {
        // Returns a plain base UI, not the hourly subclass that onCreateViewHolder builds.
        return new ModMixListStyle12BaseUI(mContext, view);
    }

    @Override
    public ModMixListStyle12BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModMixListStyle12BaseUI mUI = new ModMixListStyle12HourlyUI(mContext, parent);
        mUI.setParams(sign);
        mUI.assignView();
        mUI.setImageSize();
        return mUI;
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        holder.setData((Mix12Bean) items.get(position), position);
        holder.setListener(null);

    }
}
