/*
 * Plain holder with no checks; all three fields start at 0, so a fresh instance reads as the
 * header of the first group.
 */
package com.zenbefen.android.factory.view.filter;

/**
 * Where a row of the filter list stands: viewType 0 is a group's header, 1 an option of it.
 */
public class FilterItemStatus {

    private int viewType;
    private int groupItemIndex;
    private int subItemIndex;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getGroupItemIndex() {
        return groupItemIndex;
    }

    public void setGroupItemIndex(int groupItemIndex) {
        this.groupItemIndex = groupItemIndex;
    }

    public int getSubItemIndex() {
        return subItemIndex;
    }

    public void setSubItemIndex(int subItemIndex) {
        this.subItemIndex = subItemIndex;
    }
}
