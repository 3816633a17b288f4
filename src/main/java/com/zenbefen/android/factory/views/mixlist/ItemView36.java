package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * List style 36: the news row (title, time, picture) with buttons to read it aloud, collect and share it.
 */
public class ItemView36 extends ItemView9 {
    private onItemViewNewsListener onItemViewListener;

    public static ItemView36 getInstance(Context context) {
        return new ItemView36(context);
    }

    /**
     * The listener of these rows' buttons (read aloud, collect, share), set by the list that made it.
     */
    public void setOnItemViewListener(onItemViewNewsListener listener) {
        onItemViewListener = listener;
    }

    private final TextView readTv;
    private final TextView collectTv;
    private final TextView shareTv;

    public ItemView36(Context context) {
        super(context);
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        actions.setPadding(Util.dip2px(12), 0, Util.dip2px(12), Util.dip2px(8));
        readTv = newAction(context, "朗读");
        collectTv = newAction(context, "收藏");
        shareTv = newAction(context, "分享");
        actions.addView(readTv);
        actions.addView(collectTv);
        actions.addView(shareTv);
        column.addView(actions, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newAction(Context context, String text) {
        TextView tv = Util.getNewTextView(context);
        tv.setText(text);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setPadding(Util.dip2px(10), Util.dip2px(4), 0, Util.dip2px(4));
        return tv;
    }

    /** The listener of this class's rows (style 40 keeps its own). */
    protected onItemViewNewsListener listener() {
        return onItemViewListener;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        readTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener() != null) {
                    listener().onReadNewsClickListener(itemBaseBean);
                }
            }
        });
        collectTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener() != null) {
                    listener().onConllectClickListener(itemBaseBean);
                }
            }
        });
        shareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener() != null) {
                    listener().onShareClickListener(itemBaseBean);
                }
            }
        });
    }
}
