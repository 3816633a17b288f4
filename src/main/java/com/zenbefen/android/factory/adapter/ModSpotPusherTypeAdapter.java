/*
 * Shows a list of spot pusher types in which one item is marked selected and tapping an item
 * selects it. appendData puts the caller's list in place and refreshes; setSeleted marks the item
 * whose id matches. A tap stores the new position, posts the tapped type as a
 * "ModSpotCreatePusherType" event under sign, and rebinds every item so only the new choice shows
 * as selected. The selected position is static, so all instances share it and it lasts beyond any
 * one adapter.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class ModSpotPusherTypeAdapter extends RecyclerView.Adapter<ModSpotPusherTypeAdapter.ViewHolder> {

    private ArrayList<SpotTypeBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private String sign;
    /**
     * Static, so a selection made in one adapter carries over to every other instance and to later
     * ones.
     */
    private static int selectedItem = 0;

    public ModSpotPusherTypeAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Empties the same list object passed to appendData, so the caller's list is cleared too. It
     * does not notify the view.
     */
    public void clearData() {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    /**
     * A null or empty list is ignored and the old one stays. Otherwise the reference is kept, not
     * copied.
     */
    public void appendData(ArrayList<SpotTypeBean> list) {
        if (null != list && list.size() > 0) {
            this.list=list;
            notifyDataSetChanged();
        }
    }


    /**
     * When several items share the id, the last match wins. An unknown or empty id leaves the
     * selection as it was, and nothing is redrawn until the next refresh.
     */
    public void setSeleted(String seletedId) {
        if (list != null && list.size() > 0&&!Util.isEmpty(seletedId)) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(seletedId, list.get(i).getId())) {
                    selectedItem = i;
                }
            }
        }
    }

    public ArrayList<SpotTypeBean> getList() {
        return list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout channelItem;//普通栏目的容器
        public ImageView channelItemSign;//普通栏目图标
        public TextView channelItemTv;//普通栏目文字


        public ViewHolder(View itemView) {
            super(itemView);

            channelItem = itemView.findViewById(R.id.item_spot_pusher_type_channel_item);
            channelItemSign = itemView.findViewById(R.id.item_spot_pusher_type_channel_item_sign);
            channelItemTv = itemView.findViewById(R.id.item_spot_pusher_type_channel_item_tv);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout params from the XML are not
        // applied.
        View view = mInflater.inflate(R.layout.mod_spot_pusher_type_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

            final SpotTypeBean pusherTypeBean =list.get(position);
            if (!Util.isEmpty(pusherTypeBean.getName())) {
                holder.channelItemTv.setText(pusherTypeBean.getName());
            }
            // Both branches are needed because recycled holders keep the selected state from their
            // earlier item.
            if (selectedItem == position) {
                holder.channelItemSign.setSelected(true);
            } else {
                holder.channelItemSign.setSelected(false);
            }
            holder.channelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The position is stored before the null check, so a null bean still moves the
                    // selection but posts no event and does not refresh.
                    selectedItem = position;
                    if (pusherTypeBean == null) {
                        return;
                    }
                    EventUtil.getInstance().post(sign,"ModSpotCreatePusherType", pusherTypeBean);
                    notifyDataSetChanged();
                }
            });


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


}
