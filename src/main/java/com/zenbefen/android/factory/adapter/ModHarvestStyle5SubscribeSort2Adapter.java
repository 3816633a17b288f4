/*
 * Shows sort categories (Harvest5SubscribeSortBean) as cells of a name and a 30dp icon, each
 * opening the category's outlink when tapped. Each cell's width is set at bind time from the item
 * count: up to five cells split Variable.WIDTH evenly, and longer lists give each cell 1/4.6 of
 * it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.Harvest5SubscribeSortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

/**
 * 社会号分类+icon的adapter
 */
public class ModHarvestStyle5SubscribeSort2Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    protected int imgWidth, imgHeight;
    private Context mContext;

    public ModHarvestStyle5SubscribeSort2Adapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item's root view are not applied;
        // the width of harvest5_subscribe_root is set in onBindViewHolder instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_sort_list_style2_item_layout, null);
        return new RVBaseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // items holds plain objects that are cast here, so every entry must be a
        // Harvest5SubscribeSortBean.
        Harvest5SubscribeSortBean subscribeSortBean = (Harvest5SubscribeSortBean) items.get(position);
        holder.setTextView(R.id.harvest5_subscribe_sort_name_tv, subscribeSortBean.getName());
        holder.setImageView(R.id.harvest5_subscribe_sort_iv, subscribeSortBean.getIndexpic(), SizeUtils.dp2px(30), SizeUtils.dp2px(30));

        LinearLayout rootLayout = (LinearLayout) holder.retrieveView(R.id.harvest5_subscribe_root);
        if (rootLayout != null) {
            // Example with Variable.WIDTH 1080: three items get 360 each, and seven items get
            // (int)(1080 / 4.6) = 234 each. The size check also keeps an empty list from dividing
            // by zero.
            if (items.size() > 0 && items.size()<= 5) {//5个以内
                rootLayout.getLayoutParams().width = Variable.WIDTH / items.size();
            } else {//大于5个，分类个数平均
                rootLayout.getLayoutParams().width = (int) (Variable.WIDTH / 4.6);
            }
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The outlink is passed to Go2Util.goTo with an empty sign and null for the last
                // two arguments.
                Go2Util.goTo(mContext, "", subscribeSortBean.getOutlink(), null, null);
            }
        });
    }


}
