/*
 * Renders a row's child entries as a grid in a NoScrollGridView, with the column count taken from
 * config. On each setData, the children are copied into this view's own list, a fresh
 * MixListCss59Adapter is built over that list and attached, and a click handler is set that opens
 * the tapped entry's outlink.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.MixListCss59Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 九宫图
 *
 */
public class ItemView59 extends BaseItemView {
    private MixListCss59Adapter mAdapter;
    /**
     * Reused across bindings: cleared and refilled in setData, and handed to each new adapter.
     */
    private List<NewsBean> data = new ArrayList<>();

    public static ItemView59 getInstance(Context context) {
        return new ItemView59(context);
    }

    public ItemView59(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_59, null));
        this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fb) {
        super.initView(holder, convertView, fb);
        holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_view);
    }

    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        // 列数可配置，默认 3 列
        int num_column = Integer.parseInt(getConfigData("num_columns", "3"));
        holder.gridView.setNumColumns(num_column);
        final List<NewsBean> list = itemBaseBean.getChild_list_datas();
        data.clear();
        // A null child list leaves the grid empty.
        if (list != null) {
            data.addAll(list);
        }
        // A new adapter is built on every bind rather than refreshing the previous one.
        mAdapter = new MixListCss59Adapter(context, data);

        holder.gridView.setAdapter(mAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the bound child list, which matches the order copied into
                // data. Only the outlink is passed, with no extra parameters or bundle.
                Go2Util.goTo(context, list.get(position).getOutlink(), "", "", null);
            }
        });
    }
    @Override
    public void setListener(ListViewHolder holder) {

    }

}
