/*
 * Wraps one page of gold records as a single list, not Serializable and with no paging fields. The
 * list is null when never set, so check it before iterating.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A page of the member's gold records.
 */
public class GoldMallGoldDetailsBean {

    private ArrayList<GoldMallGoldDetailsListBean> list;

    public ArrayList<GoldMallGoldDetailsListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GoldMallGoldDetailsListBean> list) {
        this.list = list;
    }
}
