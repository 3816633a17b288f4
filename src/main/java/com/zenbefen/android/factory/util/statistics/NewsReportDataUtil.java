/*
 * Builds the key-value maps that describe statistics events: content views, shares, column, menu,
 * ad, push and web-page clicks, live rooms, login, launch and exit. In adStatistic and onTabClick,
 * the map is handed straight to HGLNewsReport.sendNewsReportWithDict. Most builders start from
 * getAppInfos, which snapshots device, network, location, install and user fields from Variable,
 * Util, DeviceUtils and SharedPreferenceService, and then add event keys such as op_type,
 * content_type, event_type and data_* fields. The tab name is read from the shared
 * ConfigureUtils.mAppList at Variable.CURRENT_MAIN_TAB_INDEX on each call, so results depend on
 * global state at call time. Every method is static and returns a new map, so callers may add or
 * replace keys before sending.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有新闻的接口统计放这里
 */
public class NewsReportDataUtil {
	public static final String MODULESIGN_LIVE = "live";
	public static final String MODULESIGN_SPOT = "spot";

	/**
	 * 用户打开APP首页时，获取需要上报的模块app_ids参数
	 * @param modulePath  模块访问路径  root/home1
	 * @param eleName  元素名称   模块名称
	 * @param module 模块标识（需要统计的模块为module，需要关联到某一条内容时，携带内容id）
	 * @param id 内容id  
	 * @param sid 站点id
	 */
	public static HashMap<String, Object> getModuleParams(Context context,
			String modulePath, String eleName, String module, String id,String sid) {

		// Inner payload for the module: module is always put, even when null, while id and site_id
		// are added only when they are non-empty.
		HashMap<String, Object> json = new HashMap<String, Object>();
		json.put("module", module);
		if (!TextUtils.isEmpty(id)) {
			json.put("id", id);
		}
		if (!TextUtils.isEmpty(sid)) {
			json.put("site_id", sid);
		}

		// The outer map gets no getAppInfos fields of its own; the app and device snapshot travels
		// inside data_content instead.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("op_type", "action_module_show");
		param.put("data_module_path", modulePath);
		param.put("data_column_name", eleName);
		// The inner map is serialized first and then wrapped by getModuleDataJson, so data_content
		// is a String holding nested JSON. For example, module "live", id "12" and an empty sid
		// give a data object with only module and id, placed under "data" beside customer_id,
		// appid, client and systemInfo.
		param.put("data_content", getModuleDataJson(context, JsonUtil.map2json(json)));
		return param;
	}

	/**
	 * 栏目进入参数
	 */
	public static HashMap<String, Object> getColumnParams(Context context,
			String column_id, String data_column_name, String data_title) {
		// Starts from the shared device and user snapshot; the event keys below are laid on top of
		// it, and a key with the same name would replace the snapshot's value.
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", String.valueOf(StatsEventType.click)); // click
		json.put("content_type", String.valueOf(StatsContentType.column)); // column
		json.put("event_type", String.valueOf(StatsActionType.menu_click)); // menu_click
		// Resolved at call time from the selected bottom tab, so it is "" when the tab list is not
		// loaded or the index is out of its range.
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		json.put("data_column_id", column_id); // 栏目id
		json.put("data_column_name", data_column_name); // 栏目名称
		// A fixed marker string, not derived from any argument.
		json.put("data_bundle_id", "regColumn"); // 给定义好的值 类型固定为：regColumn
		json.put("data_title", data_title); // 栏目标题（二级标题）
		return json;
	}

	/**
	 * 搜索参数
	 * 
	 * @param keyword
	 *            搜索关键字
	 */
	public static HashMap<String, Object> getSearchParams(Context context,
			String keyword) {
		// Unlike most builders, no data_tab_name is set here; the search term is carried only in
		// data_title.
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", String.valueOf(StatsEventType.click)); // click
		json.put("content_type", String.valueOf(StatsContentType.search));
		json.put("event_type", String.valueOf(StatsActionType.menu_click)); // menu_click
		json.put("data_title", keyword); // 搜索词
		return json;
	}

