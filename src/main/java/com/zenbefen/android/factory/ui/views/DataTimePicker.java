/*
 * Shows a date-time picker dialog through a chain of overloads. Each overload fills in a default
 * and passes the call on, ending in the seven-argument version. The defaults are a range of 5
 * years, type TYPE_YMDHM, untilToday false, and no message format or start date. That final
 * version configures a DatePickDialog and shows it, and the chosen date comes back only through
 * the OnSureLisener passed in.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.util.Date;

public class DataTimePicker {


	/**
	 * 显示日历控件
	 * @param context
	 * @param onSureLisener
	 */
	public static void showDataPicker(Context context, OnSureLisener onSureLisener) {
		showDataPicker(context, false, onSureLisener);
	}

	public static void showDataPicker(Context context, boolean untilToday, OnSureLisener onSureLisener) {
		showDataPicker(context, DateType.TYPE_YMDHM, untilToday, onSureLisener);
	}

	/**
	 * @param type 时间选择类型
	 */
	public static void showDataPicker(Context context, DateType type, boolean untilToday, OnSureLisener onSureLisener) {
		// Unless the caller says otherwise, the year range defaults to 5.
		showDataPicker(context, 5, type, untilToday, onSureLisener);
	}

	/**
	 * @param year 时间向前几年
	 */
	public static void showDataPicker(Context context, int year, DateType type, OnSureLisener onSureLisener) {
		showDataPicker(context, year, type, false, onSureLisener);
	}

	public static void showDataPicker(Context context, int year, DateType type, boolean untilToday, OnSureLisener onSureLisener) {
		showDataPicker(context, year, type, untilToday,null,onSureLisener,null);
	}

	public static void showDataPicker(Context context, int year, DateType type, String messageFormat, OnSureLisener onSureLisener) {
		showDataPicker(context, year, type, false,messageFormat,onSureLisener ,null);
	}

	/**
	 * @param year 时间向前几年
	 * @param messageFormat 显示样式
	 * @param startTime 日期选择开始时间
	 */
	public static void showDataPicker(Context context, int year, DateType type, String messageFormat,OnSureLisener onSureLisener,Date startTime ) {
		showDataPicker(context, year, type, false,messageFormat,onSureLisener,startTime);
	}
	public static void showDataPicker(Context context, int year, DateType type, boolean untilToday, String messageFormat, OnSureLisener onSureLisener,Date startTime) {
		DatePickDialog pd = new DatePickDialog(context);
		//设置开始日期
		if(startTime != null ){
			pd.setStartDate(startTime);
		}
		//设置年分
		if(year <= 0){
			year = 5;
		}
		pd.setYearLimt(year);
		//设置标题
		pd.setTitle("选择时间");
		//设置类型
		pd.setType(type);
		//设置消息体的显示格式，日期格式
		pd.setMessageFormat(messageFormat);
		//设置点击确定按钮回调
		pd.setOnChangeLisener(null);
		pd.setOnSureLisener(onSureLisener);
		pd.show();
	}
}
