/*
 * Contract for what the card list reads from a card (title, number, row text, style and type),
 * plus a setter for an error message.
 */
package com.unionpay.mobile.android.model;

/**
 * A card that the card list shows (BankCard is one).
 */
public interface CardInfo {

    String getTitle();

    void setErrorMessage(String errMsg);

    String getCardNumber();

    /**
     * The text of the card's row; it may hold HTML, which ListItemView renders.
     */
    String getDisplayText();

    int getStyle();

    int getType();
}
