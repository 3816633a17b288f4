/*
 * Renders a row's child entries as a two-column grid in a RecyclerView backed by
 * MixListCss58Adapter. initView creates the grid, the adapter, the column spacing and the click
 * handling. setData replaces the adapter's contents with each bound item's children. resetView
 * pads the inflated content and hides the holder's bottom line. Tapping an entry builds an
 * id/title/content_fromid parameter map, navigates through Go2Util, then marks the row as read.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixListCss58Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView58 extends BaseItemView {
    /**
     * Created in initView and refilled on each setData, so it holds the children of the item bound
     * last.
     */
    private MixListCss58Adapter adapter;

    public static ItemView58 getInstance(Context context) {
        return new ItemView58(context);
    }

    public ItemView58(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_58, null));
        this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fb) {
        super.initView(holder, convertView, fb);
        holder.content_recyclerview = (RecyclerView) convertView.findViewById(R.id.content_recyclerview);
        // The fixed span count of 2 gives two columns. The item decoration below assumes this.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        holder.content_recyclerview.setLayoutManager(gridLayoutManager);
        adapter = new MixListCss58Adapter(context);
        holder.content_recyclerview.setAdapter(adapter);
        holder.content_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions form the left column and get a 5dp right gap. Odd positions form
                // the right column and get a 5dp left gap. Together these make 10dp between
                // columns, e.g. position 3 gives 3 % 2 = 1, so its left inset is 5dp.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = SizeUtils.dp2px(5);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
        holder.content_recyclerview.setFocusableInTouchMode(false);
        holder.content_recyclerview.requestFocus();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object o) {
                super.setOnItemClickListener(o);
                // The clicked object is cast to ItemBaseBean, so the adapter must deliver that
                // type or the cast throws ClassCastException.
                ItemBaseBean beanT = (ItemBaseBean) o;
                Map<String, String> maps = new HashMap<>();
                maps.put("id", beanT.getId());
                maps.put("title", beanT.getTitle());
                maps.put("content_fromid", beanT.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("sign_of_draft", module_data.get("sign"));
                // The target is joined from the entry's module id and the parameter map, with the
                // module's sign passed in the bundle under sign_of_draft.
                Go2Util.goTo(context, Go2Util.join(beanT.getModule_id(), "", maps), beanT.getOutlink(), "", bundle);
                setReaded();
            }
        });
    }

    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        // Clearing first keeps a recycled row from mixing the previous item's children with the
        // new ones.
        adapter.clearData();
        adapter.appendData(itemBaseBean.getChild_list_datas());
    }

    @Override
    public void setListener(ListViewHolder holder) {
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        int childViewCount = itemView.getChildCount();
        if (childViewCount > 0) {
            View childView = itemView.getChildAt(0);
            // Under the new bottom layout, the top padding is topDistance. The bottom padding is
            // topDistance only when cssid is "10", and 0 otherwise.
            if (showNewBottom) {
                int topDis = topDistance;
                if (TextUtils.equals("10", cssid)) {
                    topDis = topDistance;
                } else {
                    topDis = 0;
                }
                childView.setPadding(sideDistance, topDistance, sideDistance, topDis);
            } else {
                // Otherwise topDistance is split evenly between top and bottom, e.g. 20 gives 10
                // above and 10 below.
                childView.setPadding(sideDistance, topDistance / 2, sideDistance, topDistance / 2);
            }
            // The bottom line is hidden whenever the content view exists, in either padding mode.
            Util.setVisibility(holder.bottom_line, View.INVISIBLE);
        }
    }
}
