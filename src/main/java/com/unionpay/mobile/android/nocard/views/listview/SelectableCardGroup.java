/*
 * Shows a selectable card group as a header row with a hidden list of its selectable cards,
 * tracking the chosen card in the group's selectedIndex. Header taps go through
 * RefreshClickForwarder to updateHeader, which flips the list's visibility and shows either a
 * blank title or the selected card. Row taps select a card and collapse the list. Taps on a
 * style-0 row's action icon are passed to the SelectionListener as onItemSelected. removeCardAt
 * deletes a card, keeps selectedIndex on a valid card or -1, and rebuilds the rows.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.LayoutDimens;
import com.unionpay.mobile.android.model.CardGroup;
import com.unionpay.mobile.android.resource.UPResourceManager;
import com.unionpay.mobile.android.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public final class SelectableCardGroup extends
        LinearLayout implements CardListView.ItemClickListener {

    private ListItemView headerView = null;

    private CardListView listView = null;

    private CardGroup cardGroup = null;

    public interface SelectionListener {
        public void onItemSelected(int position);
    }

    private SelectionListener listener = null;

    public SelectableCardGroup(Context context, CardGroup group, SelectionListener listener) {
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

        // Selection starts at the first card, so the group needs at least one selectable card.
        this.cardGroup.selectedIndex = 0;
        headerView = new ListItemView(context, headerDrawable, actionDrawable, contentDrawable);
        headerView.setTitle(this.cardGroup.selectableCards.get(0).getDisplayText());
        headerView.setOnClickListener(new RefreshClickForwarder(this));

        this.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LayoutDimens.listRowHeight));

        listView = new CardListView(context, this.cardGroup.selectableCards, this);
        List<Drawable> backgrounds = new ArrayList<Drawable>();
        // The list holds one drawable; CardListView uses it as the action icon of style-0 rows,
        // and clicks on that icon come back here as onItemRemove.
        backgrounds.add(resManager.prepareDrawable(1017, size, size));

        listView.setBackgrounds(backgrounds);
        listView.refresh();

        // Starts collapsed; updateHeader treats GONE as collapsed.
        listView.setVisibility(View.GONE);
        this.addView(listView);
    }

    void updateHeader() {
        if(null == listView) return;

        // determine current state 
        // true means it's collapsed
        boolean collapsed = (View.GONE == listView.getVisibility());

        int visibility = View.GONE;
        if(collapsed) {
            // expand the listview
            visibility = View.VISIBLE;
        }

        // change the state
        listView.setVisibility(visibility);

        // clear the header title while expanded, show the selected card otherwise
        if (View.GONE != visibility) {
            headerView.setTitle("");
        } else if (this.cardGroup.selectedIndex < 0) {
            headerView.setTitle("");
        } else {
            // Reads selectedIndex, which is a valid index here; removeCardAt sets it to -1 only
            // when no card is left.
            headerView.setTitle(this.cardGroup.selectableCards.get(this.cardGroup.selectedIndex).getDisplayText());
        }
    }

    /**
     * Same as updateHeader, so it also opens or closes the list.
     */
    public void refresh() {
        updateHeader();
    }

    @Override
    public void onItemClick(int position) {
        this.cardGroup.selectedIndex = position;
        // Rows are tapped while the list is open, so updateHeader collapses it; the next line then
        // sets the chosen card's text whichever way the list moved.
        this.updateHeader();
        headerView.setTitle(this.cardGroup.selectableCards.get(position).getDisplayText());
    }

    @Override
    public void onItemRemove(int position) {
        // Reports an action-icon tap through onItemSelected with the row position; nothing is
        // removed here.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void removeCardAt(int position) {
        // A position past the end is ignored, while a negative one makes remove throw.
        if ((cardGroup.selectableCards != null)
                && (position < cardGroup.selectableCards.size())) {
            cardGroup.selectableCards.remove(position);
        }

        // With no cards left, the selection becomes -1, which updateHeader shows as a blank title.
        if ((cardGroup.selectableCards == null)
                || (cardGroup.selectableCards.size() <= 0)) {
            cardGroup.selectedIndex = -1;
            listView.populate();
            return;
        }

        // Keeps selectedIndex on the same card: with selection 3, removing 1 gives 2, removing 3
        // falls back to 0, and removing 5 leaves 3.
        if (position == cardGroup.selectedIndex) {
            cardGroup.selectedIndex = 0;
        } else if (position < cardGroup.selectedIndex) {
            cardGroup.selectedIndex--;
        }

        // Rebuilds the rows so their tags match the new positions; the header text is not changed
        // here.
        listView.populate();
    }
}
