/*
 * Turns server JSON for short-video items into ShortVideo8Bean objects, and also parses tag lists
 * and subscription blocks. getShortVideoList and getItemBeanList walk the item array and hand each
 * object to getItemBean. getItemBean copies flat string fields, merges the server praise count
 * with the locally stored one and attaches a SubscribeBean from getSubscribe. It also builds
 * image, video and picture-list URLs by joining host, dir, filepath and filename.
 * parseItemBeanByPassData reads a flatter form of the same items whose URLs are already joined.
 * Parse errors are logged and the partly filled bean or list is returned, and getShortVideoList
 * keeps the paging offset in a static field shared by all callers.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideo8JsonUtil {
    /**
     * 获取列表
     */
    public static ArrayList<ShortVideo8Bean> getItemBeanList(JSONArray jsonArray) {
        // Returned as built, possibly empty or partly filled, because every exception below is
        // only logged.
        ArrayList<ShortVideo8Bean> itemBeans = new ArrayList<>();
        try {
            // A null array throws here and ends in the catch, giving an empty list.
            int size = jsonArray.length();
            // One bean per element, in array order; an exception stops the loop but keeps the
            // beans added so far.
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ShortVideo8Bean itemBean = getItemBean(jsonObject);
                itemBeans.add(itemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemBeans;
    }

    /**
     * 获取数据
     */
    public static ShortVideo8Bean getItemBean(JSONObject jsonObject) {
        // Filled step by step; a failure keeps the fields set so far and the bean is still
        // returned.
        ShortVideo8Bean Bean = new ShortVideo8Bean();
        try {
            Bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            Bean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
            Bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            Bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            Bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
            Bean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
            Bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
            Bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
            Bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(jsonObject, "publish_time_stamp"));
            Bean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));
            Bean.setCssid(JsonUtil.parseJsonBykey(jsonObject, "cssid"));
            Bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
            Bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
            Bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
            Bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
            Bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
            Bean.setAuthor(JsonUtil.parseJsonBykey(jsonObject, "author"));
            Bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
            Bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
            Bean.setKeywords(JsonUtil.parseJsonBykey(jsonObject, "keywords"));
            Bean.setShare_num(JsonUtil.parseJsonBykey(jsonObject, "share_num"));
            // The praise count becomes the larger of the server value and the locally stored one,
            // e.g. server "12" and local "15" give "15"; an empty server value counts as 0.
            String zan = JsonUtil.parseJsonBykey(jsonObject, "praise_num");
            int praise_num = 0;
            if (!TextUtils.isEmpty(zan)) {
                praise_num = ConvertUtils.toInt(zan);
            }
            // The local lookup is keyed by id and module_id, so both must be set above before this
            // call.
            DBPraiseBean mDbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), Bean.getId(), Bean.getModule_id());
            if (mDbPraiseBean != null) {
                int loacl = ConvertUtils.toInt(mDbPraiseBean.getPraiseNum());
                praise_num = Math.max(praise_num, loacl);
            }
            Bean.setPraise_num(String.valueOf(praise_num));
            Bean.setDuanzi_is_praise(JsonUtil.parseJsonBykey(jsonObject, "is_praise"));
            Bean.setIsTop(JsonUtil.parseJsonBykey(jsonObject, "is_top"));
            Bean.setDuration(JsonUtil.parseJsonBykey(jsonObject, "format_duration"));
            Bean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
            Bean.setFrom(JsonUtil.parseJsonBykey(jsonObject, "from"));
            Bean.setChannelTag(JsonUtil.parseJsonBykey(jsonObject, "channelTag"));
            Bean.setThird_id(JsonUtil.parseJsonBykey(jsonObject, "third_id"));
            Bean.setThird_sec_id(JsonUtil.parseJsonBykey(jsonObject, "third_sec_id"));
            Bean.setInfoId(JsonUtil.parseJsonBykey(jsonObject, "infoId"));
            // 本地是否点赞过
            Bean.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), Bean.getId(), Bean.getModule_id()));
            // Separate try, so a bad subscribe block does not trigger the early return and skip
            // the image and video parsing below.
            try {
                Bean.setSubscribeBean(getSubscribe(jsonObject.optJSONObject("subscribe")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Early return: a failure among the fields above skips image, video and picture-list
            // parsing.
            return Bean;
        }

        JSONObject imgData = null;
        try {
            // indexpic is read as a string and parsed again; if it is not a JSON object the
            // exception is ignored and imgUrl stays unset.
            imgData = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "indexpic"));
            // Plain concatenation host+dir+filepath+filename, with no separator added.
            String imgUrl = JsonUtil.parseJsonBykey(imgData, "host") + JsonUtil.parseJsonBykey(imgData, "dir") + JsonUtil.parseJsonBykey(imgData, "filepath") +
                    JsonUtil.parseJsonBykey(imgData, "filename");
            Bean.setImgUrl(imgUrl);
        } catch (Exception e) {

        }
        JSONObject child_data = null;
        try {
            String child_datas = JsonUtil.parseJsonBykey(jsonObject, "video");
            // Only a non-empty video value is parsed; otherwise video and infoType stay unset.
            if (!TextUtils.isEmpty(child_datas)) {
                child_data = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "video"));
                // Here a "/" is put between dir and filepath, e.g. host "h/", dir "d", filepath
                // "p/", filename "f.mp4" give "h/d/p/f.mp4".
                String videoUrl = JsonUtil.parseJsonBykey(child_data, "host") + JsonUtil.parseJsonBykey(child_data, "dir") + "/" + JsonUtil.parseJsonBykey(child_data, "filepath") +
                        JsonUtil.parseJsonBykey(child_data, "filename");
                Bean.setVideo(videoUrl);// videoUrl
                // infoType is read from inside the video object, not from the item itself.
                Bean.setInfoType(JsonUtil.parseJsonBykey(child_data, "infoType"));// 视频类型
            }
        } catch (Exception e) {

        }

        try {
            List<String> urls_list = new ArrayList<>();
            String urls = JsonUtil.parseJsonBykey(jsonObject, "index_pics");
            // setChild_datas runs only after the whole loop, so a failure on any element leaves
            // child_datas unset rather than partly filled.
            if (!Util.isEmpty(urls)) {
                JSONArray urlArray = new JSONArray(urls);
                int size = urlArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject urlData = urlArray.optJSONObject(i);
                    String url = JsonUtil.parseJsonBykey(urlData, "host") + JsonUtil.parseJsonBykey(urlData, "dir") +
                            JsonUtil.parseJsonBykey(urlData, "filepath") + JsonUtil.parseJsonBykey(urlData, "filename");
                    urls_list.add(url);
                }
                Bean.setChild_datas(urls_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bean;
    }

    /**
     * Paging cursor from the most recent object-form response. It is static, so it is shared by
     * all callers and overwritten on each such parse, while bare-array responses leave it
     * unchanged.
     */
    public static String offset = "0";

    public static ArrayList<ShortVideo8Bean> getShortVideoList(String response) {
        ArrayList<ShortVideo8Bean> mList = new ArrayList<>();
        try {
            // A response starting with "[" is a bare item array; anything else is read as an
            // object holding "list" and "offset".
            if (response.startsWith("[")) {
                JSONArray list = new JSONArray(response);
                if (list != null && list.length() > 0) {
                    mList = ShortVideo8JsonUtil.getItemBeanList(list);
                }
            } else {
                JSONObject datas = new JSONObject(response);
                JSONArray list = datas.optJSONArray("list");
                // optString gives "" when offset is absent, and that still replaces the previous
                // value.
                offset = datas.optString("offset");
                if (list != null && list.length() > 0) {
                    mList = ShortVideo8JsonUtil.getItemBeanList(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or unparseable input ends in the catch and yields an empty list.
        return mList;
    }

    /**
     * 标签
     */
    public static ArrayList<TagBean> parseTagList(String json) {
        // Empty input returns an empty list without parsing.
        if (Util.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<TagBean> mList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    TagBean tag = new TagBean();
                    tag.setId(JsonUtil.parseJsonBykey(item, "id"));
                    String name = JsonUtil.parseJsonBykey(item, "name");
                    // The same name is copied into both name and title.
                    tag.setName(name);
                    tag.setTitle(name);
                    mList.add(tag);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught; tags added before the error are kept.
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Builds the subscription block of an item and returns the bean filled up to any failure,
     * which is only logged.
     */
    public static SubscribeBean getSubscribe(JSONObject subObject) {
        SubscribeBean bean = new SubscribeBean();
        try {
            bean.setSite_id(JsonUtil.parseJsonBykey(subObject, "site_id"));
            bean.setSort_id(JsonUtil.parseJsonBykey(subObject, "sort_id"));
            bean.setName(JsonUtil.parseJsonBykey(subObject, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(subObject, "brief"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(subObject, "is_subscribe"));
            bean.setContent_url(JsonUtil.parseJsonBykey(subObject, "content_url"));
            // Here indexpic is taken as a nested object, whereas getItemBean reads its indexpic as
            // a string and parses it again.
            JSONObject imgData = subObject.optJSONObject("indexpic");

            String indexpic = JsonUtil.parseJsonBykey(imgData, "host") + JsonUtil.parseJsonBykey(imgData, "dir") + JsonUtil.parseJsonBykey(imgData, "filepath") +
                    JsonUtil.parseJsonBykey(imgData, "filename");
            bean.setIndexpic(indexpic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Reads items that already carry joined imgUrl and video strings and a boolean praise flag.
     * Only the bare-array form is handled; a response not starting with "[" gives an empty list.
     */
    public static ArrayList<ShortVideo8Bean> parseItemBeanByPassData(String response) {
        ArrayList<ShortVideo8Bean> mList = new ArrayList<>();
        try {
            if (response.startsWith("[")) {
                JSONArray list = new JSONArray(response);
                if (list != null && list.length() > 0) {
                    int size = list.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject json2 = list.optJSONObject(i);
                        ShortVideo8Bean Bean = new ShortVideo8Bean();
                        // Inner try, so one bad element still adds its partly filled bean and the
                        // loop goes on.
                        try {
                            Bean.setId(JsonUtil.parseJsonBykey(json2, "id"));
                            Bean.setSite_id(JsonUtil.parseJsonBykey(json2, "site_id"));
                            Bean.setTitle(JsonUtil.parseJsonBykey(json2, "title"));
                            Bean.setBrief(JsonUtil.parseJsonBykey(json2, "brief"));
                            Bean.setModule_id(JsonUtil.parseJsonBykey(json2, "module_id"));
                            Bean.setContent_id(JsonUtil.parseJsonBykey(json2, "content_id"));
                            Bean.setOutlink(JsonUtil.parseJsonBykey(json2, "outlink"));
                            Bean.setPublish_time(JsonUtil.parseJsonBykey(json2, "publish_time"));
                            Bean.setSource(JsonUtil.parseJsonBykey(json2, "source"));
                            Bean.setCssid(JsonUtil.parseJsonBykey(json2, "cssid"));
                            Bean.setContent_fromid(JsonUtil.parseJsonBykey(json2, "content_fromid"));
                            Bean.setColumn_name(JsonUtil.parseJsonBykey(json2, "column_name"));
                            Bean.setColumn_id(JsonUtil.parseJsonBykey(json2, "column_id"));
                            Bean.setBundle_id(JsonUtil.parseJsonBykey(json2, "bundle_id"));
                            Bean.setAuthor(JsonUtil.parseJsonBykey(json2, "author"));
                            Bean.setComment_num(JsonUtil.parseJsonBykey(json2, "comment_num"));
                            Bean.setClick_num(JsonUtil.parseJsonBykey(json2, "click_num"));
                            Bean.setKeywords(JsonUtil.parseJsonBykey(json2, "keywords"));
                            Bean.setShare_num(JsonUtil.parseJsonBykey(json2, "share_num"));

                            String zan = JsonUtil.parseJsonBykey(json2, "praise_num");
                            int praise_num = 0;
                            if (!TextUtils.isEmpty(zan)) {
                                praise_num = ConvertUtils.toInt(zan);
                            }
                            DBPraiseBean mDbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), Bean.getId(), Bean.getModule_id());
                            if (mDbPraiseBean != null) {
                                int loacl = ConvertUtils.toInt(mDbPraiseBean.getPraiseNum());
                                praise_num = Math.max(praise_num, loacl);
                            }
                            Bean.setPraise_num(String.valueOf(praise_num));

                            // The boolean praise key is mapped to "1" or "0", whereas getItemBean
                            // copies is_praise as given.
                            Bean.setDuanzi_is_praise(JsonUtil.parseJsonBykeyBool(json2, "praise") ? "1" : "0");
                            Bean.setIsTop(JsonUtil.parseJsonBykey(json2, "is_top"));
                            Bean.setDuration(JsonUtil.parseJsonBykey(json2, "format_duration"));
                            Bean.setContent_url(JsonUtil.parseJsonBykey(json2, "content_url"));
                            Bean.setFrom(JsonUtil.parseJsonBykey(json2, "from"));
                            Bean.setChannelTag(JsonUtil.parseJsonBykey(json2, "channelTag"));
                            Bean.setThird_id(JsonUtil.parseJsonBykey(json2, "third_id"));
                            Bean.setThird_sec_id(JsonUtil.parseJsonBykey(json2, "third_sec_id"));
                            Bean.setInfoId(JsonUtil.parseJsonBykey(json2, "infoId"));
                            // 本地是否点赞过
                            Bean.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), Bean.getId(), Bean.getModule_id()));
                            try {
                                Bean.setSubscribeBean(getSubscribe(json2.optJSONObject("subscribe")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Image and video are taken as ready strings, with no host/dir joining
                            // and no infoType or child_datas.
                            Bean.setImgUrl(JsonUtil.parseJsonBykey(json2, "imgUrl"));
                            Bean.setVideo(JsonUtil.parseJsonBykey(json2, "video"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mList.add(Bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

}
