/*
 * Builds MessagePersonBean lists from a personal-messages answer, reading each field with
 * JsonUtil's lenient readers so that missing keys become "" or false.
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.MessagePersonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reading the lists of the user centre's message screens.
 */
public class WidgetJsonUtil {

    /**
     * The member's personal messages (replies to the member, notes on posts, events and votes);
     * an answer that is not a JSON array gives an empty list, a bad entry ends the list there.
     * The avatar may come as a picture object (host, dir, filepath, filename) or as an address.
     */
    public static ArrayList<MessagePersonBean> getPersonMessageList(String json) {
        ArrayList<MessagePersonBean> list = new ArrayList<>();
        try {
            // Null or non-array text throws here, and the empty list is returned.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each entry goes into a fresh bean that is appended in array order, so the list
                // keeps the server's order.
                JSONObject obj = array.getJSONObject(i);
                MessagePersonBean bean = new MessagePersonBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setMessage_id(JsonUtil.parseJsonBykey(obj, "message_id"));
                bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setReply_content(JsonUtil.parseJsonBykey(obj, "reply_content"));
                bean.setOrig_content(JsonUtil.parseJsonBykey(obj, "orig_content"));
                bean.setOrig_title(JsonUtil.parseJsonBykey(obj, "orig_title"));
                // is_activity stays as text, unlike is_read, which becomes a boolean.
                bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                // is_read counts as read for true, "true" or 1; anything else, including a missing
                // key, is unread.
                bean.setIs_read(JsonUtil.parseJsonBykeyBool(obj, "is_read"));
                JSONObject avatar = obj.optJSONObject("avatar");
                // optJSONObject returns null when avatar is plain text, so an address is kept as
                // it is. An object such as {"host":"h/","filename":"a.png"} is joined into
                // "h/a.png".
                bean.setAvatar(avatar != null ? JsonUtil.getIndexPic(avatar) : JsonUtil.parseJsonBykey(obj, "avatar"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
