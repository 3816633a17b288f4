/*
 * Lets a sticky-header list ask, position by position, which group each row belongs to.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

/**
 * Names the group of a list position; positions with the same name share one sticky header, a
 * null name has none.
 */
public interface GroupListener {
    String getGroupName(int position);
}
