/*
 * Extends the inherited news item with a tag string, one attached subscription entry and two
 * boolean view flags, all plain fields with no logic.
 */
package com.zenbefen.android.factory.bean;

public class Harvest5ItemBean extends NewsBean{

    private String extend_tag_lt;

    /**
     * Holds one SubscribeBean reference exactly as given; null until set.
     */
    private SubscribeBean subscribeBean;
    /**
     * False until set; read through isPraise and written through setPraise.
     */
    private boolean isPraise;
    private boolean isColumnHead;//是否是栏目头

    public String getExtend_tag_lt() {
        return extend_tag_lt;
    }

    public void setExtend_tag_lt(String extend_tag_lt) {
        this.extend_tag_lt = extend_tag_lt;
    }

    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isColumnHead() {
        return isColumnHead;
    }

    public void setIsColumnHead(boolean isColumnHead) {
        this.isColumnHead = isColumnHead;
    }
}
