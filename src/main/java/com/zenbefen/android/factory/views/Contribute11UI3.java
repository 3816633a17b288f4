/*
 * Binds a contribution item whose pictures sit in a small grid nested inside the list item, and
 * sends taps on a picture either to an image viewer or to the item's detail page. assignView
 * creates the inner RecyclerView and its adapter once. setData runs on every bind: it picks the
 * column count, adds spacing only the first time, replaces the adapter's data and reinstalls the
 * click listener for the current bean. Navigation goes through Go2Util, using the base class's
 * sign and isSupport2ImageViewer.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Contribute11PicAdapter;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Contribute11UI3 extends Contribute11BaseUI {

    private RecyclerView recyclerView;
    private Contribute11PicAdapter picAdapter;

    public Contribute11UI3(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.contribute11_item3, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        recyclerView = (RecyclerView) retrieveView(R.id.pic_list);
        // One adapter serves each holder across all its binds, and setData refills it rather than
        // creating a new one.
        picAdapter = new Contribute11PicAdapter(mContext);
        recyclerView.setAdapter(picAdapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Nested scrolling is off so the picture grid does not scroll on its own inside the outer
        // list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void setData(final ContributeBean bean, int position) {
        super.setData(bean, position);
        // When the picture list is null, the grid setup is skipped but the click listener is still
        // installed below.
        if (bean.getPicsList() != null) {
            final int SPAN_COUNT = 2;
            // Exactly four pictures form a 2 × 2 grid, and any other count uses three columns; for
            // example, 5 pictures give rows of 3 and 2.
            if (bean.getPicsList().size() == 4) {
                // A new layout manager is set on each bind, so the column count always matches the
                // current bean.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                recyclerView.setLayoutManager(layoutManager);
            }
            // Recycled holders keep their decorations, so the grid gets its spacing once.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new ContributeItemDecoration(Util.toDip(5)));
            }
            // Clearing first makes the adapter hold only this bean's pictures.
            picAdapter.clearData();
            picAdapter.appendData(bean.getPicsList());
        }
        // The listener is replaced on every bind so that it captures the current bean rather than
        // one from an earlier bind of this recycled holder.
        setPicListener(bean);
    }

    private void setPicListener(ContributeBean bean) {
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position) {
                super.setOnItemClickListener(position);
                final ArrayList<String> picsList = bean.getPicsList();

                // The viewer path needs a non-empty list; when the list is empty or viewer support
                // is off, the tap opens the detail page instead.
                if (isSupport2ImageViewer && !ListUtils.isEmpty(picsList)) {
                    // For example, three URLs become a String[3], and the tapped position is
                    // passed alongside it under "position".
                    String[] urls = new String[picsList.size()];
                    picsList.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                } else {
                    Map<String, String> params = new HashMap<>();
                    // The detail page is identified only by the bean's id.
                    params.put("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle11Detail1", params), "", "", null);
                }
            }
        });
    }
}