	/**
	 * 获取内容详情参数 BundleUtil.KEY_FROM (内容展示-page)
	 */
	public static HashMap<String, Object> getContentDataParams(Context context,
			ItemBaseBean data, String op_type) {
		// A null bean yields an empty map with no app fields and no op_type, rather than throwing.
		if (data == null) {
			return new HashMap<String, Object>();
		}
		HashMap<String, Object> json = getAppInfos(context);
		// op_type comes from the caller, so one builder serves several event kinds, while
		// content_type and event_type stay fixed at content and page.
		json.put("op_type", op_type);
		json.put("content_type", String.valueOf(StatsContentType.content)); // content_type

		json.put("event_type", String.valueOf(StatsActionType.page)); // action_type
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		json.put("site_id", data.getSite_id()); // 站点id
		json.put("data_content_id", data.getId()); // 内容id
		json.put("data_content_fromid", data.getContent_fromid()); // 内容来源id
		json.put("data_title", data.getTitle()); // 内容标题（二级标题）
		json.put("data_publish_time", data.getPublish_time()); // 文章发稿时间
		json.put("data_column_id", data.getColumn_id()); // 所属栏目id
		json.put("data_column_name", data.getColumn_name()); // 所属栏目名称
		json.put("data_bundle_id", data.getBundle_id()); // bundleId
		json.put("module_id", data.getModule_id()); // 入口 BundleUtil.KEY_FROM (内容展示-page)
		// create_time is whole seconds since the epoch as a String; integer division truncates, so
		// 1234567 ms becomes "1234".
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		// Here share_url is the bean's content URL; the CloudStatisticsShareBean overload uses its
		// share URL instead.
		json.put("share_url", data.getContent_url()); // 分享链接

		json.put("trs_third_id", data.getTrsThirdId());
		json.put("info_editor", data.getEditor());// 内容编辑
		json.put("info_author", data.getAuthorInfo());// 内容作者
		json.put("origin_id", data.getOrigin_id());
		json.put("keywords", data.getKeywords());// 内容关键字
		return json;
	}
	
	
	/**
	 * 获取内容详情参数 BundleUtil.KEY_FROM (内容展示-page)
	 */
	public static HashMap<String, Object> getContentDataParams(Context context,
			CloudStatisticsShareBean data, String op_type) {
		// As in the ItemBaseBean overload, a null bean returns an empty map.
		if (data == null) {
			return new HashMap<String, Object>();
		}
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", op_type);
		json.put("content_type", String.valueOf(StatsContentType.content)); // content_type

		json.put("event_type", String.valueOf(StatsActionType.page)); // action_type
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		// The comment text is attached only when op_type equals the string form of
		// StatsEventType.comment; for any other op_type the key is absent.
		if(TextUtils.equals(op_type, String.valueOf(StatsEventType.comment))) {
			json.put("data_comment_content", data.getCommentContent()); // 评论内容
		}
		json.put("site_id", data.getSite_id()); // 站点id
		json.put("source_id", data.getSource_id());
		json.put("data_content_id", data.getContent_id()); // 内容id
		// The push record id is taken from the bean's rid.
		json.put("data_content_push_id", data.getRid());//推送内容id
		json.put("data_content_fromid", data.getContent_fromid()); // 内容来源id
		json.put("data_title", data.getTitle()); // 内容标题（二级标题）
		json.put("data_publish_time", data.getPublish_time()); // 文章发稿时间
		json.put("data_column_id", data.getColumn_id()); // 所属栏目id
		json.put("data_column_name", data.getColumn_name()); // 所属栏目名称
		json.put("data_bundle_id", data.getBundle_id()); // bundleId
		json.put("module_id", data.getModule_id()); // 入口 BundleUtil.KEY_FROM (内容展示-page)
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		json.put("share_url", data.getShareUrl()); // 分享链接

		json.put("trs_third_id", data.getTrsThirdId());
		json.put("info_editor", data.getInfo_editor());// 内容编辑
		json.put("info_author", data.getInfo_author());// 内容作者
		json.put("origin_id", data.getOrigin_id());
		json.put("keywords", data.getKeywords());// 内容关键字
		
		// Records whether this event marks entering or leaving the content page, as the bean
		// reports it.
		json.put("data_enter_exit_page", data.getEnterExitype());//内容进入退出类型
		// is_audio is only ever "1" or absent; non-audio content sends no key at all.
		if(data.isAudio()) {
			json.put("is_audio", "1");
		}
		return json;
	}

	
	public static HashMap<String, Object> getContentShareParams(Context context,
			CloudStatisticsShareBean data, String shareType) {
		if (data == null) {
			return new HashMap<String, Object>();
		}
		HashMap<String, Object> json = getAppInfos(context);
		// op_type is fixed to share, so the caller supplies only the share channel.
		json.put("op_type", String.valueOf(StatsEventType.share)); // share
		json.put("content_type", String.valueOf(StatsContentType.content)); // content

		json.put("event_type", String.valueOf(StatsActionType.page)); // action_type
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		// Only the exact spellings "FaceBook" and "LINE" are lowercased; any other value,
		// including other casings or null, is stored unchanged. For example, "LINE" becomes
		// "line", but "Line" stays "Line".
		if(TextUtils.equals("FaceBook", shareType)) {
			json.put("share_type", "facebook"); // 分享方式
		}else if(TextUtils.equals("LINE", shareType)) {
			json.put("share_type", "line"); // 分享方式
		}else {
			json.put("share_type", shareType); // 分享方式
		}
		json.put("share_url", data.getShareUrl()); // 分享链接
		json.put("site_id", data.getSite_id()); // 站点id
		json.put("data_content_id", data.getContent_id()); // 内容id
		json.put("data_content_push_id", data.getRid());//推送内容id
		json.put("data_content_fromid", data.getContent_fromid()); // 内容来源id

		json.put("data_title", data.getTitle()); // 内容标题（二级标题）
		json.put("data_publish_time", data.getPublish_time()); // 文章发稿时间
		json.put("data_column_id", data.getColumn_id()); // 所属栏目id
		json.put("data_column_name", data.getColumn_name()); // 所属栏目名称
		json.put("data_bundle_id", data.getBundle_id()); // bundleId
		json.put("module_id", data.getModule_id()); // 入口 BundleUtil.KEY_FROM (内容展示-page)
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间

		json.put("info_editor", data.getInfo_editor());// 内容编辑
		json.put("info_author", data.getInfo_author());// 内容作者
		json.put("origin_id", data.getOrigin_id());
		json.put("keywords", data.getKeywords());// 内容关键字
		return json;
	}

