/*
 * Renders a manuscript's progress steps as a vertical timeline, newest first. Each row shows a
 * date, a time, a dot, connector lines above and below, and the step name. The first row is styled
 * as the current status. The last row hides its lower line, so with a single step neither line
 * shows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.model.Contribute11ProcessBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 稿件进展详情的进度列表
 */
public class Contribute11ProcessDetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public Contribute11ProcessDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isScrolling) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.contribute11_process_detail_item_layout, parent, false);
        return new RVBaseViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // A null entry returns early, so a recycled row keeps the content it was last bound with.
        Contribute11ProcessBean.ContributeStatus data = (Contribute11ProcessBean.ContributeStatus)items.get(position);
        if (data == null){
            return;
        }
        TextView tv_process_detail_item_date = (TextView) holder.retrieveView(R.id.tv_process_detail_item_date);
        TextView tv_process_detail_item_time = (TextView) holder.retrieveView(R.id.tv_process_detail_item_time);
        View view_process_detail_item_top_timeline = holder.retrieveView(R.id.view_process_detail_item_top_timeline);
        ImageView iv_process_detail_item_time_spot = (ImageView) holder.retrieveView(R.id.iv_process_detail_item_time_spot);
        View view_process_detail_item_bottom_timeline = holder.retrieveView(R.id.view_process_detail_item_bottom_timeline);
        TextView tv_process_detail_item_current_process = (TextView) holder.retrieveView(R.id.tv_process_detail_item_current_process);

        // The newest step is first. It hides the line above its dot and shows
        // in black with the current-status dot.
        if (position == 0){
            Util.setVisibility(view_process_detail_item_top_timeline, View.INVISIBLE);
            iv_process_detail_item_time_spot.setImageResource(R.drawable.contribute11_progress_current_status_spot);
            tv_process_detail_item_current_process.setTextColor(Color.parseColor("#000000"));
        }else {
            Util.setVisibility(view_process_detail_item_top_timeline, View.VISIBLE);
            iv_process_detail_item_time_spot.setImageResource(R.drawable.contribute11_progress_time_spot);
            tv_process_detail_item_current_process.setTextColor(Color.parseColor("#999999"));
        }

        // With one step, position 0 is also the last. Both lines are then hidden and only the dot
        // shows.
        if (position == items.size() - 1){
            Util.setVisibility(view_process_detail_item_bottom_timeline, View.INVISIBLE);
        }else {
            Util.setVisibility(view_process_detail_item_bottom_timeline, View.VISIBLE);
        }

        Util.setText(tv_process_detail_item_current_process, data.getName());
        // getTime is in seconds and the formatter takes milliseconds. The 1000L makes the product
        // long, and the same instant is shown as MM-dd here and HH:mm below.
        Util.setText(tv_process_detail_item_date, DataConvertUtil.timestampToString(data.getTime()*1000L, "MM-dd"));
        Util.setText(tv_process_detail_item_time, DataConvertUtil.timestampToString(data.getTime()*1000L, "HH:mm"));
    }
}
