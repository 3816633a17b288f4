/*
 * Lists weekly ranking entries by title, marking the first three positions with gold, silver and
 * bronze images and the rest with their 1-based rank number. Tapping an entry opens its outlink
 * when one is set. Otherwise it opens the community detail page through CommunityUtil, using the
 * adapter's sign and module configuration.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

public class CommunityWeekRankadapter extends BaseSimpleSmartRecyclerAdapter<CommunityDataBean, RVBaseViewHolder> {

    private String sign;
    private Map<String, String> module_data;


    public CommunityWeekRankadapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        // Read once here and reused for every detail navigation from this adapter.
        module_data = ConfigureUtils.getModuleData(sign);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.community_week_rank_item, null);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final CommunityDataBean bean = items.get(position);
        holder.setTextView(R.id.rank_title, bean.getTitle());
        // Both views' visibility is set on every bind because holders are recycled. Otherwise a
        // reused top-three holder would keep its medal on a lower row.
        if (position == 0 || position == 1 || position == 2) {
            holder.setVisibiity(R.id.rank_sign, true);
            holder.setVisibiity(R.id.rank_position, false);
            // Position 0 gets gold, 1 silver and 2 bronze.
            int res = position == 0 ? R.drawable.community_rank_gold :
                    (position == 1 ? R.drawable.community_rank_silver : R.drawable.community_rank_bronze);

            holder.setImageResource(R.id.rank_sign, res);
        } else {
            holder.setVisibiity(R.id.rank_sign, false);
            holder.setVisibiity(R.id.rank_position, true);
            // Position is 0-based, so the fourth row shows 4.
            holder.setTextView(R.id.rank_position, String.valueOf(position + 1));
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A non-empty outlink is passed as both the target and the second argument. Detail
                // navigation is used only when the outlink is empty.
                String outLink = bean.getOutlink();
                if (!Util.isEmpty(outLink)) {
                    Go2Util.goTo(mContext, outLink, outLink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            }
        });
    }
}
