/*
 * Holds string keys for home hot words and home columns, and for the twenty-four and day column
 * and content-list requests.
 */
package com.zenbefen.android.factory.constant;

public class Mix12Api {

	public static final  String  get_home_hot_words  = "get_home_hot_words";
	public static final  String  get_home_columns  = "get_home_columns";
	public static final  String  dataList  = "";

	/**
	 * The value lacks the get_ prefix that the field name has: it reads twenty_four_column.
	 */
	public static final  String  get_twenty_four_column  = "twenty_four_column";
	public static final  String  get_twenty_four_content_list  = "get_twenty_four_content_list";

	public static final  String  get_day_column  = "get_day_column";
	public static final  String  get_day_content_list  = "get_day_content_list";

}
