/*
 * Wraps one page of orders as a list of the nested ListBean. Neither type is Serializable, and
 * both only store and return values as set. The list is null when never set.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A page of the member's orders.
 */
public class GoldMallMyMallBean {

    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * An order of the member: its number, goods title and picture, gold and cash paid, time of
     * ordering (seconds) and the text of its state.
     */
    public static class ListBean {

        private String orderNumber;
        private String title;
        /**
         * Unlike the other mall beans, the picture here is an ImageData, not a
         * GoldMallIndexpicBean, so its address is read as given rather than joined from parts.
         */
        private ImageData indexpic;
        /**
         * totalCost is the gold paid and totalPrice the cash, following cost and price in
         * GoodsInfoBean. Both are text and must be parsed before any sum.
         */
        private String totalCost;
        private String totalPrice;
        /**
         * Seconds as text: multiply by 1000 before using Java's millisecond-based date types, so
         * "60" becomes 60000 ms.
         */
        private String orderTime;
        /**
         * The state is kept already worded, so nothing here maps codes to text.
         */
        private String orderStatusText;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ImageData getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(ImageData indexpic) {
            this.indexpic = indexpic;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }
    }
}
