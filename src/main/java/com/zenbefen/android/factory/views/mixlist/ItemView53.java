/*
 * Shows a horizontal strip of short-video items ending in a "more" entry, plus a separate more
 * area that opens the configured link. The constructor zeroes the base class's spacing defaults
 * before inflating. initView wires the recycler, edge margins and click handlers. setModuleData
 * reads the more link from module config. setData copies the children into a new list and adds one
 * extra item carrying that link. Item clicks go through goDetail, which builds the navigation
 * parameters and marks this entry read.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixListCss53Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView53 extends BaseItemView {

    private LinearLayout content_more_layout;
    private MixListCss53Adapter adapter;
    /**
     * Read from attrs/littleVideoMoreLinks in setModuleData, defaulting to an empty string. It is
     * used by the more-area click and by the extra item added in setData.
     */
    private String littleVideoMoreLinks;

    public static ItemView53 getInstance(Context context) {
        return new ItemView53(context);
    }

    public ItemView53(Context context) {
        super(context);
        // These base-class defaults are zeroed before init(), so the strip's outer gaps come from
        // the item decoration below.
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_out_bottomDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 0;
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_53, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);

        content_more_layout = (LinearLayout) convertView.findViewById(R.id.content_more_layout);
        holder.content_recyclerview = (RecyclerView) convertView.findViewById(R.id.content_recyclerview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.content_recyclerview.setLayoutManager(mLayoutManager);
        adapter = new MixListCss53Adapter(context);
        holder.content_recyclerview.setAdapter(adapter);
        holder.content_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPos = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();
                // 给头和尾设置marge
                if (childPos == 0) {
                    outRect.left = SizeUtils.dp2px(15.0f);
                    outRect.right = SizeUtils.dp2px(7.0f);
                } else if (childPos == (count -1)) {
                    outRect.right = SizeUtils.dp2px(15.0f);
                } else {
                    outRect.right = SizeUtils.dp2px(7.0f);
                }
            }
        });
        holder.content_recyclerview.setFocusableInTouchMode(false);
        holder.content_recyclerview.requestFocus();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                super.setOnItemClickListener(object);
                ItemBaseBean bean = (ItemBaseBean) object;
                // The cast relies on the adapter passing back ItemBaseBean objects.
                ItemView53.this.goDetail(bean);
            }
        });

        content_more_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With an empty module route and a null bundle, the link is the only target.
                // Before setModuleData has run, the link is null.
                Go2Util.goTo(ItemView53.this.context, "", ItemView53.this.littleVideoMoreLinks, "", null);
            }
        });
    }

    @Override
    public void setModuleData(Map<String, String> module_data, Map<String, String> style_data) {
        super.setModuleData(module_data, style_data);
        // setData reads this field when it runs, so setModuleData must come first for the extra
        // item to carry the configured link.
        littleVideoMoreLinks = ConfigureUtils.getMultiValue(module_data, "attrs/littleVideoMoreLinks", "");
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView convertView) {
        super.resetView(holder, convertView);
    }

    private void goDetail(ItemBaseBean bean) {
        Map<String, String> param = new HashMap<>();
        param.put("id", bean.getId());
        param.put("title", bean.getTitle());
        param.put("content_fromid", bean.getContent_fromid());
        Bundle mBundle = new Bundle();
        // If the sign key is missing, null is stored under sign_of_draft.
        mBundle.putString("sign_of_draft", module_data.get("sign"));
        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", param), bean.getOutlink(), "", mBundle);
        setReaded();
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        //添加更多视频
        List<ItemBaseBean> list = new ArrayList<>();
        List<ItemBaseBean> dataList = itemBaseBean.getChild_list_datas();
        ItemBaseBean item = new ItemBaseBean();
        item.setOutlink(littleVideoMoreLinks);
        if (dataList != null) {
            list.addAll(dataList);
        }
        list.add(item);

        // Clearing first drops the previous entry's items when this view is recycled.
        adapter.clearData();
        adapter.appendData(list);

    }

    @Override
    public void setListener(ListViewHolder holder) {

    }

}