	/**
	 * Slider click for a SliderDataBean: the same shape as a content click with op_type click, but
	 * with no share_url, editor, author or keyword fields.
	 */
	public static HashMap<String, Object> getSliderDataParams(Context context,
			SliderDataBean data) {
		if (data == null) {
			return new HashMap<String, Object>();
		}
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", String.valueOf(StatsEventType.click)); // click
		json.put("content_type", String.valueOf(StatsContentType.content)); // content

		json.put("event_type", String.valueOf(StatsActionType.page)); // page
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		json.put("site_id", data.getSite_id()); // 站点id
		json.put("data_content_id", data.getId()); // 内容id
		json.put("data_content_fromid", data.getContent_fromid()); // 内容来源id

		json.put("data_title", data.getTitle()); // 内容标题（二级标题）
		json.put("data_publish_time", data.getPublish_time()); // 文章发稿时间
		json.put("data_column_id", data.getColumn_id()); // 所属栏目id
		json.put("data_column_name", data.getColumn_name()); // 所属栏目名称
		json.put("data_bundle_id", data.getBundle_id()); // bundleId
		json.put("module_id", data.getModule_id()); // 入口 BundleUtil.KEY_FROM (内容展示-page)
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		return json;
	}

	/**
	 * The ItemBaseBean overload matches the SliderDataBean one, and also adds share_url from the
	 * bean's content URL.
	 */
	public static HashMap<String, Object> getSliderDataParams(Context context,
			ItemBaseBean data) {
		if (data == null) {
			return new HashMap<String, Object>();
		}
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", String.valueOf(StatsEventType.click)); // click
		json.put("content_type", String.valueOf(StatsContentType.content)); // content

		json.put("event_type", String.valueOf(StatsActionType.page)); // page
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		json.put("site_id", data.getSite_id()); // 站点id
		json.put("data_content_id", data.getId()); // 内容id
		json.put("data_content_fromid", data.getContent_fromid()); // 内容来源id

		json.put("data_title", data.getTitle()); // 内容标题（二级标题）
		json.put("data_publish_time", data.getPublish_time()); // 文章发稿时间
		json.put("data_column_id", data.getColumn_id()); // 所属栏目id
		json.put("data_column_name", data.getColumn_name()); // 所属栏目名称
		json.put("data_bundle_id", data.getBundle_id()); // bundleId
		json.put("module_id", data.getModule_id()); // 入口 BundleUtil.KEY_FROM (内容展示-page)
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		json.put("share_url", data.getContent_url()); // 分享链接
		return json;
	}

