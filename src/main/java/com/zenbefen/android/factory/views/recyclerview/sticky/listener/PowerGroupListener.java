/*
 * Like GroupListener, but the caller also builds the header view itself for a given position.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/**
 * Names the group of each list position (null: no group) and makes the view drawn as that
 * group's header.
 */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
