/*
 * Holds the details of one order for display: the goods and its exchange code data, order number
 * and totals, quantity, pick-up and validity times, order type, vouchers, delivery fields, contact
 * details and status. Every member is a plain field with a getter and setter, nothing is computed,
 * and the class is not Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class GoldMallOrderDetailsBean {


    private GoodsInfoBean goodsInfo;
    private ExchangeQRCodeBean exchangeQRCode;
    private String orderNumber;
    /**
     * totalPrice is text while totalCost is an int. Neither is converted to or checked against the
     * other, and an unset totalCost reads as 0.
     */
    private String totalPrice;
    private int totalCost;
    private int goodsNum;
    /**
     * All four times are strings with no parsing, and nothing checks that a start comes before its
     * end.
     */
    private String pick_up_start_time;
    private String pick_up_end_time;
    private String start_time;
    private String end_time;
    /**
     * order_type is a bare int with no constants here, so what each number means is left to the
     * code that reads it; an unset value reads as 0.
     */
    private int order_type;
    /**
     * Stored by reference and null until set, so callers must check before iterating the vouchers.
     */
    private ArrayList<VoucherInfoBean> voucherInfo;
    private String expressTitle;//物流公司名称
    private String expressNumber; //物流公司单号

    private ContactBean contact;//联系方式信息

    /**
     * Stored as an int that defaults to 0 when never set; which number means show is up to the
     * reader.
     */
    private int isShowContact;//是否显示回复内容
    private int orderStatus;//订单状态
    /**
     * The numeric status and its text are set separately, and nothing keeps them in step.
     */
    private String orderStatusText; //订单状态

    public int getIsShowContact() {
        return isShowContact;
    }

    public void setIsShowContact(int isShowContact) {
        this.isShowContact = isShowContact;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }


    public String getExpressTitle() {
        return expressTitle;
    }

    public void setExpressTitle(String expressTitle) {
        this.expressTitle = expressTitle;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public ExchangeQRCodeBean getExchangeQRCode() {
        return exchangeQRCode;
    }

    public void setExchangeQRCode(ExchangeQRCodeBean exchangeQRCode) {
        this.exchangeQRCode = exchangeQRCode;
    }

    public ArrayList<VoucherInfoBean> getVoucherInfo() {
        return voucherInfo;
    }

    public void setVoucherInfo(ArrayList<VoucherInfoBean> voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    public String getPick_up_start_time() {
        return pick_up_start_time;
    }

    public void setPick_up_start_time(String pick_up_start_time) {
        this.pick_up_start_time = pick_up_start_time;
    }

    public String getPick_up_end_time() {
        return pick_up_end_time;
    }

    public void setPick_up_end_time(String pick_up_end_time) {
        this.pick_up_end_time = pick_up_end_time;
    }

    /**
     * start_time's getter and setter are split around end_time's pair, but each still touches only
     * its own field.
     */
    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Plain contact holder; receiver, number and address are kept as given, with no format checks.
     */
    public static class ContactBean {
        //收货人
        private String receiver;
        //联系方式
        private String contactNumber;
        //地址
        private String address;

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

}
