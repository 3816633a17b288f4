/*
 * Turns detail-page JSON for short videos and programs into NewsDetailBean objects.
 * getVideoDetail13Bean copies one JSON object's flat fields, then fills image, video, subscription
 * and share-link fields from nested objects. Each nested block sits in its own try, so a bad
 * nested block leaves only its own fields unset. getProgramList parses a JSON array and runs every
 * element through getVideoDetail13Bean, collecting the beans it returns.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块详情页 13的解析方法
 *小视频
 *节目
 */
public class DetailStyle13JsonUtil {

	/**
	 * 解析模块详情 小视频
	 */
	public static NewsDetailBean getVideoDetail13Bean(String json){
		// Stays null when the input is not a parseable JSON object, since the outer catch swallows
		// the error and this value is returned.
		NewsDetailBean bean = null;
		try{
			JSONObject object = new JSONObject(json);
			if(object != null){
				bean = new NewsDetailBean();
				bean.setId(JsonUtil.parseJsonBykey(object, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
				String time = JsonUtil.parseJsonBykey(object, "publish_time");
				bean.setPublish_time(time);
				bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
				bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
				bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
				bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
				bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
				bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));

				// The string read here is only a presence check; getJSONObject then throws if the
				// value is not an object, and the catch leaves indexpic unset.
				try{
					String indexpic = JsonUtil.parseJsonBykey(object, "indexpic");
					if(!Util.isEmpty(indexpic)){
						JSONObject indexJson = object.getJSONObject("indexpic");
						if(indexJson != null){
							indexpic = JsonUtil.parseJsonBykey(indexJson, "host")+
									JsonUtil.parseJsonBykey(indexJson, "dir")+
									JsonUtil.parseJsonBykey(indexJson, "filepath")+
									JsonUtil.parseJsonBykey(indexJson, "filename");
							bean.setIndexpic(indexpic);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try{
					String video = JsonUtil.parseJsonBykey(object, "video");
					if(!Util.isEmpty(video)){
						JSONObject videoJson = object.getJSONObject("video");
						if(videoJson != null){
							video = JsonUtil.parseJsonBykey(videoJson, "host")+
									JsonUtil.parseJsonBykey(videoJson, "dir")+
									JsonUtil.parseJsonBykey(videoJson, "filepath")+
									JsonUtil.parseJsonBykey(videoJson, "filename");
							bean.setVideo_url(video);
							// Duration, is_audio and infoType are set only when the video object
							// exists and parses.
							bean.setDuration(JsonUtil.parseJsonBykey(videoJson, "duration"));
							bean.setIs_audio(JsonUtil.parseJsonBykey(videoJson, "is_audio"));
							bean.setVideoInfoType(JsonUtil.parseJsonBykey(videoJson, "infoType"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					String subscribe = JsonUtil.parseJsonBykey(object, "subscribe");
					if(!Util.isEmpty(subscribe)){
						JSONObject subscribeObject = object.getJSONObject("subscribe");
						if(subscribeObject != null){
							bean.setSubscribe_id(JsonUtil.parseJsonBykey(subscribeObject, "site_id"));
							// A non-empty subscription site_id replaces the top-level site_id set
							// above, so this block must run after the flat fields.
							if (!Util.isEmpty(bean.getSubscribe_id())) {
								bean.setSite_id(bean.getSubscribe_id());
							}
							bean.setSubscribe_name(JsonUtil.parseJsonBykey(subscribeObject, "name"));
							bean.setIs_subscribe(JsonUtil.parseJsonBykey(subscribeObject, "is_subscribe"));
							String subscribe_avatar = JsonUtil.parseJsonBykey(subscribeObject, "indexpic");
							if(!Util.isEmpty(subscribe_avatar)){
								JSONObject indexpicObject = subscribeObject.getJSONObject("indexpic");
								if(indexpicObject != null){
									subscribe_avatar = JsonUtil.parseJsonBykey(indexpicObject, "host")+
											JsonUtil.parseJsonBykey(indexpicObject, "dir")+
											JsonUtil.parseJsonBykey(indexpicObject, "filepath")+
											JsonUtil.parseJsonBykey(indexpicObject, "filename");
									bean.setSubscribe_avatar(subscribe_avatar);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}



				try {
					String content_urls = JsonUtil.parseJsonBykey(object, "content_urls");
					if(!Util.isEmpty(content_urls)){
						JSONObject subscribeObject = object.getJSONObject("content_urls");
						if(subscribeObject != null){
							String url = JsonUtil.parseJsonBykey(subscribeObject, "share");
							// The share URL from content_urls is stored as the bean's outlink.
							bean.setOutlink(url);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e){

		}
		return bean;
	}

	/**
	 * 解析模块详情 节目
	 */
	public static ArrayList<NewsDetailBean> getProgramList(String json){
		// Returns null, not an empty list, for an empty array or unparseable input.
		ArrayList<NewsDetailBean> list = null;
		try{
			JSONArray array = new JSONArray(json);
			if(array != null && array.length() > 0){
				list = new ArrayList<NewsDetailBean>();
				int size = array.length();
				for(int i = 0; i < size; i++){
					// A non-object element makes getJSONObject throw; the loop stops and the list
					// built so far is still returned, because the catch does not reset it.
					JSONObject object = array.getJSONObject(i);
					if(object != null){
						// Each element is turned back into text and parsed again by the
						// single-item parser; elements that come back null are dropped.
						NewsDetailBean bean = getVideoDetail13Bean(array.getString(i));
						if(bean != null){
							list.add(bean);
						}
					}
				}
			}
		}catch (Exception e){

		}
		return list;
	}
}