	public static HashMap<String, Object> getDefaultContentParams(
			Context context, CloudStatisticsShareBean data, String opType) {
		// data is dereferenced without a null check here, so callers must pass a non-null bean.
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", opType);
		// content_type is the literal "default" rather than a StatsContentType value.
		json.put("content_type", "default"); // default

		json.put("event_type", String.valueOf(StatsActionType.page)); // page
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		// The id comes from getId(), not from getContent_id() as in the other
		// CloudStatisticsShareBean builders.
		json.put("data_content_id", data.getId()); // 内容id
		json.put("data_publish_time", data.getPublish_time()); // 文章发稿时间
		String column_id = data.getColumn_id();
		if (!TextUtils.isEmpty(column_id)) {
			json.put("data_column_id", column_id); // 所属栏目id
		}
		// data_column_name is gated on column_id, not on the name. A non-empty id with a null name
		// still writes the key, and an empty id drops both keys.
		if (!TextUtils.isEmpty(column_id)) {
			json.put("data_column_name", data.getColumn_name()); // 所属栏目名称
		}
		json.put("data_title", data.getTitle()); // 内容标题（二级标题）
		json.put("data_bundle_id", data.getBundle_id()); // bundleId
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		json.put("share_url", data.getShareUrl()); // 分享链接
		json.put("info_editor", data.getInfo_editor());// 内容编辑
		json.put("info_author", data.getInfo_author());// 内容作者
		json.put("origin_id", data.getOrigin_id());
		json.put("keywords", data.getKeywords());// 内容关键字
		return json;
	}

	/**
	 * 获取直播统计参数 当BundleUtil.KEY_FROM为直播时(直播详情页,展示直播页面参数)
	 */
	public static HashMap<String, Object> getLiveContentParams(Context context,
			CloudStatisticsShareBean data, String op_type) {
		// Delegates to the twelve-argument getDuraContentParams with the bean's own content type
		// and share URL, so op_type "duration" with a non-empty data num also records data_num.
		if (data != null) {
			return getDuraContentParams(context, data.getSite_id(),
					data.getId(), data.getContent_fromid(), data.getTitle(),
					data.getColumn_id(), data.getColumn_name(),
					data.getBundle_id(), op_type, data.getData_num(),
					data.getContent_type(), data.getShareUrl());
		} else {
			return new HashMap<String, Object>();
		}
	}

	

	/**
	 * 持续时间统计参数
	 */
	private static HashMap<String, Object> getDuraContentParams(
			Context context, String site_id, String content_id,
			String fromid, String title, String column_id, String column_name,
			String bundle_id, String op_type, String data_num,
			String content_type) {
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", op_type);
		json.put("content_type", content_type); // content_type

		json.put("event_type", String.valueOf(StatsActionType.page)); // action_type
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		json.put("site_id", site_id); // 站点id
		json.put("data_content_id", content_id); // 内容id
		json.put("data_content_fromid", fromid); // 内容来源id

		json.put("data_title", title); // 内容标题（二级标题）

		json.put("data_column_id", column_id); // 所属栏目id
		json.put("data_column_name", column_name); // 所属栏目名称
		json.put("data_bundle_id", bundle_id); // bundleId

		if (!TextUtils.isEmpty(data_num)
				&& TextUtils.equals("duration", op_type)) {
			json.put("data_num", data_num); // 时间，格式为秒（不足一秒的四舍五入）
		}
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		
		return json;
	}

	/**
	 * 持续时间统计参数
	 */
	private static HashMap<String, Object> getDuraContentParams(Context context,
			String site_id, String content_id, String fromid, String title,
			String column_id, String column_name, String bundle_id,
			String op_type, String data_num, String content_type,
			String shareUrl) {
		// Flat copy of the given fields over the app snapshot; only data_num is conditional, and
		// share_url is always written, even when null.
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", op_type);
		json.put("content_type", content_type); // content_type

		json.put("event_type", String.valueOf(StatsActionType.page)); // action_type
		json.put("data_tab_name", getCurrentTabName()); // 菜单名称（一级标题）
		json.put("site_id", site_id); // 站点id
		json.put("data_content_id", content_id); // 内容id
		json.put("data_content_fromid", fromid); // 内容来源id

		json.put("data_title", title); // 内容标题（二级标题）

		json.put("data_column_id", column_id); // 所属栏目id
		json.put("data_column_name", column_name); // 所属栏目名称
		json.put("data_bundle_id", bundle_id); // bundleId

		// data_num is written only when op_type is exactly "duration" and data_num is non-empty.
		// For example, op_type "duration" with "37" gives data_num "37", while op_type "click"
		// with "37" leaves it out.
		if (!TextUtils.isEmpty(data_num)
				&& TextUtils.equals("duration", op_type)) {
			json.put("data_num", data_num); // 时间，格式为秒（不足一秒的四舍五入）
		}
		json.put("create_time", (System.currentTimeMillis() / 1000) + ""); // 创建时间
		json.put("share_url", shareUrl); // 分享链接
		return json;
	}


