/*
 * Extends ModuleData with the path of the navigation bar share-button switch.
 */
package com.zenbefen.android.factory.constants;

public class Weather1ModuleData extends ModuleData{
    public static final String isShowShareButton = "attrs/isShowShareButton";// 导航条是否显示分享按钮
}
