/*
 * Backs a grid of column labels for a special-topic page. setData swaps in the list and getView
 * shows each entry's key. A tap marks the tapped cell for highlighting, redraws after a short
 * delay and posts the tapped entry on the EventUtil bus under this adapter's sign with the
 * "special_refsh" tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.modspecialstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetailGridStyle6Type1Adapter extends BaseAdapter {

    private Context mContext;
    private List<SpecialFloatColumnBean> mList = new ArrayList<>();
    /**
     * Position of the highlighted cell; -1 highlights none until setClick is first called.
     */
    private int mClick = -1;
    private String sign;

    public SpecialDetailGridStyle6Type1Adapter(Context context, String sign) {
        mContext = context;
        this.sign = sign;
    }

    public void setClick(final int i) {
        mClick = i;
        // The redraw runs 100 ms later through the handler from Util.getHandler, not inside this
        // call. mClick changes at once, but the new highlight appears only after the delay.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    public void setData(List<SpecialFloatColumnBean> list) {
        // Keeps the caller's list object itself, so later changes to that list show on the next
        // redraw.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.specail6_item_specialgrid_2, parent, false);
            holder.specialGridText = convertView.findViewById(R.id.special_grid_text2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The key is converted with toString, so each entry's key must be non-null.
        if (mList.size() > 0) {
            holder.specialGridText.setText(mList.get(position).getKey().toString());
        }

        // The selected cell uses the app color scheme (default #E8442B); every other cell uses
        // #535353.
        if (mClick == position) {
            holder.specialGridText.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
        } else {
            holder.specialGridText.setTextColor(Color.parseColor("#535353"));
        }
        // The listener is replaced on each bind so it captures this cell's position. The highlight
        // and the event therefore always refer to the entry currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                setClick(position);
                EventUtil.getInstance().post(sign, "special_refsh", mList.get(position));
            }
        });
        return convertView;
    }

    class Holder {

        private TextView specialGridText;
    }

}
