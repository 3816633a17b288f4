/*
 * Lists the current user's subscriptions, one row per SubscribeBean with avatar, name and brief.
 * Tapping a row opens the same detail page that the recommended-subscriptions slots open.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

/**
 * Only sign is stored, because the detail navigation needs it.
 */
public class ModHarvestStyle5MySubscribeListAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, RVBaseViewHolder> {

    private String sign;

    public ModHarvestStyle5MySubscribeListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_my_subscribe_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // No null check is made, so every entry in items must be non-null.
        SubscribeBean subscribeBean = items.get(position);
        // The avatar is requested at 44dp square with the default avatar as fallback, the same
        // size the recommend slots use.
        holder.setImageView(R.id.harvest5_member_list_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(44),
                SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest5_member_list_name_tv, subscribeBean.getName());
        holder.setTextView(R.id.harvest5_member_list_brief_tv, subscribeBean.getBrief());

        // The listener covers the whole item view and is set again on each bind, so a recycled
        // holder opens the entry it shows now.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //详情
                Bundle bundle = new Bundle();
                // The detail page gets the same site_id and sort_id keys that the recommend
                // adapter sends, so both lists lead to the same page for the same entry.
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("sort_id", subscribeBean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });

    }
}
