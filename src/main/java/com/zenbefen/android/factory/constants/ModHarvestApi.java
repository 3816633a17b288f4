/*
 * Builds request URLs by passing the caller's parameter map and one of the string keys declared
 * here to ConfigureUtils.getUrl; the two-map overloads also forward an extra map as a third
 * argument. getUpdateNumData is the only method that does more. It builds the update-count URL,
 * appends the last_time read from SharedPreferenceService under harvest_time, and sends the
 * request through DataRequestUtil. It then turns the reply's data.total into a success or dismiss
 * call on UpdateNumListener. The class keeps no state, and every method in it is static.
 */
package com.zenbefen.android.factory.constants;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

import org.json.JSONObject;

public class ModHarvestApi {

	/**
	 * Each key is handed unchanged as the second argument of ConfigureUtils.getUrl. The values mix
	 * snake_case and camelCase, as in har_newsMap and har_getProvince_list, so editing the text of
	 * any value changes which entry is requested.
	 */
	public static final String HAR_SUBSCRIBE = "har_subscribe";
	public static final String HAR_SUBSCRIBE_LIST = "har_subscribe_list";
	public static final String HAR_CONTENT_LIST = "har_content_list";
	public static final String HAR_SUBSCRIBE_COLUMN = "har_subscribe_column";
	public static final String HAR_SUBSCRIBE_TOPLIST = "har_subscribe_toplist";
	public static final String HAR_NEWS_LIST = "har_news_list";
	public static final String HAR_NEWS_LIST_HOT = "har_news_list_hot";
	public static final String HAR_NEWS_MAP = "har_newsMap";
	public static final String HAR_MY_SUBSCRIBE = "har_mySubscribe";
	public static final String HAR_TO_SUBSCRIBE = "har_to_subscribe";
	public static final String HAR_PROVINCE_DETAIL = "har_province_detail";

	public static final String HAR_GET_PROVINCE_LIST = "har_getProvince_list";
	public static final String GET_SECOND_SUBSCRIBE = "getSecondSubscribe";
	public static final String HAR_FOCUS_PROVINCE = "har_focusProvince";
	/**
	 * The field name and its key text differ here: HAR_MYSUBSCRIBECOLUMN holds
	 * har_getmysubscribecolumn, and only the string reaches getUrl.
	 */
	public static final String HAR_MYSUBSCRIBECOLUMN = "har_getmysubscribecolumn";
	public static final String DETAIL_SHARE_CARD = "subscribe_detail_share_card";
	public static final String HAR_QRCODE = "har_qrcode";
	public static final String DETAIL_URL = "detail_url";
	public static final String SUBSCRIBE_INDEX = "subscribe_index";    // 首页
	public static final String SUBSCRIBE_APPS_LIST = "subscribe_apps_list";   // 订阅号 全部应用
	public static final String JOIN_SUBSCRIBE_MEMBER = "join_subscribe_member";   // 加入与退出订阅号
	public static final String SUBSCRIBE_UPDATE_NUM = "subscribeUpdateNum";   //  查看更新数字
	public static final String RECOMMEND = "recommend";  //  关注推荐号
	public static final String SUBSCRIBE_MEMBER_LIST = "subscribe_member_list";
	public static final String ORDER_LIST = "orderList";
	public static final String MY_SUBSCRIBED_LIST = "my_subscribed_list";
	public static final String CONTENTS = "contents";
	public static final String SUBSCRIBE_DETAIL_MODULE_LIST = "subscribe_detail_module_list";
	public static final String REMOVE_MY_FRIENDS = "removeMyFriends";
	public static final String HARVEST_SEARCH = "harvest_search";   // 搜索接口
	public static final String MY_SUBSCRIBE = "mySubscribe";   //我的订阅
	public static final String MY_SUBSCRIBE_FRIENDS = "my_subscribe_friends";   //我的订阅好友
	public static final String MY_SUBSCRIBE_CONTENT = "my_subscribe_content";   //我的订阅内容
	public static final String RECOMMEND_SUBSCRIBE_LIST = "get_recommend_subscribe_list";   //推荐订阅

