/*
 * Binds a list item whose only content is a horizontally scrolling strip of recommended items.
 * assignView connects the RecyclerView to a new ModMixListStyle12RecommendAdapter, and setData
 * later passes that adapter the item's recommend list, so assignView must run before setData.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12RecommendAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;

import java.util.ArrayList;

public class ModMixListStyle12UI14 extends ModMixListStyle12BaseUI {

    private RecyclerView recyclerView;
    private ModMixListStyle12RecommendAdapter mAdapter;

    public ModMixListStyle12UI14(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui14, parent, false));
    }

    @Override
    public void assignView() {
        recyclerView = retrieveView(R.id.recommend_recycler);
        // The layout manager is horizontal and not reversed, so the strip scrolls sideways inside
        // the outer list. Nested scrolling is turned off so this inner list does not take part in
        // the parent's nested scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ModMixListStyle12RecommendAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        ArrayList<Mix12Bean> recommendList = bean.getRecommendList();
        // A null or empty recommend list leaves the adapter unchanged, so it keeps whatever it
        // held before.
        if (recommendList != null && recommendList.size() > 0) {
            mAdapter.setData(recommendList);
        }
    }

    /**
     * Installs no listener and does not call the base class version.
     */
    @Override
    public void setListener(OnItemRemoveListener deleteListener) {

    }
}
