/*
 * Holds no logic: G and S leave the group and option types to the caller. Nothing here uses
 * minCount or expand, so the collapsed cut and the starting state are applied by whatever list
 * reads them.
 */
package com.zenbefen.android.factory.view.filter;

import java.util.List;

/**
 * A group of the filter list with its options: groupDao is the group, subList its options.
 * Collapsed, the group shows its first minCount options; expand says whether it starts open.
 */
public class FilterTreeListBean<G, S> {

    private G groupDao;
    /**
     * Starts null, so readers check it before counting options; minCount defaults to a cut of 6.
     */
    private List<S> subList;
    private boolean expand;
    private int minCount = 6;

    public G getGroupDao() {
        return groupDao;
    }

    public void setGroupDao(G groupDao) {
        this.groupDao = groupDao;
    }

    public List<S> getSubList() {
        return subList;
    }

    public void setSubList(List<S> subList) {
        this.subList = subList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
}
