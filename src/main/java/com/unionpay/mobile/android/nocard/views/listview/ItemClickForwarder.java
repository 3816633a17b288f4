/*
 * Forwards a tap on a whole card row to the owning CardListView's listener as onItemClick, after
 * reporting it to AutoTrackerAgent. The position comes from the row tag set in the adapter.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class ItemClickForwarder implements View.OnClickListener {

    final CardListView owner;

    ItemClickForwarder(CardListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    	
    	com.sobey.tmkit.dev.track2.AutoTrackerAgent.onViewClick(view);
    	
        // Read at click time, so the current listener is used; when it is null, only tracking
        // happens.
        CardListView.ItemClickListener listener = owner.listener;
        if(null!= listener) {
            listener.onItemClick((Integer)view.getTag());
        }
    }
}
