/*
 * Binds chat entries into rows that all use CommunityChatItemView2. Each row gets the module sign
 * and the api_data map given at construction, then its CommunityChatBean. It also gets a reference
 * back to this adapter, which lets the row view act on the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.views.CommunityChatBaseItemView;
import com.zenbefen.android.factory.views.CommunityChatItemView2;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

public class CommunityNoticeFriendAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;
    /**
     * Shared by reference with every row, so all rows see the same map instance.
     */
    private Map<String, String> api_data;

    public CommunityNoticeFriendAdapter(Context context, Map<String, String> api_data, String sign) {
        super(context);
        this.api_data = api_data;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {

        return getViewHolder(CommunityChatItemView2.getInstance(mContext));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        CommunityChatBaseItemView communityChatBaseItemView = (CommunityChatBaseItemView) holder.itemView;
        // Parameters are set before data, so the row has the sign and api_data when setData runs.
        communityChatBaseItemView.setParams(sign, api_data);
        communityChatBaseItemView.setData(holder, (CommunityChatBean) items.get(position));
        // Called after setData on every bind, so a recycled row always points at this adapter.
        communityChatBaseItemView.setAdapter(this);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {

        return new RVBaseViewHolder(view);
    }
}
