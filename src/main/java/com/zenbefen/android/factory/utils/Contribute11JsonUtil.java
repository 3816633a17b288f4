/*
 * Parses the "slide" array of a JSON string into NewsBean items marked as slides. It copies scalar
 * fields by key and builds image, video and child-image URLs by joining host, dir, filepath and
 * filename. If the whole string fails to parse, or "slide" is not an array, the result is an empty
 * list. If an item fails while its scalar fields are being read, the loop stops and keeps only the
 * items before it. Failures in the image, video or child parts are swallowed and leave only those
 * fields unset.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contribute11JsonUtil {

    public static ArrayList<NewsBean> getNewsListOfSlide(String jsonStruct) {
        ArrayList<NewsBean> list = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(jsonStruct);
            // Reads the array only when the "slide" key has a non-empty value; if that value is
            // not an array, getJSONArray throws into the outer catch.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "slide"))) {
                JSONArray array = obj.getJSONArray("slide");
                NewsBean bean;
                int size = array.length();

                for (int i = 0; i < size; i++) {
                    try {
                        bean = new NewsBean();
                        // An element that is not an object throws here and ends the whole loop
                        // through the break below.
                        JSONObject itemObj = array.getJSONObject(i);

                        bean.setId(JsonUtil.parseJsonBykey(itemObj, "id"));
                        bean.setTitle(JsonUtil.parseJsonBykey(itemObj, "title"));
                        bean.setSite_id(JsonUtil.parseJsonBykey(itemObj, "site_id"));
                        bean.setBrief(JsonUtil.parseJsonBykey(itemObj, "brief"));
                        bean.setModule_id(JsonUtil.parseJsonBykey(itemObj, "module_id"));
                        bean.setContent_id(JsonUtil.parseJsonBykey(itemObj, "content_id"));
                        bean.setOutlink(JsonUtil.parseJsonBykey(itemObj, "outlink"));
                        bean.setPublish_time(JsonUtil.parseJsonBykey(itemObj, "publish_time"));
                        bean.setPublish_user(JsonUtil.parseJsonBykey(itemObj, "publish_user"));
                        bean.setSource(JsonUtil.parseJsonBykey(itemObj, "source"));
                        bean.setCssid(JsonUtil.parseJsonBykey(itemObj, "cssid"));
                        bean.setContent_fromid(JsonUtil.parseJsonBykey(itemObj, "content_fromid"));
                        // The JSON key "subtitle" fills the sub_title field.
                        bean.setSub_title(JsonUtil.parseJsonBykey(itemObj, "subtitle"));
                        bean.setColumn_name(JsonUtil.parseJsonBykey(itemObj, "column_name"));
                        bean.setColumn_id(JsonUtil.parseJsonBykey(itemObj, "column_id"));
                        bean.setBundle_id(JsonUtil.parseJsonBykey(itemObj, "bundle_id"));
                        bean.setIsComment(JsonUtil.parseJsonBykey(itemObj, "iscomment"));
                        bean.setAuthor(JsonUtil.parseJsonBykey(itemObj, "author"));
                        bean.setComment_num(JsonUtil.parseJsonBykey(itemObj, "comment_num"));
                        bean.setClick_num(JsonUtil.parseJsonBykey(itemObj, "click_num"));

                        try {
                            // Parts are joined with no separator, so host "h/", dir "d/", filepath
                            // "p/" and filename "a.jpg" give "h/d/p/a.jpg". A missing or
                            // non-object indexpic throws and leaves the image URL unset.
                            JSONObject indexpicObj = new JSONObject(JsonUtil.parseJsonBykey(itemObj, "indexpic"));
                            String host = JsonUtil.parseJsonBykey(indexpicObj, "host");
                            String dir = JsonUtil.parseJsonBykey(indexpicObj, "dir");
                            String filepath = JsonUtil.parseJsonBykey(indexpicObj, "filepath");
                            String filename = JsonUtil.parseJsonBykey(indexpicObj, "filename");
                            String indexpic = host + dir + filepath + filename;
                            bean.setImgUrl(indexpic);
                        } catch (Exception e) {

                        }

                        try {
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(itemObj, "video"))) {
                                JSONObject videoObj = new JSONObject(JsonUtil.parseJsonBykey(itemObj, "video"));
                                String host = JsonUtil.parseJsonBykey(videoObj, "host");
                                String dir = JsonUtil.parseJsonBykey(videoObj, "dir");
                                String filepath = JsonUtil.parseJsonBykey(videoObj, "filepath");
                                String filename = JsonUtil.parseJsonBykey(videoObj, "filename");
                                // Unlike the image URL, a "/" is inserted between dir and filepath
                                // here.
                                String indexpic = host + dir + "/" + filepath + filename;
                                bean.setVideo(indexpic);
                            }
                        } catch (Exception e) {

                        }

                        try {
                            List<String> child_datas = new ArrayList<>();
                            // Entries without a host are skipped. The list is set only after every
                            // entry parses, so an error partway through discards all child images
                            // for that item.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(itemObj, "childs_data"))) {
                                JSONArray childArray = new JSONArray((JsonUtil.parseJsonBykey(itemObj, "childs_data")));
                                for (int a = 0, length = childArray.length(); a < length; a++) {
                                    JSONObject json = childArray.getJSONObject(a);
                                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "host"))) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(JsonUtil.parseJsonBykey(json, "host"));
                                        sb.append(JsonUtil.parseJsonBykey(json, "dir"));
                                        sb.append(JsonUtil.parseJsonBykey(json, "filepath"));
                                        sb.append(JsonUtil.parseJsonBykey(json, "filename"));
                                        child_datas.add(sb.toString());
                                    }
                                }
                                bean.setChild_datas(child_datas);
                            }
                        } catch (Exception e) {

                        }

                        // The bean is added only after every step above, so each item in the list
                        // has passed the scalar reads.
                        bean.setSlide(true);
                        list.add(bean);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A break rather than continue, so one bad element drops every later one
                        // as well.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
