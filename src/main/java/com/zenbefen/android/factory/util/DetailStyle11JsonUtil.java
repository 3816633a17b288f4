/*
 * Parses detail JSON into NewsDetailBean objects. getVideoDetail11Bean copies the top-level fields
 * first, then handles indexpic, video, subscribe and content_urls, each in its own try, so a bad
 * section leaves only its own fields unset. getProgramList runs that parser on each element of a
 * JSON array.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailStyle11JsonUtil {

    public static NewsDetailBean getVideoDetail11Bean(String json) {
        // Stays null when json is not a JSON object; the outer catch hides that failure.
        NewsDetailBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean = new NewsDetailBean();
            bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
            bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
            bean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
            bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));

            //缩略图
            try {
                // The string value is checked before getJSONObject. If the value is not an object,
                // getJSONObject throws, the inner catch logs it, and indexpic stays unset.
                String tmp_indexpic = JsonUtil.parseJsonBykey(jsonObject, "indexpic");
                if (!Util.isEmpty(tmp_indexpic)) {
                    JSONObject jsonIndexpic = jsonObject.getJSONObject("indexpic");
                    if (jsonIndexpic != null) {
                        // The URL is a plain concatenation; for example, host "h/", dir "a/",
                        // filepath "b/" and filename "c.jpg" give "h/a/b/c.jpg".
                        String imgUrl = JsonUtil.parseJsonBykey(jsonIndexpic, "host") + JsonUtil.parseJsonBykey(jsonIndexpic, "dir") +
                                JsonUtil.parseJsonBykey(jsonIndexpic, "filepath") + JsonUtil.parseJsonBykey(jsonIndexpic, "filename");
                        bean.setIndexpic(imgUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //视频
            try {
                String tmp_video = JsonUtil.parseJsonBykey(jsonObject, "video");
                if (!Util.isEmpty(tmp_video)) {
                    // Built the same way as indexpic, but the result is the video address;
                    // duration, is_audio and infoType come from the same object.
                    JSONObject jsonVideo = jsonObject.getJSONObject("video");
                    if (jsonVideo != null) {
                        String imgUrl = JsonUtil.parseJsonBykey(jsonVideo, "host") + JsonUtil.parseJsonBykey(jsonVideo, "dir") +
                                JsonUtil.parseJsonBykey(jsonVideo, "filepath") + JsonUtil.parseJsonBykey(jsonVideo, "filename");
                        bean.setVideo_url(imgUrl);
                        bean.setDuration(JsonUtil.parseJsonBykey(jsonVideo, "duration"));
                        bean.setIs_audio(JsonUtil.parseJsonBykey(jsonVideo, "is_audio"));
                        bean.setVideoInfoType(JsonUtil.parseJsonBykey(jsonVideo, "infoType"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //订阅
            try {
                String tmp_subscribe = JsonUtil.parseJsonBykey(jsonObject, "subscribe");
                if (!Util.isEmpty(tmp_subscribe)) {
                    JSONObject subscribe = jsonObject.getJSONObject("subscribe");
                    if (subscribe != null) {
                        // A non-empty subscribe site_id replaces the top-level site_id set above.
                        // This step must stay after that setter, or the replacement is lost.
                        bean.setSubscribe_id(JsonUtil.parseJsonBykey(subscribe, "site_id"));
                        if (!Util.isEmpty(bean.getSubscribe_id())) {
                            bean.setSite_id(bean.getSubscribe_id());
                        }
                        bean.setSubscribe_name(JsonUtil.parseJsonBykey(subscribe, "name"));
                        bean.setIs_subscribe(JsonUtil.parseJsonBykey(subscribe, "is_subscribe"));

                        // The avatar comes from the subscribe object's own indexpic, not the
                        // top-level one.
                        String tmp_indexpic = JsonUtil.parseJsonBykey(subscribe, "indexpic");
                        if (!Util.isEmpty(tmp_indexpic)) {
                            JSONObject jsonIndexpic = subscribe.getJSONObject("indexpic");
                            if (jsonIndexpic != null) {
                                String imgUrl = JsonUtil.parseJsonBykey(jsonIndexpic, "host") + JsonUtil.parseJsonBykey(jsonIndexpic, "dir") +
                                        JsonUtil.parseJsonBykey(jsonIndexpic, "filepath") + JsonUtil.parseJsonBykey(jsonIndexpic, "filename");
                                bean.setSubscribe_avatar(imgUrl);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only the "share" entry of content_urls is read, and it is stored as the outlink.
                String tmp_outlink = JsonUtil.parseJsonBykey(jsonObject, "content_urls");
                if (!Util.isEmpty(tmp_outlink)) {
                    JSONObject jsonVideo = jsonObject.getJSONObject("content_urls");
                    bean.setOutlink(JsonUtil.parseJsonBykey(jsonVideo, "share"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Returns null for invalid JSON or an empty array, not an empty list. Elements whose parse
     * yields null are skipped.
     */
    public static ArrayList<NewsDetailBean> getProgramList(String json) {
        ArrayList<NewsDetailBean> list = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() <= 0) {
                return null;
            }
            list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // A non-object element makes getJSONObject throw. The outer catch then returns the
                // list built so far, because list is assigned before the loop.
                if (array.getJSONObject(i) != null) {
                    // getString turns the element back into text, which getVideoDetail11Bean then
                    // parses again.
                    NewsDetailBean videoDetail11Interface = DetailStyle11JsonUtil.getVideoDetail11Bean(array.getString(i));
                    if (videoDetail11Interface != null) {
                        list.add(videoDetail11Interface);
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }


}
