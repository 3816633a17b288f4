/*
 * Pairs an exchange code with an int status. The status reads 0 until it is set, and the bean
 * checks no value.
 */
package com.zenbefen.android.factory.bean;

/**
 * An exchange code of an order; status 1 means it has been used (received).
 */
public class VoucherInfoBean {

    private String voucher;
    private int status;

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
