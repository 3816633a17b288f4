package com.zenbefen.android.factory.util.extend;

/**
 * The extra data kept with a collected entry (User19CollectBean.getExtra).
 */
public class ExtendDBBean {
}