	/**
	 * 推送内容参数
	 */
	public static HashMap<String, Object> getPushNoticeParams(Context context,
			String push_id, String title, String data_content,
			String data_url) {
		// push_id is written twice, as data_content_id and data_content_push_id. No event_type or
		// tab name is set for pushes.
		HashMap<String, Object> push = getAppInfos(context);
		push.put("op_type", String.valueOf(StatsEventType.click));
		push.put("content_type", String.valueOf(StatsContentType.push)); // push
		push.put("data_content_id", push_id); // 推送记录ID
		push.put("data_title", title); // 推送标题
		push.put("data_content", data_content); // 推送内容
		push.put("web_url", data_url); // web链接地址
		push.put("data_content_push_id", push_id); // 推送记录ID
		return push;
	}

	/**
	 * 调用自定义的WEB页面参数
	 * 
	 * @param name
	 *            打开地址的名称
	 * @param url
	 *            调用的url
	 */
	public static HashMap<String, Object> getWebParams(Context context,
			String name, String url) {
		HashMap<String, Object> wetam = getAppInfos(context);
		wetam.put("op_type", String.valueOf(StatsEventType.click));
		// A custom web page opened from a menu is typed as menu, while getWebParamsForH5 types its
		// page as webpage.
		wetam.put("content_type", String.valueOf(StatsContentType.menu)); // menu
		wetam.put("event_type", String.valueOf(StatsActionType.page)); // page

		wetam.put("data_tab_name", getCurrentTabName()); // 打开地址的菜单名称（一级标题）
		wetam.put("data_title", name); // 打开地址的名称（二级标题）
		wetam.put("web_url", url); // 打开的url地址
		return wetam;
	}

	/**
	 * 调用自定义的的WEB页面参数 http/https
	 */
	public static HashMap<String, Object> getWebParamsForH5(Context context,
			String title, String content_url) {
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", String.valueOf(StatsEventType.click));
		json.put("content_type", String.valueOf(StatsContentType.webpage)); // webpage
		json.put("event_type", String.valueOf(StatsActionType.page)); // page

		json.put("data_tab_name", getCurrentTabName()); // 打开地址的菜单名称（一级标题）
		json.put("data_title", title); // 打开地址的名称（二级标题）
		// The same URL fills both web_url and share_url, so a receiver reading either key gets the
		// opened address.
		json.put("web_url", content_url); // 打开的url地址
		json.put("share_url", content_url); // 打开的url地址
		return json;
	}

	public static void adStatistic(Context context, String event_type,
			String data_content_id, String data_content_fromid,
			String data_column_id, String data_column_name,
			String data_publish_time, String data_title) {
		// Builds the ad map, which defaults to op_type click, and then sends it at once instead of
		// returning it.
		HashMap<String, Object> params = getAdContentParams(context,
				data_content_id, data_content_fromid, data_column_id,
				data_column_name, data_publish_time, data_title);
		// Only the exact value "1" turns the event into an exposure by replacing op_type with
		// show; any other value, including null, keeps the click.
		if (TextUtils.equals(event_type, "1")) {
			params.put("op_type", String.valueOf(StatsEventType.show)); // 曝光
		}
		// The send happens after the optional override, so the override must stay above this call
		// to take effect.
		HGLNewsReport.sendNewsReportWithDict(params);
	}

	public static HashMap<String, Object> getAdContentParams(Context context,
			String data_content_id, String data_content_fromid,
			String data_column_id, String data_column_name,
			String data_publish_time, String data_title) {
		// Ad events reuse the content type and the menu_click event_type, and are told apart by
		// the fixed "adv" bundle and module values below.
		HashMap<String, Object> json = getAppInfos(context);
		json.put("op_type", String.valueOf(StatsEventType.click)); // 内容点击
		json.put("content_type", String.valueOf(StatsContentType.content)); // content

		json.put("event_type", String.valueOf(StatsActionType.menu_click)); // menu_click
		json.put("data_tab_name", getCurrentTabName()); // 当前栏目名称
		json.put("data_content_id", data_content_id); // 广告id
		json.put("data_content_fromid", data_content_fromid); // 广告fromId
		json.put("data_column_id", data_column_id); // 当前栏目id
		json.put("data_column_name", data_column_name); // 当前栏目名称
		json.put("data_publish_time", data_publish_time); // 文章发稿时间
		json.put("data_bundle_id", "adv"); // 传值为“adv”
		json.put("data_title", data_title); // 广告标题（二级标题）
		json.put("module_id", "adv"); // 服务参数 入口 （adv是广告进入）
		// Logs the full serialized map on every call, including the device and user fields from
		// getAppInfos.
		LogUtil.i("report", "埋点数据=" + JsonUtil.map2json(json));
		return json;
	}

