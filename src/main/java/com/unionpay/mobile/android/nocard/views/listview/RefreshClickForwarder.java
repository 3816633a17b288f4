/*
 * Handles a tap on a SelectableCardGroup header by reporting it to AutoTrackerAgent and calling
 * updateHeader, which opens or closes the card list.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class RefreshClickForwarder implements View.OnClickListener {

    final SelectableCardGroup owner;

    RefreshClickForwarder(SelectableCardGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    	com.sobey.tmkit.dev.track2.AutoTrackerAgent.onViewClick(view);
    	
        owner.updateHeader();
    }
}
