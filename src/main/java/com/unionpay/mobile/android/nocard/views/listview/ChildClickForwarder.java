/*
 * Forwards a click on a row's action icon to the owning CardListView's listener as onItemRemove,
 * with the position read from the icon's tag, after reporting it to AutoTrackerAgent.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class ChildClickForwarder implements View.OnClickListener {

    final CardListView.ItemAdapter adapter;

    ChildClickForwarder(CardListView.ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    	com.sobey.tmkit.dev.track2.AutoTrackerAgent.onViewClick(v);
    	
        if(null!= adapter.owner.listener) {
            adapter.owner.listener.onItemRemove((Integer)v.getTag());
        }
    }
}
