package com.zenbefen.android.factory.bean;

/**
 * The QR code picture of an exchange order (a picture like the goods' index picture).
 */
public class ExchangeQRCodeBean extends GoldMallIndexpicBean {
}
