/*
 * A plain holder of one gold record, with its amount in the nested CreditDetailBean. Neither type
 * is Serializable, and the setters store values with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * One record of the member's gold: what it was for, when, and whether it was
 * added (operation "add") or spent.
 */
public class GoldMallGoldDetailsListBean {

    private String title;
    private String operation_time;
    /**
     * "add".equals(operation) gives false for null rather than throwing. Under that test, every
     * value other than "add" counts as spent.
     */
    private String operation;
    private CreditDetailBean credit_detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public CreditDetailBean getCredit_detail() {
        return credit_detail;
    }

    public void setCredit_detail(CreditDetailBean credit_detail) {
        this.credit_detail = credit_detail;
    }

    /**
     * The amount of gold of the record.
     */
    public static class CreditDetailBean {

        /**
         * credit1 holds the amount as an int, and operation gives its direction. So 20 with
         * operation "add" reads as +20, and otherwise as -20.
         */
        private int credit1;

        public int getCredit1() {
            return credit1;
        }

        public void setCredit1(int credit1) {
            this.credit1 = credit1;
        }
    }
}
