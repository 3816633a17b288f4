/*
 * Same row binding as the Sort3 variant, but it inflates harvest5_subscribe_sort_list_item_layout
 * and loads the image at 25 dp instead of 55 dp. The bean's outlink is passed to Go2Util.goTo when
 * a row is tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5SubscribeSortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ModHarvestStyle5SubscribeSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public ModHarvestStyle5SubscribeSortAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated without attaching to parent; RecyclerView adds the view when it places the row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_sort_list_item_layout, parent,false);
        RVBaseViewHolder rvBaseViewHolder = new RVBaseViewHolder(itemView);
        return rvBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // position indexes items directly; every element must be a Harvest5SubscribeSortBean or
        // the cast throws.
        final Harvest5SubscribeSortBean subscribeSortBean = (Harvest5SubscribeSortBean) items.get(position);
        holder.setTextView(R.id.harvest5_subscribe_sort_name_tv, subscribeSortBean.getName());
        // 25 dp converted to pixels and used for both image dimensions.
        holder.setImageView(R.id.harvest5_subscribe_sort_iv, subscribeSortBean.getIndexpic(), SizeUtils.dp2px(25), SizeUtils.dp2px(25));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", subscribeSortBean.getOutlink(), null, null);
            }
        });
    }

}
