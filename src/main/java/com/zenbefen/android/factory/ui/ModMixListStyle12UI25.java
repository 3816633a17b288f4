/*
 * Shows the item's comment-list entries as a horizontally scrolling row inside one mix-list cell,
 * using ModMixListStyle12SpecialAdapter. The RecyclerView, its layout manager and the adapter are
 * created once in assignView. Each setData then only replaces the adapter's data.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12SpecialAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI25 extends ModMixListStyle12BaseUI {
    private RecyclerView recyclerView;
    private ModMixListStyle12SpecialAdapter mAdapter;
    public ModMixListStyle12UI25(Context mContext, ViewGroup parent) {
        super(mContext,LayoutInflater.from(mContext).inflate(R.layout.mix12_ui25, parent, false));
    }
    @Override
    public void assignView(){
        // super.assignView is not called; the only view this layout looks up is its own
        // RecyclerView.
        recyclerView = (RecyclerView) retrieveView(R.id.special_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // The adapter is built once with relation_vod_module_sign as it stands at this point.
        mAdapter = new ModMixListStyle12SpecialAdapter(mContext, relation_vod_module_sign);
        recyclerView.setAdapter(mAdapter);
        // Adds a 10 dp gap to the right of each item except the last, which gets none; with three
        // items, positions 0 and 1 get 10 dp and position 2 gets 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(0);
                } else {
                    outRect.right = SizeUtils.dp2px(10);
                }

            }
        });
    }
    /**
     * Left empty, so no remove listener or cell-level click is registered for this layout.
     */
    @Override
    public void setListener(OnItemRemoveListener listener) {

    }
    @Override
    public void setData(Mix12Bean bean, int position) {
        // super.setData is not called here, so only the adapter's list changes when the cell is
        // rebound.
        ArrayList<Mix12Bean> commentList = bean.getCommentList();
        // A null or empty list clears the previous data, so a recycled cell does not show the old
        // items.
        if (commentList!=null&&commentList.size()>0){
            mAdapter.setData(commentList);
        } else {
            mAdapter.setData(new ArrayList<Mix12Bean>());
        }
    }
}
