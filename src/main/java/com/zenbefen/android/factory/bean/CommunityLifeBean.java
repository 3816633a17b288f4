/*
 * Groups three lists into one serializable value: two of CommunityDataBean (goodPostList and
 * hotPostList) and one of CommunityBBSBean (gridList). Each list is null until its setter runs,
 * and it is shared rather than copied in both directions.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityLifeBean implements Serializable {

    private ArrayList<CommunityDataBean> goodPostList;
    /**
     * gridList holds a different element type from the two post lists, so it can't be merged with
     * them or passed where they are expected.
     */
    private ArrayList<CommunityBBSBean> gridList;
    private ArrayList<CommunityDataBean> hotPostList;

    public ArrayList<CommunityDataBean> getGoodPostList() {
        return goodPostList;
    }

    public void setGoodPostList(ArrayList<CommunityDataBean> goodPostList) {
        this.goodPostList = goodPostList;
    }

    public ArrayList<CommunityBBSBean> getGridList() {
        return gridList;
    }

    public void setGridList(ArrayList<CommunityBBSBean> gridList) {
        this.gridList = gridList;
    }

    public ArrayList<CommunityDataBean> getHotPostList() {
        return hotPostList;
    }

    public void setHotPostList(ArrayList<CommunityDataBean> hotPostList) {
        this.hotPostList = hotPostList;
    }
}
