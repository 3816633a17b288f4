/*
 * Turns the JSON of the special (topic) module into beans, using JsonUtil.parseJsonBykey for every
 * text field. getSpecialList reads the slide and list arrays of one object, and getSpecialContent
 * reads a bare array. Both use fill for the shared item keys and getPicUrl for indexpic, so a
 * change to the common keys is made once in fill. A missing array gives an empty list rather than
 * null.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the special module's answers: a topic list or a topic ({"slide": [...], "list": [...]})
 * and a topic's content items.
 */
public class SpecialListJsonUtil {

    /**
     * The slides ("slide": id, title, indexpic, module_id, outlink) and topics ("list") of an
     * answer; null when it is not a JSON object.
     */
    public static SpecialSlideBean getSpecialList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            SpecialSlideBean bean = new SpecialSlideBean();
            List<Summary> slides = new ArrayList<Summary>();
            JSONArray slideArray = obj.optJSONArray("slide");
            // The null check in the loop condition lets an answer without "slide" give an empty
            // slide list instead of failing.
            for (int i = 0; slideArray != null && i < slideArray.length(); i++) {
                // getJSONObject throws when an entry is not an object; the catch then returns
                // null, dropping the slides and topics already read.
                JSONObject item = slideArray.getJSONObject(i);
                Summary summary = new Summary();
                summary.setId(JsonUtil.parseJsonBykey(item, "id"));
                summary.setTitle(JsonUtil.parseJsonBykey(item, "title"));
                // The slide's picture url is stored in the content field of Summary.
                summary.setContent(getPicUrl(item.optJSONObject("indexpic")));
                summary.setModuleId(JsonUtil.parseJsonBykey(item, "module_id"));
                summary.setOutLink(JsonUtil.parseJsonBykey(item, "outlink"));
                slides.add(summary);
            }
            bean.setSlideImgs(slides);
            List<SpecialBean> list = new ArrayList<SpecialBean>();
            JSONArray listArray = obj.optJSONArray("list");
            for (int i = 0; listArray != null && i < listArray.length(); i++) {
                SpecialBean special = new SpecialBean();
                fill(special, listArray.getJSONObject(i));
                list.add(special);
            }
            bean.setList(list);
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The content items of a topic (an array); each keeps its topic column name in
     * specialContentColumn, "null" when it has none. An empty list when it is not an array.
     */
    public static List<SpecialContent> getSpecialContent(String json) {
        List<SpecialContent> list = new ArrayList<SpecialContent>();
        try {
            JSONArray array = new JSONArray(json);
            // Items are read in order. If one is not an object, the exception leaves the loop and
            // the list keeps only the items before it, so a partial list can be returned.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SpecialContent content = new SpecialContent();
                fill(content, item);
                String column = JsonUtil.parseJsonBykey(item, "special_column_name");
                // An empty column name is stored as the text "null": "special_column_name": ""
                // gives "null", while "Sports" stays "Sports".
                content.setSpecialContentColumn(column.length() == 0 ? "null" : column);
                content.setSpecial_column_url(JsonUtil.parseJsonBykey(item, "special_column_url"));
                content.setColumnId(JsonUtil.parseJsonBykey(item, "special_column_id"));
                content.setColumn_num(JsonUtil.parseJsonBykey(item, "column_num"));
                list.add(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Writes the common item keys into any ItemBaseBean, so SpecialBean and SpecialContent get
     * their id, title, module, time and picture fields from the same keys.
     */
    private static void fill(ItemBaseBean bean, JSONObject json) {
        bean.setId(JsonUtil.parseJsonBykey(json, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
        bean.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(json, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(json, "content_fromid"));
        bean.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
        bean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time"));
        bean.setCssid(JsonUtil.parseJsonBykey(json, "cssid"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(json, "praise_num"));
        bean.setKeywords(JsonUtil.parseJsonBykey(json, "keywords"));
        // indexpic must be an object; optJSONObject gives null for a text or missing value, and
        // getPicUrl then returns "".
        bean.setImgUrl(getPicUrl(json.optJSONObject("indexpic")));
    }

    /**
     * The picture's url, or host + dir + filepath + filename; "" for none.
     */
    private static String getPicUrl(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        String url = JsonUtil.parseJsonBykey(pic, "url");
        // A full url wins. Otherwise the parts are joined with no separators, so each part must
        // carry its own slash: host "h/", dir "d/", filepath "f/" and filename "n.jpg" give
        // "h/d/f/n.jpg".
        if (url.length() > 0) {
            return url;
        }
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }
}
