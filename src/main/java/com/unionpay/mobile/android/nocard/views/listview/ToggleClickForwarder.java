/*
 * Handles a tap on a CollapsibleCardGroup header by reporting it to AutoTrackerAgent and calling
 * toggle to open or close the card list.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class ToggleClickForwarder implements View.OnClickListener {

    final CollapsibleCardGroup owner;

    ToggleClickForwarder(CollapsibleCardGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    	
    	com.sobey.tmkit.dev.track2.AutoTrackerAgent.onViewClick(view);
    	
        owner.toggle();
    }
}
