/*
 * Shows hot TV channels as recycler rows with a cover image and a name. The rows are backed by the
 * adapter's own list, which callers empty with clearData and extend with appendData. Each bind
 * sizes the cover from screen width, and a tap opens the page named in module config, passing the
 * channel id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle11LiveAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private Context mContext;
    private ArrayList<SpotTelevisionBean> hotChannelsList;
    protected Map<String, String> module_data;
    private LayoutInflater mInflater;
    private final int imgWidth;
    private final int imgHeight;
    /**
     * Target page read from "attrs/Spot_TV_Hot_Channel_Link" with "ModLiveStyle8" as the default;
     * it is passed straight to Go2Util.goTo.
     */
    private final String className;
    private String sign;

    public ModSpotStyle11LiveAdapter(Context mContext, String sign, Map<String, String> module_data) {
        this.mContext = mContext;
        this.sign = sign;
        hotChannelsList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // Integer math keeps a 139:81 cover scaled from a 375-wide design. With WIDTH 1080,
        // 1080*139/375 = 400 and 400*81/139 = 233, each division truncating.
        imgWidth = Variable.WIDTH * 139 / 375;
        imgHeight = imgWidth * 81 / 139;
        className = ConfigureUtils.getMultiValue(module_data, "attrs/Spot_TV_Hot_Channel_Link", "ModLiveStyle8");
    }

    /**
     * Both mutators redraw the whole list with notifyDataSetChanged rather than range
     * notifications.
     */
    public void clearData() {
        hotChannelsList.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<SpotTelevisionBean> data) {
        // Null or empty input returns before notifying, so no redraw happens.
        if (data == null || data.size() == 0) {
            return;
        }
        hotChannelsList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.spot11_live_item_layout, null);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final SpotTelevisionBean itemBean = hotChannelsList.get(position);

        // A null entry returns early, and the recycled row keeps what it showed before.
        if (itemBean == null) return;

        // This cast requires the cover's parent to be a ConstraintLayout. The size is written into
        // the existing params before the image is set with the same dimensions.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.retrieveView(R.id.spot11_live_item_iv).getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        holder.setImageView(R.id.spot11_live_item_iv, itemBean.getIndexpic(), imgWidth, imgHeight);
        holder.setTextView(R.id.spot11_live_item_title_tv, itemBean.getName());

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());

                Go2Util.goTo(mContext, className, null, null, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotChannelsList == null ? 0 : hotChannelsList.size();
    }
}
