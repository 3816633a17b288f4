package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One entry of a short video's roll list (ShortVideo8Bean.rollList). The list is only carried
 * on the bean; no caller reads fields of its entries.
 */
public class NewsRollBean implements Serializable {
}