	public static HashMap<String, Object> getAdActionParams(Context context,
			String catName, String title, String url) {
		// Starts from an empty map, not getAppInfos, so only these six keys are sent. The tab name
		// comes from the caller's catName rather than getCurrentTabName.
		HashMap<String, Object> json = new HashMap<String, Object>();
		json.put("op_type", String.valueOf(StatsEventType.click)); // click
		json.put("content_type", String.valueOf(StatsContentType.content)); // content
		json.put("event_type", String.valueOf(StatsActionType.menu_click)); // menu_click
		json.put("data_tab_name", catName); // 菜单名称（一级标题）
		json.put("data_title", title); // 内容标题（二级标题）
		json.put("share_url", url); // 分享链接
		return json;
	}

	/**
	 * @param data_json
	 *            功能模块点击传值
	 */
	private static String getModuleDataJson(Context context, String data_json) {
		// Concatenates the JSON by hand so that data_json, which the caller has already
		// serialized, is inserted verbatim as the "data" object. The caller must therefore pass
		// well-formed JSON, or the whole string is malformed.
		HashMap<String, Object> params = getAppInfos(context);

		StringBuilder json2 = new StringBuilder();
		json2.append("{");
		// Keys and scalar values go through JsonUtil.object2json, while the systemInfo and data
		// keys are written as literal quoted strings.
		json2.append(JsonUtil.object2json("customer_id"));
		json2.append(":");
		json2.append(JsonUtil.object2json(Variable.CUSTOMER_ID));
		json2.append(",");

		json2.append(JsonUtil.object2json("appid"));
		json2.append(":");
		json2.append(JsonUtil.object2json(Variable.ANDROID_ID));
		json2.append(",");

		json2.append(JsonUtil.object2json("client"));
		json2.append(":");
		json2.append(JsonUtil.object2json("Android"));
		json2.append(",");

		json2.append("\"systemInfo\"");
		json2.append(":");
		// systemInfo holds the full getAppInfos snapshot, so customer_id and appid appear both
		// here and at the top level.
		json2.append(JsonUtil.map2json(params));
		json2.append(",");
		json2.append("\"data\"");
		json2.append(":");

		json2.append(data_json);
		json2.append("}");
		LogUtil.i("统计上传的参数:" + json2.toString());
		return json2.toString();
	}

	public static HashMap<String, Object> getAppInfos(Context context) {
		// Reads global state fresh on every call, so login, network and location changes show up
		// in the next event without any cache to clear.
		HashMap<String, Object> appInfos = new HashMap<String, Object>();
		appInfos.put("ip", Variable.NET_IP);
		appInfos.put("device_token",
				Util.getDeviceToken(context));
		appInfos.put("customer_id", Variable.CUSTOMER_ID);
		appInfos.put("customer_id_2", Variable.CHILD_CUSTOMER_ID);
		appInfos.put("appid", Variable.ANDROID_ID);
		appInfos.put("system", Util.getSystem());
		appInfos.put("types", Util.getTypes());
		appInfos.put("debug", Util.getDebug());
		appInfos.put("program_type", "Android");
		appInfos.put("program_version",
				Util.getVersionName(context));
		appInfos.put("program_name",
				Util.getProgramName(context));
		// A fixed value, not taken from any location setting.
		appInfos.put("ugps_type", "1");

		// Longitude and latitude are read from shared preferences with "" as the default, so they
		// are empty strings until something stores them.
		appInfos.put("long", SharedPreferenceService
				.getInstance(context).get("longitude", ""));
		appInfos.put("lati", SharedPreferenceService
				.getInstance(context).get("latitude", ""));
		appInfos.put("phone_num", Variable.SETTING_USER_MOBILE);
		// On first install the value is the String "1"; otherwise it is the Integer 2 on a first
		// open and the Integer 0 after that, so the value type differs between branches.
		if (Variable.IS_FIRST_INSTAL) {
			appInfos.put("insta", "1");
		} else {
			appInfos.put("insta", Variable.IS_FIRST_OPEN ? 2 : 0);
		}

		// Only two values are possible: any state where Util.isWifiActive returns false is
		// reported as CellNetwork.
		if (Util.isWifiActive(context)) {
			appInfos.put("network", "WiFi");
		} else {
			appInfos.put("network", "CellNetwork");
		}
		// member_id and user_id both carry Variable.SETTING_USER_ID, so they always match.
		appInfos.put("member_id", Variable.SETTING_USER_ID);
		appInfos.put("client_type", "android");
		appInfos.put("user_id", Variable.SETTING_USER_ID);
		appInfos.put("user_name", Variable.SETTING_USER_NAME);
		
		appInfos.put("mac", DeviceUtils.getMacAddress());
		appInfos.put("in_ip", DeviceUtils.getPhoneIP(context));
		return appInfos;
	}
	/**
	 * 获取当前tab的名字  为了防止特殊情况的下标访问越界 增加的相应的容错
	 */
	public static String getCurrentTabName() {
		// Returns "" when mAppList is null, when the index is not below its size, or when the
		// entry at that index is null. For example, index 3 on a three-entry list gives "".
		String tabName = "";
		int indexTemp = Variable.CURRENT_MAIN_TAB_INDEX;
		if (ConfigureUtils.mAppList != null && indexTemp < ConfigureUtils.mAppList.size()) {
			ModuleBean currentModuleBean = ConfigureUtils.mAppList.get(indexTemp);
			if (currentModuleBean != null) {
				tabName = ConfigureUtils.mAppList.get(indexTemp).getName();
			}
		}
		return tabName;
	}

