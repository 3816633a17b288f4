/*
 * Holds attribute keys for points-centre widget styling and for video direction.
 */
package com.zenbefen.android.factory.constants;

public class CompWidgetModuleData {
	public static final String integral_type            = "attrs//integral_type";
	//积分中心信息
	public static final String jifenCenterTopStyle      = "attrs//jifenCenterTopStyle";
	public static final String jinfenCenterListStyle    = "attrs//jinfenCenterListStyle";
	public static final String jifencenter_bg           = "attrs//jifencenter_bg";

	/**
	 * Unlike the keys above, this one uses a single slash after attrs.
	 */
	public final static String videoDirection = "attrs/videoDirection";
}
