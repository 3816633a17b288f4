/*
 * Holds four separate parts of one response, with plain accessors and no checks: a goods list, an
 * entry list, an exchange list and share data.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class GoldMallHomeBean {


    //首页推荐
    private ArrayList<GoodsInfoBean> recommendations;

    //商品消息列表
    private ArrayList<GoldMallHomeListBean> list;

    //最新兑换
    private ArrayList<ExchangingBean> exchanging;

    //分享内容
    private ShareBean share_info;

    /**
     * Each getter hands back the stored list itself, so edits by a caller change this bean, and
     * any list is null until its setter runs.
     */
    public ArrayList<GoodsInfoBean> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<GoodsInfoBean> recommendations) {
        this.recommendations = recommendations;
    }

    public ArrayList<GoldMallHomeListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GoldMallHomeListBean> list) {
        this.list = list;
    }

    public ArrayList<ExchangingBean> getExchanging() {
        return exchanging;
    }

    public void setExchanging(ArrayList<ExchangingBean> exchanging) {
        this.exchanging = exchanging;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }
}
