/*
 * Binds CommunityDataBean items as column tiles that show only the picture from getIndex_pic, and
 * sends a tap to the item's module. onCreateViewHolder inflates the tile layout. onBindViewHolder
 * reads the bean at the bound position from the inherited items list, loads its picture and
 * attaches a click listener that builds navigation parameters from the bean.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class CommunityHelpColumnAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public CommunityHelpColumnAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_help_column_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The cast assumes every entry in items is a CommunityDataBean, because the base adapter
        // here is untyped; any other element throws ClassCastException while binding.
        final CommunityDataBean bean = (CommunityDataBean) items.get(position);
        ImageView iv_img = (ImageView) holder.retrieveView(R.id.column_pic);
        // The picture is requested at 65 by 50 dp, converted to pixels for the current screen.
        CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), iv_img, SizeUtils.dp2px(65), SizeUtils.dp2px(50), 0);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The listener captures this bean as final, so a tap uses the item bound at this
                // time. The three entries become parameters joined onto the module id, and the
                // outlink is passed to goTo separately.
                Map<String, String> all = new HashMap<>();
                all.put("content_fromid", bean.getContent_fromid());
                all.put("id", bean.getId());
                all.put("title", bean.getTitle());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", all), bean.getOutlink(), "", null);
            }
        });
    }
}
