/*
 * Keeps the rows in a raw ArrayList and announces every change through notifyDataSetChanged. The
 * count and the items come from that list, and each row's position doubles as its id.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapters of ListViewLayout: keeps the items that the loaders append page by page
 * and clear on a refresh. Subclasses make the rows (getView).
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();
    /** The row that is shown as chosen; -1 for none. */
    public int selected = -1;

    public DataListAdapter() {
    }

    public void appendData(ArrayList list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