	/**
	 * 获取当前模块的名字
	 */
	public static String getColumnNameBySign(String sign) {
		// Returns "" when ConfigureUtils finds no module for the sign, so callers never receive
		// null.
		ModuleBean moduleBean = ConfigureUtils.getModuleBeanBySign(sign);
		return moduleBean == null ? "" : moduleBean.getName();
	}

	/**
	 * 获取ip
	 */
	private static String GetNetIp() {
		String cip = "";
		try {
			URL infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
			HttpURLConnection connection = (HttpURLConnection) infoUrl
					.openConnection();
			if (connection.getResponseCode() == 200) {
				InputStream inStream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "utf-8"));
				StringBuilder clientInfo = new StringBuilder();
				// the line variable is reused for the result, so it is null if parsing fails
				while ((cip = reader.readLine()) != null) {
					clientInfo.append(cip + "\n");
				}
				inStream.close();
				String json = clientInfo.substring(
						clientInfo.indexOf("{"),
						clientInfo.indexOf("}") + 1);
				if (json != null) {
					try {
						cip = new JSONObject(json).optString("cip");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cip;
	}

	/**
	 * 底部菜单点击事件
	 */
	public static void onTabClick(String title) {
		// Sends at once a map holding only event_type menu_click and the given title, with no
		// op_type and no app fields.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("event_type", String.valueOf(StatsActionType.menu_click));
		params.put("data_tab_name", title);
		HGLNewsReport.sendNewsReportWithDict(params);
	}

	/**
	 * 获取菜单点击事件的参数
	 */
	public static HashMap<String, Object> getMenuActionParams(Context cxt,
			String catName, String event) {
		// An empty base map, so no device fields are sent. data_column_name is added only for a
		// non-empty catName, while data_title is always put, even when null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("op_type", String.valueOf(StatsEventType.click));
		params.put("content_type", String.valueOf(StatsContentType.menu));
		params.put("event_type", String.valueOf(StatsActionType.menu_click));
		params.put("data_tab_name", getCurrentTabName());
		if (!TextUtils.isEmpty(catName)) {
			params.put("data_column_name", catName);
		}
		params.put("data_title", event);
		return params;
	}

	/**
	 * 获取页面点击事件的参数
	 */
	public static HashMap<String, Object> getPageActionParams(Context cxt,
			String catName, String event, String value) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("op_type", String.valueOf(StatsEventType.click));
		params.put("content_type", String.valueOf(StatsContentType.content));
		params.put("event_type", String.valueOf(StatsActionType.page));
		params.put("data_tab_name", getCurrentTabName());
		if (!TextUtils.isEmpty(catName)) {
			params.put("data_column_name", catName);
		}
		params.put("data_title", event);
		// share_url is added only when value is non-empty; otherwise the key is absent rather than
		// empty.
		if (!TextUtils.isEmpty(value)) {
			params.put("share_url", value);
		}
		return params;
	}

	/**
	 * 获取新闻点击事件的参数
	 */
	public static HashMap<String, Object> getNewsActionParams(String siteId,
			String newsId, String title, String url) {
		// A news click is typed as a column event with menu_click, and all four arguments are
		// stored exactly as given.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("op_type", String.valueOf(StatsEventType.click));
		params.put("content_type", String.valueOf(StatsContentType.column));
		params.put("event_type", String.valueOf(StatsActionType.menu_click));
		params.put("data_tab_name", getCurrentTabName());
		params.put("site_id", siteId);
		params.put("data_content_id", newsId);
		params.put("data_title", title);
		params.put("share_url", url);
		return params;
	}

	public static HashMap<String, Object> getContentDataByCode(Context context,
			String event_code, CloudStatisticsShareBean data, String op_type) {
		if (data == null) {
			return new HashMap<String, Object>();
		}
		// Reuses the CloudStatisticsShareBean overload and adds event_code on top. A null bean
		// returns before that, so the empty map has no event_code.
		HashMap<String, Object> params = getContentDataParams(context, data,
				op_type);
		if (params != null) {
			params.put("event_code", event_code);
		}
		return params;
	}

	public static HashMap<String, Object> getContentDataByCode(Context context,
			String event_code, ItemBaseBean data, String op_type) {
		if (data == null) {
			return new HashMap<String, Object>();
		}
		// Same flow for ItemBaseBean: full content fields from getContentDataParams, plus
		// event_code.
		HashMap<String, Object> params = getContentDataParams(context, data,
				op_type);
		if (params != null) {
			params.put("event_code", event_code);
		}
		return params;
	}

	public static HashMap<String, Object> getLoginParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// user_id is included only while MemberManager reports a logged-in user; otherwise the map
		// holds only event_type.
		params.put("event_type", String.valueOf(StatsActionType.login));
		if (MemberManager.isUserLogin()) {
			params.put("user_id", Variable.SETTING_USER_ID);
		}
		return params;
	}
	
