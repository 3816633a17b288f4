/*
 * Turns the media module's answers into live-channel and on-demand beans. Both parsers first go
 * through toArray, which wraps a lone object into a one-element array. Pictures go through getPic,
 * which accepts a url string, an object with "url", or an object of path parts. getChannelData
 * swallows every error and returns what it has, while getVodList lets errors reach its caller.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the media module's answers: live channels and on-demand items. An answer may be one
 * object or an array of them.
 */
public class MixMediaJsonParse {

    /**
     * getJSONObject throws on a non-object element. The empty catch then stops the loop there, so
     * channels read before it are kept and later ones are dropped without any log.
     */
    public static List<MixMediaChannelBean> getChannelData(String json) {
        List<MixMediaChannelBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MixMediaChannelBean bean = new MixMediaChannelBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                // The channel's program text is taken from the cur_program key.
                bean.setProgram(JsonUtil.parseJsonBykey(obj, "cur_program"));
                bean.setLogo(getPic(obj, "logo"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
                bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Any parse error propagates, so the caller gets either the full list or an exception, never a
     * partial list.
     */
    public static ArrayList<VodBean> getVodList(String json) throws Exception {
        ArrayList<VodBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            VodBean bean = new VodBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setIcon(getPic(obj, "icon"));
            bean.setIndexpic(getPic(obj, "indexpic"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setContent_update_time(JsonUtil.parseJsonBykey(obj, "content_update_time"));
            bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
            bean.setVideo(JsonUtil.parseJsonBykey(obj, "video"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
            list.add(bean);
        }
        return list;
    }

    private static JSONArray toArray(String json) throws Exception {
        // Null becomes "". new JSONArray("") then throws, which means an empty list from
        // getChannelData and an exception from getVodList.
        String text = json == null ? "" : json.trim();
        if (text.startsWith("{")) {
            return new JSONArray().put(new JSONObject(text));
        }
        return new JSONArray(text);
    }

    /** A picture given as a url text, {"url"} or host + dir + filepath + filename. */
    private static String getPic(JSONObject obj, String key) {
        // {"logo":"a.png"} gives "a.png", and {"logo":{"url":"b.png"}} gives "b.png". An object
        // whose url is empty is assembled by JsonUtil.getIndexPic from its parts.
        JSONObject pic = obj.optJSONObject(key);
        if (pic == null) {
            return JsonUtil.parseJsonBykey(obj, key);
        }
        String url = JsonUtil.parseJsonBykey(pic, "url");
        return TextUtils.isEmpty(url) ? JsonUtil.getIndexPic(pic) : url;
    }
}
