/*
 * Turns the text of a news detail answer into a NewsDetailBean, building on the fields
 * DetailStyle11JsonUtil reads and adding the detail-only ones.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a news detail answer.
 */
public class DetailJsonUtil {

    /**
     * The news of a detail answer: an object, or an array whose first object is the news. The
     * fields that DetailStyle11JsonUtil reads, plus the body ("content"), the text to read aloud
     * ("content_read"), the source, the link and whether comments are open. Bad JSON throws.
     */
    public static NewsDetailBean getNewsDetailContent(String info) throws Exception {
        // Trimming lets an answer with leading whitespace still be recognised as an array.
        String trimmed = info.trim();
        JSONObject json;
        if (trimmed.startsWith("[")) {
            // Only the first element is read; an empty array makes getJSONObject throw.
            json = new JSONArray(trimmed).getJSONObject(0);
        } else {
            json = new JSONObject(trimmed);
        }
        // The chosen object is serialised again so the shared parser always gets an object, even
        // when the answer was an array.
        NewsDetailBean bean = DetailStyle11JsonUtil.getVideoDetail11Bean(json.toString());
        bean.setContent(JsonUtil.parseJsonBykey(json, "content"));
        bean.setContent_read(JsonUtil.parseJsonBykey(json, "content_read"));
        bean.setSource(JsonUtil.parseJsonBykey(json, "source"));
        bean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
        bean.setIsComment(JsonUtil.parseJsonBykey(json, "iscomment"));
        return bean;
    }
}
