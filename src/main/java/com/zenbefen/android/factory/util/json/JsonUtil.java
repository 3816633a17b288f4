/*
 * Turns server JSON into app values and turns beans and maps back into JSON text. The key-level
 * readers (parseJsonBykey, parseIntJsonBykey, parseJsonBykeyBool, getIndexPic) use org.json and
 * fall back to "", 0 or false instead of throwing, and the hand-built list readers reuse them.
 * Bean and list parsing go through fastjson. getJsonList and its typed wrappers catch failures and
 * return an empty list, while getJsonBean and getJsonByTypeReference have no catch, so parse
 * failures reach the caller. getTagBeanList and convertNavList2TagList build TagBean lists by
 * hand, from raw column arrays and from a navigator.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reading the content server's JSON: values of an object (org.json), beans and lists of beans
 * (fastjson, keys onto the bean's properties), and writing beans and maps as JSON text.
 */
public class JsonUtil {

    /** The value of key as text; "" when the object is null or the key is missing or null. */
    public static String parseJsonBykey(JSONObject json, String key) {
        // The isNull check matters because optString would turn a JSON null into the text "null".
        // With it, {"a":null} gives "".
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /** The value of key as a whole number (a numeric text counts too); 0 when missing or not a number. */
    public static int parseIntJsonBykey(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        // optInt converts numeric text and truncates decimals: "12" gives 12 and 3.9 gives 3. A
        // missing or non-numeric value gives 0.
        return json.optInt(key, 0);
    }

    /** Whether the value of key is true, "true" or 1. */
    public static boolean parseJsonBykeyBool(JSONObject json, String key) {
        String value = parseJsonBykey(json, key);
        // The comparison is on the text form, so true, "TRUE" and 1 count, while 2, "yes" or a
        // missing key give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** The url of a picture object: host + dir + filepath + filename; "" for no object. */
    public static String getIndexPic(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        // The parts are joined with no separators, so the server values must carry their own
        // slashes. For example, host "h/", dir "a/", no filepath and filename "p.jpg" give
        // "h/a/p.jpg".
        return parseJsonBykey(pic, "host") + parseJsonBykey(pic, "dir") + parseJsonBykey(pic, "filepath") + parseJsonBykey(pic, "filename");
    }

    /** The object as JSON text. */
    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /** One value as JSON text: a text comes back quoted, null as null. */
    public static String object2json(Object object) {
        // Same call as getJsonString and map2json; the three differ only in name.
        return JSON.toJSONString(object);
    }

    /** The map as a JSON object text; null values are left out. */
    public static String map2json(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }

    /** A JSON object's keys and values as texts; empty for empty or invalid text. */
    public static Map<String, String> jsonToMap(String json) {
        // A fresh map is returned on every path, so callers never get null.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays come out as their JSON text, and JSON nulls as "".
                map.put(key, parseJsonBykey(object, key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** The JSON object as a bean; null for empty text. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Fastjson maps keys onto the bean's properties and skips keys that match no property.
        return JSON.parseObject(json, clazz);
    }

    /** The JSON as the type that the reference names; null for empty text. */
    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Use this for generic results such as a List or Map of beans, whose element type a plain
        // Class can't carry because of erasure.
        return JSON.parseObject(json, type);
    }

    /** The JSON array as a list of beans; empty for empty or invalid text. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // The null check keeps a null result from reaching addAll.
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** A list of comments (the array of a comment list answer). */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    /** The next page of a comment's replies. */
    public static ArrayList<CommentBean> getMoreSubCommentBeanList(String json) {
        // Parses exactly like getCommentBeanList.
        return getJsonList(json, CommentBean.class);
    }

    /** The reasons a comment can be reported for. */
    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        return getJsonList(json, ReasonBean.class);
    }

    /** The privacy texts. */
    public static ArrayList<PrivacyBean> getPrivacyList(String json) {
        return getJsonList(json, PrivacyBean.class);
    }

    /** The member's settings, first the signed-in user. */
    public static ArrayList<UserBean> getSettingList(String json) {
        return getJsonList(json, UserBean.class);
    }

    /**
     * The columns of a column list: id, name, title (the name when there is none), sign, fid,
     * keyword and outlink; empty for empty or invalid text.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Non-object entries (numbers, nulls, nested arrays) are skipped rather than
                // ending the list.
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                TagBean bean = new TagBean();
                bean.setId(parseJsonBykey(obj, "id"));
                String name = parseJsonBykey(obj, "name");
                String title = parseJsonBykey(obj, "title");
                // Name and title fill in for each other: {"name":"","title":"News"} gives both as
                // "News". When both are present, each keeps its own value.
                bean.setName(TextUtils.isEmpty(name) ? title : name);
                bean.setTitle(TextUtils.isEmpty(title) ? name : title);
                bean.setSign(parseJsonBykey(obj, "sign"));
                bean.setFid(parseJsonBykey(obj, "fid"));
                bean.setKeyword(parseJsonBykey(obj, "keyword"));
                // The server's outlink key becomes the bean's link url.
                bean.setLinkUrl(parseJsonBykey(obj, "outlink"));
                list.add(bean);
            }
        } catch (Exception e) {
            // Text that is not a JSON array fails at the constructor and leaves the list empty.
            e.printStackTrace();
        }
        return list;
    }

    /** The entries of a navigator as columns: the name as name and title, the url as link. */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        ArrayList<TagBean> list = new ArrayList<>();
        // A navigator without an entry list yields an empty list, never null.
        if (navBean == null || navBean.getNav_urls() == null) {
            return list;
        }
        for (int i = 0; i < navBean.getNav_urls().size(); i++) {
            NavChildBean child = navBean.getNav_urls().get(i);
            TagBean bean = new TagBean();
            // Ids are list positions ("0", "1", ...), so they are unique only within this one
            // navigator.
            bean.setId(String.valueOf(i));
            // child is used without a null check, so the entry list must not hold nulls.
            bean.setName(child.getName());
            bean.setTitle(child.getName());
            bean.setLinkUrl(child.getUrl());
            list.add(bean);
        }
        return list;
    }
}
