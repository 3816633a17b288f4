/*
 * Models one bank card as a record of style, type, title, bank name and card number, and formats
 * it as a short display string for card rows. Only the error message can change after
 * construction. The display form depends on style and can carry an HTML-coloured error message,
 * which ListItemView.setTitle renders through Html.fromHtml.
 */
package com.unionpay.mobile.android.model;

/**
 * 银行卡信息
 * 
 *
 */
public final class BankCard implements CardInfo {

    /**
     * 类型
     */
    private int type = 2;

    /**
     * 0 selects the bank-name format in getDisplayText and any other value selects the
     * masked-number format; CardListView also gives style-0 cards an action icon when it has
     * background drawables.
     */
    private int style = 0;

    private String title = null;

    private String bankName = null;

    private String cardNumber = null;

    private String errorMessage;

    /**
     * 构造器
     * 
     * @param style
     *            样式
     * @param title
     *            标题
     * @param bankName
     *            银行名称
     * @param type
     *            类型
     */
    public BankCard(int style, String title, String bankName, String cardNumber, int type) {
        this.style = style;
        this.type = type;
        this.title = title;
        this.bankName = bankName;
        this.cardNumber = cardNumber;
    }

    /**
     * 构造器
     * 
     * @param title
     *            标题
     * @param bankName
     *            银行名称
     */
    private BankCard(String title, String bankName, String cardNumber) {
        // Fixes style to 0 and type to 2.
        this(0, title, bankName, cardNumber, 2);
    }

    /**
     * The byte argument is ignored; it only selects this public constructor, which yields style 0
     * and type 2.
     */
    public BankCard(String title, String bankName, String cardNumber, byte unused) {
        this(title, bankName, cardNumber);
    }

    /**
     * Keeps style 0 and type 2 from the field initializers with null text fields; a card number
     * has to be present before getDisplayText is called.
     */
    public BankCard() {
        title = null;
        bankName = null;
        cardNumber = null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setErrorMessage(String errMsg) {
        errorMessage = errMsg;
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getDisplayText() {
        // Needs a non-null card number of at least four characters, or substring throws. For
        // 1234567812345678, style 0 gives the bank name, a space and 5678, while other styles give
        // 1234..5678.
        int length = cardNumber.length();
        if (0 == style) {
            return bankName + " " + cardNumber.substring(length - 4);
        } else {
            String text = cardNumber.substring(0, 4) + ".." + cardNumber.substring(length - 4);
            // The error text is appended inside red font markup only when it is non-empty; it
            // arrives through setErrorMessage.
            if (null != errorMessage && errorMessage.length() > 0) {
                text += String.format(" - <font color=\"#FF0000\">%s</font>", errorMessage);
            }
            return text;
        }
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return title + "," + bankName + "," + cardNumber;
    }

}
