/*
 * Shows a card group as a header row with a hidden card list beneath it that opens and closes on
 * header taps. The header starts with the first card's display text. ToggleClickForwarder calls
 * toggle, which flips the list's visibility, notifies the ToggleListener and clears the header
 * while the list is open. Row taps are forwarded to the listener's onItemSelected; the list gets
 * no action icons, so onItemRemove is not reached from rows here.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.LayoutDimens;
import com.unionpay.mobile.android.model.CardGroup;
import com.unionpay.mobile.android.model.CardInfo;
import com.unionpay.mobile.android.resource.UPResourceManager;
import com.unionpay.mobile.android.utils.DrawableUtils;

public final class CollapsibleCardGroup extends
        LinearLayout implements CardListView.ItemClickListener {

    private ListItemView headerView = null;

    private CardListView listView = null;

    private CardGroup cardGroup = null;

    public interface ToggleListener {
        public void onListToggled(View view);

        public void onItemSelected(int position);
    }

    private ToggleListener listener = null;

    public CollapsibleCardGroup(Context context, CardGroup group, ToggleListener listener) {
        super(context);

        this.cardGroup = group;
        this.listener = listener;

        UPResourceManager resManager = UPResourceManager.getInstance(context);

        Drawable headerDrawable = DrawableUtils.stateDrawable(
                DrawableUtils.solidDrawable(true),
                DrawableUtils.solidDrawable(false));

        int size = LayoutDimens.iconSize;
        resManager.prepareDrawable(1017, size, size);

        Drawable contentDrawable = resManager.getDrawable(1012);
        Drawable actionDrawable = resManager.getDrawable(1032);

        this.setOrientation(LinearLayout.VERTICAL);

        // The header carries a content icon and an action icon at its right; its title is filled
        // by showCardAt, which needs at least one card in the group.
        headerView = new ListItemView(context, headerDrawable, actionDrawable, contentDrawable);
        // The id is the header's hashCode and is also what this group's getId returns.
        headerView.setId(headerView.hashCode());
        showCardAt(0);
        headerView.setOnClickListener(new ToggleClickForwarder(this));

        this.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LayoutDimens.itemRowHeight));

        listView = new CardListView(context, this.cardGroup.cards, this);
        // Null backgrounds keep the list rows free of action icons.
        listView.setBackgrounds(null);
        listView.refresh();

        // Starts collapsed; toggle relies on GONE meaning collapsed.
        listView.setVisibility(View.GONE);
        this.addView(listView);
    }

    public void toggle() {
        if(null == listView) return;

        // determine current state 
        // true means it's collapsed
        boolean collapsed = (View.GONE == listView.getVisibility());

        int visibility = View.GONE;
        if(collapsed) {
            // expand the listview
            visibility = View.VISIBLE;
        }
        Log.e("uppay", "visible = " + visibility);
        // change the state
        listView.setVisibility(visibility);

        if(null !=  listener) {
            // The listener receives the list view itself, after its visibility has changed.
            listener.onListToggled(listView);
        }

        // clear the header title while expanded
        if (View.GONE != visibility) {
            // Collapsing leaves the header text as it is; showCardAt puts a card's text back.
            headerView.setTitle("");
        }
    }

    @Override
    public void onItemClick(int position) {
        if(null !=  listener) {
            listener.onItemSelected(position);
        }
    }

    /**
     * Left empty; rows in this group have no action icon to trigger it.
     */
    @Override
    public void onItemRemove(int position) {
    }

    public void showCardAt(int position) {
        // position must be a valid index into the group's cards, or get throws.
        CardInfo card = cardGroup.cards.get(position);
        String display = card.getDisplayText();
        headerView.setTitle(display);
    }

    /**
     * Returns the header's id rather than this layout's own id.
     */
    public int getId() {
        return headerView.getId();
    }
}
