/*
 * Feeds a list view with CitySortModel rows, each built in code as a vertical pair of labels: a
 * section letter over a city name. A recycled row is filled again through the ViewHolder kept in
 * its tag. A row shows its letter only when getPositionForSection names it as the first row with
 * that letter, so the list is expected to arrive sorted by sort letter. updateListView swaps the
 * whole list and redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.city.CitySortModel;

import java.util.List;

/**
 * The city picker's rows: the city name, with its section letter above it on the first city of
 * each section.
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held, not copied; updateListView replaces the reference, and getCount, getItem
     * and getPositionForSection all read whichever list is current.
     */
    private List<CitySortModel> list;

    public SortAdapter(Context mContext, List<CitySortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Shows the given cities in place of the current ones.
     */
    public void updateListView(List<CitySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its two labels in its tag, so views are built only when
        // the list view has no row to reuse.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.tvLetter = new TextView(mContext);
            holder.tvLetter.setTextColor(0xff3399ff);
            holder.tvLetter.setTextSize(14);
            holder.tvTitle = new TextView(mContext);
            holder.tvTitle.setTextColor(0xffffffff);
            holder.tvTitle.setTextSize(16);
            holder.tvTitle.setPadding(20, 20, 20, 20);
            layout.addView(holder.tvLetter);
            layout.addView(holder.tvTitle);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CitySortModel model = list.get(position);
        String letters = model.getSortLetters();
        // Example: for sorted letters A, A, B the first B is at position 2, so row 2 shows "B" and
        // row 1 hides its letter. The else branch matters because a recycled row may still show
        // the letter of its earlier position.
        if (letters != null && position == getPositionForSection(letters.charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letters);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        return convertView;
    }

    /**
     * The position of the first city whose section letter is the given character; -1 when none.
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each call costs up to the list size, and getView makes one
        // call per row shown. Only the first character, upper-cased, is compared, so a sort letter
        // "b" matches section 'B'.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps a row's two labels so getView can fill a recycled row without searching its children.
     */
    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
