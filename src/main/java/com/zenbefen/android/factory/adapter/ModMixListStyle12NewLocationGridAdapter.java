/*
 * Serves a GridView from a private list of LocationCityBean children that callers fill with
 * clearData and then appendData; each call refreshes the grid. getView reuses a convertView
 * together with the ViewHolder stored in its tag, or inflates a new item. It then sets the city
 * name and forwards taps to the OnItemClickListener. getItem returns null and getItemId returns 0
 * for every position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;

import java.util.ArrayList;

public class ModMixListStyle12NewLocationGridAdapter extends BaseAdapter {
    private Context mContext;
    private String sign;
    private ArrayList<LocationCityBean> childList;
    private OnItemClickListener itemClickListener;

    public ModMixListStyle12NewLocationGridAdapter(Context mContext, String sign, OnItemClickListener itemClickListener) {
        super();
        this.mContext = mContext;
        this.sign = sign;
        this.itemClickListener = itemClickListener;
        // The adapter owns this list, so appendData copies elements into it rather than keeping
        // the caller's list.
        this.childList = new ArrayList<>();
    }

    public void clearData() {
        childList.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<LocationCityBean> lists) {
        // Null or empty input leaves the list unchanged and skips the refresh.
        if (lists == null || lists.size() == 0) {
            return;
        }
        childList.addAll(lists);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout attributes on the item's root element are
            // not applied against the grid.
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_new_location_item_item, null);

            holder.item_city_tv = (TextView) view.findViewById(R.id.mix12_new_location_item_item_city_tv);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The bean comes straight from childList; getItem is not used.
        final LocationCityBean bean = childList.get(position);
        holder.item_city_tv.setText(bean.getCity());

        // A new listener is attached on every call, so a recycled view reports the bean it now
        // shows.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (itemClickListener != null) itemClickListener.setOnItemClickListener(bean);
            }
        });
        return view;
    }

    /**
     * Stored in the item view's tag so findViewById runs only when the view is first inflated.
     */
    public class ViewHolder {
        TextView item_city_tv;
    }
}
