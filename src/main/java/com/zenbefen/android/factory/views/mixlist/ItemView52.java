/*
 * Renders a list entry with a header icon and title above a horizontal strip of child items.
 * initView binds the header views and the recycler, then gives the recycler a new adapter with
 * spacing and a click handler. setData fills the header and replaces the adapter's contents with
 * the entry's child list, so initView has to run before setData. A child click builds an
 * id/title/content_fromid parameter map, forwards the module's sign value as sign_of_draft,
 * navigates through Go2Util and marks this entry read.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixListCss52Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView52 extends BaseItemView {

    /**
     * Created in initView and refilled in each setData call; it holds the children shown in the
     * strip.
     */
    private MixListCss52Adapter adapter;

    public static ItemView52 getInstance(Context context) {
        return new ItemView52(context);
    }

    public ItemView52(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_52, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);
        holder.header_left_icon = (ImageView) convertView.findViewById(R.id.header_left_icon);
        holder.header_left_title = (TextView) convertView.findViewById(R.id.header_left_title);
        holder.content_recyclerview = (RecyclerView) convertView.findViewById(R.id.content_recyclerview);

        // A horizontal LinearLayoutManager makes the children scroll sideways in a single row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.content_recyclerview.setLayoutManager(mLayoutManager);
        adapter = new MixListCss52Adapter(context);
        holder.content_recyclerview.setAdapter(adapter);

        holder.content_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPos = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();
                // 除最后一项外，右侧留出间距
                if (childPos != (count - 1)) {
                    outRect.right = SizeUtils.dp2px(10.0f);
                }
            }
        });
        holder.content_recyclerview.setFocusableInTouchMode(false);
        holder.content_recyclerview.requestFocus();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                super.setOnItemClickListener(object);
                // The adapter hands back the clicked item as an Object; the cast relies on it
                // being an ItemBaseBean.
                ItemBaseBean bean = (ItemBaseBean) object;
                Map<String, String> param = new HashMap<>();
                param.put("id", bean.getId());
                param.put("title", bean.getTitle());
                param.put("content_fromid", bean.getContent_fromid());
                Bundle mBundle = new Bundle();
                // module_data comes from BaseItemView; the cast works only if the stored sign
                // value is a String or null.
                mBundle.putString("sign_of_draft", (String) ItemView52.this.module_data.get("sign"));
                // Go2Util receives both the route joined from the child's module id and
                // parameters, and the child's outlink.
                Go2Util.goTo(ItemView52.this.context, Go2Util.join(bean.getModule_id(), "", param), bean.getOutlink(), "", mBundle);
                // setReaded is called on this list entry, not on the clicked child bean.
                ItemView52.this.setReaded();
            }
        });
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        holder.header_left_title.setText(itemBaseBean.getTitle());
        // The URL is read from the itemBaseBean field, not the parameter, so this relies on
        // super.setData having stored it. The icon loads at 21 by 20 dip with placeIndexpic as
        // placeholder.
        ImageLoaderUtil.loadingImg(context, this.itemBaseBean.getImgUrl(), holder.header_left_icon, placeIndexpic, Util.toDip(21.0f), Util.toDip(20.0f));

        // Clearing first keeps a recycled view from showing the previous entry's children
        // alongside the new ones.
        adapter.clearData();
        adapter.appendData(itemBaseBean.getChild_list_datas());
    }

    /**
     * Clicks are handled by the adapter listener set in initView, so nothing extra is attached
     * here.
     */
    @Override
    public void setListener(ListViewHolder holder) {

    }

}
