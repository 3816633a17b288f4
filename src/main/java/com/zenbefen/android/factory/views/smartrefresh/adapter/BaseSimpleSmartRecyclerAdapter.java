/*
 * Splits one adapter position space into header rows first and item rows after. Positions below
 * the header count are headers. Every other position is shifted down by that count before a
 * subclass sees it, in getItemViewType, onBindViewHolder and the isItem hooks. Header rows get
 * negative view types that encode their index, so onCreateViewHolder can hand back the matching
 * stored view. Any change to items or headers redraws the whole list through notifyDataSetChanged.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapters of the smart lists: keeps the items of type T and any number of header
 * views in front of them (the list layout adds its card, marquee, ad and search views as headers).
 * Subclasses create and bind item rows with item positions (the isItem flag methods).
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Header view types count down from here: the header at position 2 gets -2000 - 2 = -2002.
     * Item view types from getAdapterItemViewType should stay above this value, or they are read
     * as headers.
     */
    private static final int VIEW_TYPE_HEADER_BASE = -2000;

    protected Context mContext;
    protected ArrayList<T> items = new ArrayList<>();
    protected final ArrayList<View> headerViews = new ArrayList<>();

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public VH getViewHolder(View view) {
        return (VH) new RVBaseViewHolder(view);
    }

    /**
     * Makes the row of an item of the view type (subclasses that build rows override this or
     * onCreateViewHolder(parent, viewType)).
     */
    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return null;
    }

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= VIEW_TYPE_HEADER_BASE && viewType > VIEW_TYPE_HEADER_BASE - headerViews.size() - 1) {
            // Decodes a header type back to its index: -2002 gives -2000 - (-2002) = 2, the third
            // stored header view.
            View header = headerViews.get(VIEW_TYPE_HEADER_BASE - viewType);
            // The same header view object serves its row, and a view can have only one parent, so
            // it is detached from wherever it sits first.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                // a header row spans the list's width, as the list's other rows do
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(header);
        }
        // Any other type is an item row, made by the subclass.
        VH holder = onCreateViewHolder(parent, viewType, true);
        if (holder.itemView.getLayoutParams() == null) {
            // so does an item row made without layout params
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header rows are fixed views with nothing to bind.
        if (isHeader(position)) {
            return;
        }
        // With 2 headers, adapter position 5 is bound as item 3.
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_TYPE_HEADER_BASE - position;
        }
        // Item types come from the subclass, keyed by item index rather than adapter position.
        return getAdapterItemViewType(position - getStart());
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Headers plus items; there are no footer rows, as isFooter is always false.
        return getStart() + getAdapterItemCount();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * The number of header rows in front of the items.
     */
    public int getStart() {
        return headerViews.size();
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    public boolean isFooter(int position) { return false; }

    public void addHeaderView(View view) {
        // Null and a view already added are ignored, so one view never takes two rows.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // Only a view that was actually removed triggers a redraw.
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getItems() {
        // Hands out the live list, not a copy; changes made through it show only after a notify
        // call.
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void appendData(ArrayList<T> list) {
        insert(list);
    }

    /**
     * Adds the items at the end of the list as they are (subclasses' appendData splice their ads
     * and sub items into a page first).
     */
    public void insert(ArrayList<T> list) {
        if (list == null) {
            return;
        }
        // A null list is skipped; an empty one still redraws.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
