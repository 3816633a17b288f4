/*
 * Keeps a raw list of items behind an optional header row and translates between adapter
 * positions, which count the header, and item positions, which do not. RecyclerView's calls reach
 * the subclass hooks with the header already taken off: the three-argument onCreateViewHolder and
 * onBindViewHolder, and getAdapterItemViewType. Every change to the items or to the header is
 * followed by a notify call, so the list redraws.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps the items, an optional header view in front of them, and maps
 * adapter positions to item positions for the subclasses (onCreateViewHolder/onBindViewHolder with
 * the isItem flag get item positions).
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * View type of the header row. Subclass view types must not use this value, or their rows
     * would be built as the header.
     */
    public static final int VIEW_TYPE_HEADER = -1001;

    protected Context mContext;
    protected LayoutInflater inflater;
    protected ArrayList items = new ArrayList();
    protected View customHeaderView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @SuppressWarnings("unchecked")
    public VH getViewHolder(View view) {
        // Header rows get a plain RVBaseViewHolder around the stored header view, and the cast to
        // VH is unchecked.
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
        if (viewType == VIEW_TYPE_HEADER) {
            // The same header view object is wrapped every time a header holder is made.
            return getViewHolder(customHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // With a header present, adapter position 3 binds item 2, and the header row itself is
        // never bound.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Payloads are dropped, so a partial update rebinds the whole row.
        onBindViewHolder(holder, position);
    }

    /**
     * On a grid the header and footer rows take the whole width; item rows keep the screen's lookup.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // The lookup that is in place at attach time is kept and still answers for item rows.
            // A custom lookup must therefore be set on the grid before the adapter is attached.
            final GridLayoutManager.SpanSizeLookup screens = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position) ? grid.getSpanCount() : screens.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_TYPE_HEADER;
        }
        // Subclasses see item positions: with a header, adapter position 1 asks for the type of
        // item 0.
        return getAdapterItemViewType(position - getStart());
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count has one extra row when a header is set and never includes a footer row.
        return getAdapterItemCount() + getStart();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * The number of rows in front of the items: 1 with a header view, else 0.
     */
    public int getStart() {
        return customHeaderView != null ? 1 : 0;
    }

    public boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
    }

    public boolean isFooter(int position) {
        // Positions at or past the end of the header plus the items.
        return position >= getAdapterItemCount() + getStart();
    }

    public View getHeaderView() {
        return customHeaderView;
    }

    public void setHeaderView(View headerView) {
        this.customHeaderView = headerView;
        // Adding or removing the header shifts every row, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        this.customHeaderView = null;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public ArrayList getItems() {
        // The live list itself is returned, so changes made through it need their own notify call.
        return items;
    }

    public void appendData(ArrayList list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        // A null list is ignored; otherwise the items are appended and the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        // The item index is turned into an adapter position for the notify: with a header,
        // removing item 2 notifies position 3. Out-of-range indexes are ignored.
        notifyItemRemoved(position + getStart());
    }

    /**
     * Takes an item position and redraws that row, shifted past the header.
     */
    public void setSelected(int position) { notifyItemChanged(position + getStart()); }
}
