/*
 * Holds one mutable static flag and two constant key strings.
 */
package com.zenbefen.android.factory.constant;

public class ShortVideoStyle8Constant {
    /**
     * This is a boxed Boolean, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Boolean isHiddenCollection;
    public static final String COLUMN_ID = "column_id";
    public final static String USER_ID = "userId";
}
