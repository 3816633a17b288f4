/*
 * Two-level Serializable wrapper: the outer object holds a Data, and Data holds an ArrayList of
 * SpotGiftContentBean, so reaching the gifts takes getData().getGift_list() with a null check at
 * each level.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The answer to sending a gift.
 */
public class SpotGiftResultBean implements java.io.Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The gift shop of the answer.
     */
    public static class Data implements java.io.Serializable {
        private ArrayList<SpotGiftContentBean> gift_list;

        public ArrayList<SpotGiftContentBean> getGift_list() {
            return gift_list;
        }

        public void setGift_list(ArrayList<SpotGiftContentBean> gift_list) {
            this.gift_list = gift_list;
        }
    }
}
