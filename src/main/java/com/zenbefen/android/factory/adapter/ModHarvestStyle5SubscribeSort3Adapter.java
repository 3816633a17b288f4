/*
 * Binds Harvest5SubscribeSortBean items into rows of the harvest5_subscribe_sort3_list_item_layout
 * layout, each showing a name and a 55 dp image. Tapping a row passes the bean's outlink to
 * Go2Util.goTo.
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

public class ModHarvestStyle5SubscribeSort3Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public ModHarvestStyle5SubscribeSort3Adapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The row is inflated with the parent for layout parameters but not attached (false),
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_sort3_list_item_layout, parent,false);
        RVBaseViewHolder rvBaseViewHolder = new RVBaseViewHolder(itemView);
        return rvBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Uses position directly as the index into items, after the base class has done its own
        // binding; any element that is not a Harvest5SubscribeSortBean causes a ClassCastException
        // here.
        final Harvest5SubscribeSortBean subscribeSortBean = (Harvest5SubscribeSortBean) items.get(position);
        holder.setTextView(R.id.harvest5_subscribe_sort_name_tv, subscribeSortBean.getName());
        // 55 dp is converted to pixels for the current screen and passed as both size arguments of
        // the image load.
        holder.setImageView(R.id.harvest5_subscribe_sort_iv, subscribeSortBean.getIndexpic(), SizeUtils.dp2px(55), SizeUtils.dp2px(55));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is captured as a final local, so the listener uses the bean bound to
                // this row at bind time.
                Go2Util.goTo(mContext, "", subscribeSortBean.getOutlink(), null, null);
            }
        });
    }
}
