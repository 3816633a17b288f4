/*
 * Shows a card with a title, an icon and a horizontal RecyclerView of portrait items fed by
 * ModMixListStyle12PortraitAdapter. assignView sets up the layout manager, the adapter and the
 * spacing once. setData then passes the bean's portrait list to the adapter. setListener adds
 * nothing, so any item taps are left to the adapter.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12PortraitAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

/**
 * 卡片内横向滚动列表
 */

public class ModMixListStyle12UI12 extends ModMixListStyle12BaseUI {

    private ModMixListStyle12PortraitAdapter mAdapter;
    private RecyclerView recyclerView;

    public ModMixListStyle12UI12(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui12, parent, false));
    }

    @Override
    public void assignView() {
        recyclerView = (RecyclerView) retrieveView(R.id.portrait_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // relation_vod_module_sign is read when the adapter is created, so it must be set before
        // assignView.
        mAdapter = new ModMixListStyle12PortraitAdapter(mContext, relation_vod_module_sign);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With four items, position 0 gets a 15dp left inset, positions 1 and 2 get 5dp
                // left, and position 3 gets 5dp left and 15dp right. With a single item only the
                // first branch runs, so it gets 15dp left and no right inset.
                final int position = parent.getChildAdapterPosition(view);
                if(position == 0){
                    //第一个间距 15dp
                    outRect.left = SizeUtils.dp2px(15);
                }else if(position == parent.getAdapter().getItemCount() - 1){
                    //最后一个 右边距 15dp
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                }else{
                    outRect.left = SizeUtils.dp2px(5);
                }

            }
        });
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {

        final ArrayList<Mix12Bean> portraits = itemBean.getPortraitList();
        // A null or empty portrait list leaves the adapter holding whatever it was given before.
        if (portraits != null && portraits.size() > 0) {
            mAdapter.setData(portraits);
        }
        setTextView(R.id.portrait_title, itemBean.getTitle());
        // The icon is sized 22 by 20 via Util.toDip, with a transparent drawable as the
        // placeholder.
        setImageView(R.id.portrait_icon, itemBean.getImgUrl(), Util.toDip(22), Util.toDip(20), R.drawable.transparence);

    }

    /**
     * Left empty, so no row-level click handler is added.
     */
    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {

    }
}
