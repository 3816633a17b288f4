/*
 * Lays out a fixed vertical stack of card rows inside a LinearLayout rather than a scrolling list,
 * using an inner BaseAdapter only as a row factory. refresh creates the adapter on first use and
 * calls populate. populate removes all children and asks the adapter for one new ListItemView per
 * card, then gives each row a click forwarder and a position-dependent pressed-state background.
 * Row clicks reach ItemClickListener.onItemClick and action-icon clicks reach onItemRemove, each
 * carrying the row position stored as a view tag.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.LayoutDimens;
import com.unionpay.mobile.android.model.CardInfo;
import com.unionpay.mobile.android.utils.DrawableUtils;

import java.util.List;

/**
 * 卡列表 This class is used to construct card list view.
 * 
 */

final public class CardListView extends LinearLayout {
    public interface ItemClickListener {
        public void onItemClick(int position);

        public void onItemRemove(int position);
    }

    /**
     * Read when this class is initialized, so LayoutDimens.initDimensions has to run before that
     * for this to hold a pixel value.
     */
    private final static int defaultItemHeight = LayoutDimens.itemRowHeight;

    private Context context = null;

    private List<CardInfo> cards = null;

    private ItemAdapter adapter = null;

    /**
     * -1 means populate falls back to defaultItemHeight.
     */
    private int itemHeightOverride = -1;

    /**
     * Package-private so ItemClickForwarder and ChildClickForwarder can read it at click time;
     * when it is null, clicks are only tracked.
     */
    ItemClickListener listener = null;

    private Drawable headerDrawable = null;

    private List<Drawable> backgroundDrawables = null;

    private Drawable footerDrawable = null;

    /**
     * Header and footer drawables are always cleared. Only the first element of the list is used,
     * as the action icon of style-0 rows, so a null list means no row gets an action icon.
     */
    public void setBackgrounds(List<Drawable> backgrounds) {
        headerDrawable = null;
        backgroundDrawables = backgrounds;
        footerDrawable = null;
    }

    final class ItemAdapter extends BaseAdapter {
        // the list view that owns this adapter
        final CardListView owner = CardListView.this;

        public int getCount() {
            // A null or empty card list gives zero rows.
            return (null != cards && cards.size() > 0) ? cards.size() : 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (null != parent) {
                parent.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            }
            ListItemView itemView = null;
            if (view == null) {
                Drawable backgroundDrawable = null;
                // The drawable passed as ListItemView's second argument becomes its action icon,
                // so this decides whether the row gets the icon that triggers onItemRemove.
                if (cards.get(position).getStyle() == 0 && null != backgroundDrawables) {
                    backgroundDrawable = backgroundDrawables.get(0);
                }

                itemView = new ListItemView(context, headerDrawable, backgroundDrawable, footerDrawable);
                itemView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            } else {
                itemView = (ListItemView) view;
            }

            view = itemView;

            // The row tag is the position that ItemClickForwarder reports; setPosition puts the
            // same position on the action icon for ChildClickForwarder.
            view.setTag(Integer.valueOf(position));
            itemView.setTitle(cards.get(position).getDisplayText());

            // Does nothing when the row has no action icon.
            itemView.setActionListener(new ChildClickForwarder(this));

            itemView.setPosition(position);

            return view;
        }
    }

    public void populate() {
        // Rebuilds from scratch, so calling this after the card list changes renumbers every tag;
        // it needs the adapter that refresh creates.
        this.removeAllViews();

        int count = adapter.getCount();
        int height = (itemHeightOverride == -1) ? defaultItemHeight : itemHeightOverride;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);

        for (int i = 0; i < count; ++i) {
            View view = adapter.getView(i, null, null);
            view.setOnClickListener(new ItemClickForwarder(this));
            this.addView(view, params);

            Drawable normal;
            Drawable pressed;
            // A single row uses the plain solid drawables. With more rows, the first passes 3 and
            // the last 12 as the corner argument and middle rows pass 0, so three rows give 3, 0,
            // 12.
            if (count == 1) {
                normal = DrawableUtils.solidDrawable(true);
                pressed = DrawableUtils.solidDrawable(false);
            } else {
                // the first and the last row get their own shape
                int corners = 0;
                if (i == 0) {
                    corners = 3;
                } else if (i == (count - 1)) {
                    corners = 12;
                }
                normal = DrawableUtils.cornerDrawable(-787971, corners);
                pressed = DrawableUtils.cornerDrawable(-12607521, corners);
            }

            view.setBackgroundDrawable(DrawableUtils.stateDrawable(normal, pressed));
        }
    }

    public void refresh() {
        if (null == adapter) {
            adapter = new ItemAdapter();
        }

        populate();
    }

    public CardListView(Context context, List<CardInfo> cards, ItemClickListener listener) {
        super(context);

        this.context = context;
        this.cards = cards;
        this.listener = listener;
        // Rows are not built here; refresh has to be called to create the adapter and add them.
        this.setOrientation(VERTICAL);
    }
}
