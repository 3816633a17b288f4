/*
 * Attribute paths under attrs/ that web pages read: navigation, a right-side close button, going
 * back on tab change, and the refresh button's bottom margin.
 */
package com.zenbefen.android.factory.constants;

/**
 * 网页需要的
 * */
public class WebModuleData {

	public static final String navigate = "attrs/navigate";
	public static final String navCloseImageBtnOnRight = "attrs/navCloseImageBtnOnRight";//导航条在右侧添加关闭按钮开关（隐藏导航字段下有效）    0不显示，1显示
	public static final String isTabChangeGoBack = "attrs/isTabChangeGoBack";
	public static final String webRefreshMarginBottom = "attrs/webRefreshMarginBottom";//由于菜单智能排序影响，在web模块底部设置刷新按钮需要的距离

}
