/*
 * Abstract RecyclerView adapter base with two helpers for read-state title colors. Read marks are
 * keyed by the item's module id and id through ReadedUtil and the database from Util.getFinalDb.
 * One helper stores the mark and recolors at once. The other colors a view from the stored mark.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;

public abstract class ModMixListStyle12BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {


    /**
     * Stores the item as read before recoloring, so later binds through setTextViewColor also pick
     * the given color; titleTV is not null-checked.
     */
    protected void changeTextColorAfterClicked(final Mix12Bean item, final TextView titleTV, int color) {
        if (item == null) {
            return;
        }
        ReadedUtil.saveReaded(Util.getFinalDb(), item.getModule_id(), item.getId());
        titleTV.setTextColor(color);
    }

    protected void setTextViewColor(Mix12Bean item, TextView textView, int nomalColor, int seletedColor) {
        if (textView == null || item == null) {
            return;
        }
        // The normal color is set first so a recycled view never keeps the read color from an
        // earlier item.
        textView.setTextColor(nomalColor);
        if (ReadedUtil.isReaded(Util.getFinalDb(), item.getModule_id(), item.getId())) {
            textView.setTextColor(seletedColor);
        }
    }

}
