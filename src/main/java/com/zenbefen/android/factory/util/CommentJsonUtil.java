/*
 * getScore tells an array from an object by the first non-blank character and turns each object
 * into a ScoreBean through getScoreBean.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the answer of the add-comment call.
 */
public class CommentJsonUtil {

    /**
     * The answer is either one object or an array of objects, each with "state" and
     * "copywriting_credit". An array element that is not an object gives a null entry; text that
     * is not JSON gives null.
     */
    public static List<ScoreBean> getScore(String json) {
        try {
            List<ScoreBean> list = new ArrayList<>();
            // A null json throws here and, like any parse error, ends in the catch with a null
            // result.
            String text = json.trim();
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Keeping a null entry keeps list positions aligned with the array's
                    // positions.
                    list.add(obj == null ? null : getScoreBean(obj));
                }
            } else {
                list.add(getScoreBean(new JSONObject(text)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static ScoreBean getScoreBean(JSONObject obj) {
        ScoreBean bean = new ScoreBean();
        // optString gives "" for a missing key, so both fields are always non-null strings.
        bean.setState(obj.optString("state"));
        bean.setCopywriting_credit(obj.optString("copywriting_credit"));
        return bean;
    }
}
