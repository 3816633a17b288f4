/*
 * Lays out recommended Mix12Bean entries as equal-width icon and title cells, with each cell's
 * width equal to the screen width divided by column. Title colors are applied through the base
 * adapter's helpers before a click and after it. A click navigates by the item's module id and
 * outlink, with no extra parameters.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle12RecommendAdapter extends ModMixListStyle12BaseAdapter<RVBaseViewHolder> {
    private Context mContext;
    private List<Mix12Bean> items;
    /**
     * Starts at 5. setData sets it to the list size only when the size is 3 to 5. Otherwise the
     * previous value stays: 2 or 7 items after a 4-item list keep 4.
     */
    private int column = 5;


    public ModMixListStyle12RecommendAdapter(Context context) {
        this.mContext = context;
        this.items=new ArrayList<>();
    }


    public void setData(List<Mix12Bean> lives) {

        // A null list is ignored, and both the items and the column count stay as they were.
        if (lives == null) return;

        this.items = lives;

        if(this.items.size()>=3&&this.items.size()<=5)
            column = this.items.size();
        notifyDataSetChanged();
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_recommend_item, parent, false);

        return new RVBaseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

        final Mix12Bean bean = items.get(position);
        // For WIDTH 1080 with 4 columns, each cell is 270 px wide. Integer division drops any
        // remainder.
        holder.itemView.getLayoutParams().width = Variable.WIDTH / column;
        TextView titleView = (TextView) holder.retrieveView(R.id.name);
        holder.setTextView(R.id.name,bean.getTitle());
        // Passes #FF333333 and #FF858585 to the base adapter, which picks the title color for this
        // bean.
        setTextViewColor(bean,titleView,Color.parseColor("#FF333333"),Color.parseColor("#FF858585"));
        holder.setImageView(R.id.icon,bean.getImgUrl(),0,0);



        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                // No parameter map and no bundle are sent: only the module id route and the
                // outlink.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null);
                // Runs after navigation starts and sets the captured title view to #FF858585.
                changeTextColorAfterClicked(bean,titleView,Color.parseColor("#FF858585"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
