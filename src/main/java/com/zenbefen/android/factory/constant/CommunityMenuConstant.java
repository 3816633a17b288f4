/*
 * Holds one integer code for the community filter menu.
 */
package com.zenbefen.android.factory.constant;

public class CommunityMenuConstant {

    /**
     * 筛选菜单
     */
    public static final int MENU_FILTER = 9;


}
