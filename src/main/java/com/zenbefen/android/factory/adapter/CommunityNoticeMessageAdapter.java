/*
 * Binds chat entries into rows that all use CommunityChatItemView5. Each row gets the module sign
 * with no API data map, then its CommunityChatBean, and then a reference to this adapter. The
 * adapter sets no view types of its own, so all rows share one layout.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.views.CommunityChatBaseItemView;
import com.zenbefen.android.factory.views.CommunityChatItemView5;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class CommunityNoticeMessageAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public CommunityNoticeMessageAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {

        return getViewHolder(CommunityChatItemView5.getInstance(mContext));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        CommunityChatBaseItemView communityChatBaseItemView = (CommunityChatBaseItemView) holder.itemView;
        // The null map means this row view works without API data, unlike the friend notice list.
        communityChatBaseItemView.setParams(sign, null);
        // A non-CommunityChatBean entry in items would throw ClassCastException here.
        communityChatBaseItemView.setData(holder, (CommunityChatBean) items.get(position));
        communityChatBaseItemView.setAdapter(this);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {

        return new RVBaseViewHolder(view);
    }
}
