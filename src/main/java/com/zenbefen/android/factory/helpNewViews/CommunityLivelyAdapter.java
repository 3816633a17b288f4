/*
 * Ranks community users as a leaderboard: each row shows a medal or a rank number, an avatar, the
 * username and the post count, and a tap opens that user's home page. The typed base adapter
 * supplies items as CommunityDataBean, so no cast is needed. The sign given at construction is
 * handed to the home page helper to choose the target module.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

public class CommunityLivelyAdapter extends BaseSimpleSmartRecyclerAdapter<CommunityDataBean, RVBaseViewHolder> {
    private String sign;

    public CommunityLivelyAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_lively_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final CommunityDataBean bean = items.get(position);
        // The first three positions get a medal image and the rest a plain number. Each branch
        // sets the visibility flags for both views, with opposite values, because holders are
        // reused and a recycled holder would otherwise keep the state from the other branch.
        if (position == 0 || position == 1 || position == 2) {
            holder.setInVisibiity(R.id.lively_sign, true);
            holder.setInVisibiity(R.id.lively_position, false);
            // Position 0 gets the gold drawable, 1 the silver and 2 the bronze.
            holder.setImageResource(R.id.lively_sign, position == 0 ? R.drawable.community_lively_gold
                    : position == 1 ? R.drawable.community_lively_silver : R.drawable.community_lively_bronze);
        } else {
            holder.setInVisibiity(R.id.lively_sign, false);
            holder.setInVisibiity(R.id.lively_position, true);
            // The rank is one-based, so position 3 shows "4".
            holder.setTextView(R.id.lively_position, String.valueOf(position + 1));
        }
        holder.setImageView(R.id.lively_avatar, bean.getAvatar_url(), SizeUtils.dp2px(49), SizeUtils.dp2px(49), R.drawable.community_default_user_2x);
        holder.setTextView(R.id.lively_name, bean.getUsername());
        holder.setTextView(R.id.lively_point, bean.getPost_num());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The bound bean's user_info_id goes into the bundle under "user_id" for the home
                // page helper.
                bundle.putString("user_id", bean.getUser_info_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
    }
}