	public static HashMap<String, Object> getLauncherParams(Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Launch uses the same login event_type as getLoginParams. It adds version_name from
		// preferences (default ""), a device uuid from DeviceUtils, and longitude and latitude
		// from Variable under the StatsConstants keys.
		params.put("event_type", String.valueOf(StatsActionType.login));
		if(SharedPreferenceService.getInstance(context) != null) {
			params.put("version_name",
							SharedPreferenceService.getInstance(context).get(
									Constants.VERSION_NAME, ""));
		}
		if (MemberManager.isUserLogin()) {
			params.put("user_id", Variable.SETTING_USER_ID);
		}
		params.put("uuid", DeviceUtils.getUniqueDeviceId());
		params.put(StatsConstants.KEY_DATA_LNG, Variable.LNG);
		params.put(StatsConstants.KEY_DATA_LAT, Variable.LAT);
		return params;
	}

	public static HashMap<String, Object> getAppExitParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// App exit takes its event_type from StatsEventType.appexit, while the other event_type
		// values here come from StatsActionType.
		params.put("event_type", String.valueOf(StatsEventType.appexit));
		return params;
	}

	public static HashMap<String, Object> getContributeParams(
			String contribute_id, String title) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A contribution is a page event carrying only its id and title, with no app fields.
		params.put("event_type", String.valueOf(StatsActionType.page));
		params.put("content_type", String.valueOf(StatsContentType.contribute));
		params.put("data_content_id", contribute_id);
		params.put("data_title", title);
		return params;
	}
	/**
	 * 频道直播统计参数
	 */
	public static HashMap<String, Object> getChannelLiveParams(
			String id, String title, String time) {
		// The time argument is stored unchanged as data_heart_len; getActivityLiveParams builds
		// the same map with content_type activity_live instead.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("event_type", String.valueOf(StatsActionType.page));
		params.put("content_type", String.valueOf(StatsContentType.channel_live));
		params.put("data_content_id", id);
		params.put("data_title", title);
		params.put("data_heart_len", time);
		return params;
	}
	
	/**
	 * 活动直播统计参数
	 */
	public static HashMap<String, Object> getActivityLiveParams(
			String id, String title, String time) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("event_type", String.valueOf(StatsActionType.page));
		params.put("content_type", String.valueOf(StatsContentType.activity_live));
		params.put("data_content_id", id);
		params.put("data_title", title);
		params.put("data_heart_len", time);
		return params;
	}
	
	/**
	 * 退出直播间
	 */
	public static HashMap<String, Object> getExitPlayParams() {
		// Leaving a live room sends only event_type page and content_type exit_play, with no
		// content id or app fields.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("event_type", String.valueOf(StatsActionType.page));
		params.put("content_type", String.valueOf(StatsContentType.exit_play));
		return params;
	}
}
