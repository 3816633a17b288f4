/*
 * Binds chat entries into rows that all use CommunityChatItemView1. Each row receives the module
 * sign with no API data map, then its CommunityChatBean. Unlike the notice adapters, it never
 * hands the adapter to the row view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.views.CommunityChatBaseItemView;
import com.zenbefen.android.factory.views.CommunityChatItemView1;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class CommunityMyFriendAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public CommunityMyFriendAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {

        // viewType is ignored, so every row gets the same view class.
        return getViewHolder(CommunityChatItemView1.getInstance(mContext));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        CommunityChatBaseItemView communityChatBaseItemView = (CommunityChatBaseItemView) holder.itemView;
        // Parameters are set before data, so setData runs with the current sign.
        communityChatBaseItemView.setParams(sign, null);
        // Every entry in items must be a CommunityChatBean, or this cast throws
        // ClassCastException.
        communityChatBaseItemView.setData(holder, (CommunityChatBean) items.get(position));
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {

        return new RVBaseViewHolder(view);
    }
}
