/*
 * Holds layout type codes as strings, a subscribe-list key, and field-name strings for subject
 * records.
 */
package com.zenbefen.android.factory.constants;

/**
 * The layout codes are the strings "1", "2" and "3", so compare them with equals against text, not
 * against integers.
 */
public class Harvest5Constants {
    /**
     * 线性布局
     */
    public static final String Linear_Layout = "1";//线性布局
    /**
     * 网格布局
     */
    public static final String Grid_Layout = "2";
    /**
     * apps布局
     */
    public static final String Apps_Layout = "3";

    // 专题搜索接口
    public static final String ModHarvestStyle5SubscribeList = "ModHarvestStyle5SubscribeList";
    //专题对象字段
    public static final String NAME = "name";
    /**
     * This holds the same text, column_id, as ShortVideoStyle8Constant.COLUMN_ID.
     */
    public static final String COLUMN_ID = "column_id";
    public static final String ID = "id";
    public static final String SITE_ID = "site_id";
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String HAS_MEMBER = "has_member";
    public static final String TYPE_ID = "type_id";
    public static final String SORT_ID = "sort_id";
}