	public static final String SUBSCRIBE_CHILD_COLUMNS = "get_subscribe_child_columns";   // 子栏目

	/**
	 * The key text is cancle_subscribe_forum as written, and any change to that string changes the
	 * key that is used.
	 */
	public static final String CANCEL_SUBSCRIBE_FORUM = "cancle_subscribe_forum";
	public static final String SUBSCRIBE_FORUM = "subscribe_forum";

	public static final String SUBSCRIBE_SORT_LIST = "get_subscribe_sort_list";  // 全部分类

	public static final String SUBSCRIBE_HOT_CONTENT_LIST = "get_subscribe_hot_content_list";  // 热门推荐 列表
	public static final String SUBSCRIBE_HOT_SLIDE_PICS = "get_subscribe_hot_slide_pics";  // 热门推荐 幻灯片

	/**
	 * Every single-map getter has this shape: it passes the caller's map unchanged along with its
	 * fixed key, and returns whatever ConfigureUtils.getUrl builds, adding no checks or defaults
	 * of its own.
	 */
	public static String getSubscribe(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_SUBSCRIBE);
	}

	public static String getSubscribeList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_SUBSCRIBE_LIST);
	}

	public static String getContentList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_CONTENT_LIST);
	}

	public static String getMySubscribeColumn(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_MYSUBSCRIBECOLUMN);
	}

	public static String getSubscribeToplist(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_SUBSCRIBE_TOPLIST);
	}

	public static String getNewsList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_NEWS_LIST);
	}

	public static String getNewsMap(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_NEWS_MAP);
	}

	public static String getHarMySubscribe(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_MY_SUBSCRIBE);
	}
	/**
	 * The two-map overloads differ only in forwarding addParams as a third argument; how that map
	 * is combined with params is decided inside ConfigureUtils.getUrl.
	 */
	public static String getHarMySubscribe(Map<String, String> params,Map<String,String> addParams) {
		return ConfigureUtils.getUrl(params, HAR_MY_SUBSCRIBE,addParams);
	}
	public static String getToSubscribe(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_TO_SUBSCRIBE);
	}

	public static String getProvinceDetail(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_PROVINCE_DETAIL);
	}

	public static String getProvinceList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_GET_PROVINCE_LIST);
	}

	public static String getFocusProvince(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_FOCUS_PROVINCE);
	}

	public static String getSecondSubscribe(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, GET_SECOND_SUBSCRIBE);
	}

	public static String getSubscribeColumn(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_SUBSCRIBE_COLUMN);
	}

	public static String getDetailShareCard(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, DETAIL_SHARE_CARD);
	}

	public static String getDetailUrl(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, DETAIL_URL);
	}

	public static String getHarQrcode(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, HAR_QRCODE);
	}

	/**
	 * 获取 首页
	 *
	 * @param params
	 * @return
	 */
	public static String getSubscribeIndex(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_INDEX);
	}
	public static String getSubscribeIndex(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_INDEX,addParams);
	}
	/**
	 * 获取 订阅号 全部应用
	 *
	 * @param params
	 * @return
	 */
	public static String getSubscribeAppsList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_APPS_LIST);
	}

	/**
	 * 获取 订阅内容
	 *
	 * @param params
	 * @return
	 */
	public static String getContents(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, CONTENTS);
	}
	public static String getContents(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, CONTENTS,addParams);
	}
	/**
	 * 获取 热门推荐
	 *
	 * @param params
	 * @return
	 */
	public static String getSubscribeHotContentList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_HOT_CONTENT_LIST);
	}
	public static String getSubscribeHotContentList(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_HOT_CONTENT_LIST,addParams);
	}
	/**
	 * 获取 热门推荐 幻灯片
	 *
	 * @param params
	 * @return
	 */
	public static String getSubscribeHotSlidePics(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_HOT_SLIDE_PICS);
	}

	/**
	 * 获取 全部分类 接口
	 *
	 * @param params
	 * @return
	 */
	public static String getSubscribeSortList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_SORT_LIST);
	}

	/**
	 * 获取 关注推荐
	 *
	 * @param params
	 * @return
	 */
	public static String getRecommend(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, RECOMMEND);
	}
	public static String getRecommend(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, RECOMMEND,addParams);
	}

	/**
	 * 订阅号 加入 退出
	 *
	 * @param params
	 * @return
	 */
	public static String getJoinSubscribeMember(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, JOIN_SUBSCRIBE_MEMBER);
	}
	/**
	 * MY_SUBSCRIBE (mySubscribe) and HAR_MY_SUBSCRIBE (har_mySubscribe) are different keys, so
	 * getMySubscribe and getHarMySubscribe build URLs for different entries even with the same
	 * maps.
	 */
	public static String getMySubscribe(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, MY_SUBSCRIBE,addParams);
	}
	public static String getMySubscribeContent(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, MY_SUBSCRIBE_CONTENT,addParams);
	}
	public static String getRecommendSubscribeList(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, RECOMMEND_SUBSCRIBE_LIST);
	}
	public static String getSubscribeChildColumns(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_CHILD_COLUMNS,addParams);
	}

	/**
	 * getUpdateNumData appends &last_time to this result, which assumes the returned URL already
	 * carries a query string.
	 */
	public static String getSubscribeUpdateNum(Map<String, String> params) {
		return ConfigureUtils.getUrl(params, SUBSCRIBE_UPDATE_NUM);
	}
	public static String getMySubscribedList(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, MY_SUBSCRIBED_LIST,addParams);
	}
	public static String getOrderList(Map<String, String> params,Map<String, String> addParams) {
		return ConfigureUtils.getUrl(params, ORDER_LIST,addParams);
	}

	public static String getHarvestSearch(Map<String, String> params){
		return ConfigureUtils.getUrl(params, HARVEST_SEARCH);
	}

	public static String getRemoveMyFriends(Map<String, String> params,Map<String, String> addParams){
		return ConfigureUtils.getUrl(params, REMOVE_MY_FRIENDS,addParams);
	}




		/**
		 * Callbacks for getUpdateNumData: success fires when the reply's data.total is above zero,
		 * and dismiss fires when it is zero, negative or missing. Neither fires when the reply
		 * fails validation or cannot be parsed.
		 */
		public interface UpdateNumListener {
			void success();
            void dismiss();
	}

	/**
	 * Requests the update count since the stored harvest_time and reports the outcome through
	 * listener rather than a return value. context is used only for the reply's validity check.
	 * listener may be null, in which case the reply is still parsed but nothing is reported. The
	 * method reads harvest_time but does not store a new one.
	 */
	public static void getUpdateNumData(final Context context, Map<String, String> params, final SharedPreferenceService mSpService,final UpdateNumListener listener) {
		// When no harvest_time has been saved, the default empty string is used, which leaves a
		// bare last_time= with no value in the URL.
		String harvest_time = mSpService.get("harvest_time","");
		// For a stored value 12345 the URL ends with &last_time=12345; the value is joined by
		// plain concatenation, with no URL encoding.
		String url = getSubscribeUpdateNum(params) + "&last_time="+harvest_time;
		// The request uses the instance obtained from BaseApplication rather than the passed
		// context. null is passed after the success listener, so this method supplies no handler
		// for anything other than a successful response.
		DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// Replies rejected by ValidateHelper.isHogeValidData end here without calling
				// listener.
				if (!ValidateHelper.isHogeValidData(context, response, false))
					return;
				try {
					JSONObject res = new JSONObject(response);
					// JSONObject.getJSONObject throws when data is missing or is not an object, so
					// such a reply lands in the catch below and no callback fires.
					JSONObject data = res.getJSONObject("data");
					if (data != null) {
						// optInt yields 0 when total is absent or not numeric, which routes that
						// reply to dismiss. For example, total 3 calls success, while total 0
						// calls dismiss.
						int total = data.optInt("total");
						if (total>0){
							if (listener!=null){
								listener.success();
							}
						}else{
                            if (listener!=null){
                                listener.dismiss();
                            }
                        }
					}
				} catch (Exception e) {
					// Parse errors are only printed; listener is not told, so a caller waiting for
					// success or dismiss gets neither.
					e.printStackTrace();
				}
			}
		},null);
	}
}
