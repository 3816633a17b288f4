/*
 * Maps the live (spot) answers of the content server onto beans using the JsonUtil key readers.
 * Every public reader first reduces the answer text with getArray for lists or getObject for
 * single results, then maps each JSON object to a bean, skipping array entries that are not
 * objects. Pictures in every form go through getImageData. Topics are read by getSpotDetail, which
 * calls itself for ranking replies and reads the menu, streams and share only when isDetail is
 * true. Single-result readers give null or false when the answer cannot be read.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotAnnounceBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotMenuBean;
import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the live (spot) answers of the content server into beans. Every list reader takes either
 * the whole answer ({"error_code":0,"data":[...]}), its data array, or one object (a list of
 * one), and gives an empty list, never null, for text it cannot read. The keys of an item are the
 * names of the bean's fields; a picture (indexpic, avatar, goods_img, material and pics entries)
 * is either a url text, {"url": ...} or {"host","dir","filepath","filename"}.
 */
public class SpotJsonUtil {

    /** The items of a list answer; an empty array for anything else. */
    private static JSONArray getArray(String json) {
        // Null and "" both give an empty array without parsing.
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        // Trimming lets whitespace or a newline before the bracket still reach the right parser.
        String text = json.trim();
        try {
            // A bare array is returned as it is: "[{...},{...}]" gives both items.
            if (text.startsWith("[")) {
                return new JSONArray(text);
            }
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                // A data key holding JSON null is treated as absent and falls through to the error
                // check below.
                if (object.has("data") && !object.isNull("data")) {
                    Object data = object.get("data");
                    if (data instanceof JSONArray) {
                        // For example, {"error_code":0,"data":[a,b]} gives [a,b].
                        return (JSONArray) data;
                    }
                    if (data instanceof JSONObject) {
                        JSONObject dataObject = (JSONObject) data;
                        // A page object ({"data": {"list": [...]}}) gives its list.
                        if (dataObject.optJSONArray("list") != null) {
                            return dataObject.optJSONArray("list");
                        }
                        // A data object without a list counts as one item: {"data":{"id":"7"}}
                        // gives an array holding that object.
                        return new JSONArray().put(dataObject);
                    }
                    // Any other data value is parsed again as text. A string holding "[...]" gives
                    // its items, while a number such as 5 starts with neither bracket and gives an
                    // empty array.
                    return getArray(String.valueOf(data));
                }
                // && binds tighter than ||, so any object with ErrorCode is an error, while one
                // with error_code is an error only when it has at most two keys.
                // {"error_code":1,"error_message":"x"} gives an empty array; an item with
                // error_code and a third key is kept as an item.
                if (object.has("ErrorCode") || object.has("error_code") && object.length() <= 2) {
                    return new JSONArray();
                }
                // Any other object is taken as a single item, so a one-object answer reads as a
                // list of one.
                return new JSONArray().put(object);
            }
        } catch (Exception e) {
            // Malformed text is logged here, and the method then returns the empty array below.
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /** The data object of an answer, or the answer itself. */
    private static JSONObject getObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String text = json.trim();
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                // An array answer gives its first element, or null when the array is empty or its
                // first element is not an object.
                return array.length() > 0 ? array.optJSONObject(0) : null;
            }
            JSONObject object = new JSONObject(text);
            // opt gives null when there is no data key, so a plain object is returned itself; a
            // data array gives its first object, or null when it is empty.
            Object data = object.opt("data");
            if (data instanceof JSONObject) {
                return (JSONObject) data;
            }
            if (data instanceof JSONArray) {
                return ((JSONArray) data).optJSONObject(0);
            }
            return object;
        } catch (Exception e) {
            // Unlike getArray, parse errors here are not logged.
            return null;
        }
    }

    /** A picture: a url text, {"url"} or host + dir + filepath + filename; null for none. */
    public static ImageData getImageData(Object value) {
        // JSONObject.NULL is how org.json stores a JSON null, so it must be checked as well as
        // Java null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        ImageData imageData = new ImageData();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            String url = JsonUtil.parseJsonBykey(object, "url");
            if (TextUtils.isEmpty(url)) {
                // Without a url key, the address comes from JsonUtil.getIndexPic. An object with
                // neither gives null, so getImageList drops it and getImageUrl gives "".
                url = JsonUtil.getIndexPic(object);
            }
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            imageData.setUrl(url);
            imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "imgwidth")));
            imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "imgheight")));
            imageData.setAid(JsonUtil.parseJsonBykey(object, "id"));
            imageData.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            imageData.setDuration(JsonUtil.parseJsonBykey(object, "duration"));
            // medium_image falls back to the main url, so whenever a url exists a medium image is
            // set as well.
            imageData.setMedium_image(TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "medium_image")) ? url : JsonUtil.parseJsonBykey(object, "medium_image"));
            return imageData;
        }
        // Any non-object value is used as text: a number such as 3 becomes the url "3". Width and
        // height are left unset.
        String url = String.valueOf(value);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        imageData.setUrl(url);
        imageData.setMedium_image(url);
        return imageData;
    }

    private static String getImageUrl(JSONObject object, String key) {
        ImageData imageData = getImageData(object.opt(key));
        // Turns a picture in any form into its url text, or "" when there is none.
        return imageData == null ? "" : imageData.getUrl();
    }

    private static ArrayList<ImageData> getImageList(JSONObject object, String key) {
        ArrayList<ImageData> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not pictures are skipped, so list positions can differ from those
            // in the source array.
            ImageData imageData = getImageData(array.opt(i));
            if (imageData != null) {
                list.add(imageData);
            }
        }
        return list;
    }

    /** A live topic or post from its JSON object. */
    public static SpotBean getSpotDetail(JSONObject object, boolean isDetail) {
        // A null object comes from optJSONObject on an entry that is not an object; returning null
        // here makes the callers skip that entry.
        if (object == null) {
            return null;
        }
        SpotBean bean = new SpotBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
        bean.setType(JsonUtil.parseIntJsonBykey(object, "type"));
        bean.setStyle(JsonUtil.parseJsonBykey(object, "style"));
        bean.setStatus(JsonUtil.parseJsonBykey(object, "status"));
        bean.setStatus_text(JsonUtil.parseJsonBykey(object, "status_text"));
        bean.setStatus_colour(JsonUtil.parseJsonBykey(object, "status_colour"));
        bean.setTime_status(JsonUtil.parseIntJsonBykey(object, "time_status"));
        bean.setStart_time(JsonUtil.parseJsonBykey(object, "start_time"));
        bean.setStart_time_show(JsonUtil.parseJsonBykey(object, "start_time_show"));
        bean.setEnd_time(JsonUtil.parseJsonBykey(object, "end_time"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
        bean.setIndexPic(getImageData(object.opt("indexpic")));
        // imgUrl repeats the indexpic url as text, or "" when there is no picture.
        bean.setImgUrl(bean.getIndexPic() == null ? "" : bean.getIndexPic().getUrl());
        bean.setAvatar(getImageUrl(object, "avatar"));
        bean.setUsername(JsonUtil.parseJsonBykey(object, "username"));
        bean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
        bean.setIs_reporter(JsonUtil.parseJsonBykey(object, "is_reporter"));
        bean.setClickCount(JsonUtil.parseJsonBykey(object, "click_num"));
        bean.setCommentCount(JsonUtil.parseJsonBykey(object, "comment_num"));
        bean.setDingCount(JsonUtil.parseJsonBykey(object, "ding_num"));
        bean.setTotal(JsonUtil.parseJsonBykey(object, "total"));
        bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
        bean.setShare_url(JsonUtil.parseJsonBykey(object, "share_url"));
        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
        bean.setSid(JsonUtil.parseJsonBykey(object, "sid"));
        bean.setIs_comment(JsonUtil.parseJsonBykey(object, "is_comment"));
        bean.setIs_device(JsonUtil.parseJsonBykey(object, "is_device"));
        bean.setIs_reward(JsonUtil.parseJsonBykey(object, "is_reward"));
        bean.setIs_open_remind(JsonUtil.parseIntJsonBykey(object, "is_open_remind"));
        bean.setTopic_prefix(JsonUtil.parseJsonBykey(object, "topic_prefix"));
        bean.setTopic_title(JsonUtil.parseJsonBykey(object, "topic_title"));
        bean.setTuwenol_manage(JsonUtil.parseJsonBykey(object, "tuwenol_manage"));
        bean.setMaterial(getImageList(object, "material"));
        ArrayList<ImageData> pics = getImageList(object, "pics");
        bean.setPicList(pics);
        // picsUrlList holds the urls of picList in the same order and count.
        ArrayList<String> urls = new ArrayList<>();
        for (ImageData pic : pics) {
            urls.add(pic.getUrl());
        }
        bean.setPicsUrlList(urls);
        JSONArray replies = object.optJSONArray("ranking_reply");
        if (replies != null) {
            ArrayList<SpotBean> replyList = new ArrayList<>();
            for (int i = 0; i < replies.length(); i++) {
                // Replies are read with isDetail false, so they never carry a menu, streams or
                // share; their own ranking_reply entries are read the same way, and entries that
                // are not objects are skipped.
                SpotBean reply = getSpotDetail(replies.optJSONObject(i), false);
                if (reply != null) {
                    replyList.add(reply);
                }
            }
            bean.setRanking_reply(replyList);
        }
        JSONObject subscribe = object.optJSONObject("subscribe");
        if (subscribe != null) {
            bean.setSubscribe(getSubscribeBean(subscribe));
        }
        // Only detail answers carry these parts; the list readers pass false, so these fields stay
        // unset there.
        if (isDetail) {
            JSONObject menu = object.optJSONObject("menu");
            if (menu != null) {
                SpotMenuBean menuBean = new SpotMenuBean();
                menuBean.setLive_open(JsonUtil.parseJsonBykeyBool(menu, "live_open"));
                menuBean.setLive_menu(JsonUtil.parseJsonBykey(menu, "live_menu"));
                menuBean.setChat_open(JsonUtil.parseJsonBykeyBool(menu, "chat_open"));
                menuBean.setChat_menu(JsonUtil.parseJsonBykey(menu, "chat_menu"));
                bean.setMenuBean(menuBean);
            }
            JSONArray infos = object.optJSONArray("spot_live_infos");
            if (infos != null) {
                ArrayList<SpotLiveInfo> infoList = new ArrayList<>();
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject info = infos.optJSONObject(i);
                    // Entries that are not objects are skipped, so the stream list can be shorter
                    // than the array.
                    if (info != null) {
                        infoList.add(getSpotLiveInfo(info));
                    }
                }
                bean.setSpot_live_infos(infoList);
            }
            JSONObject share = object.optJSONObject("share");
            if (share != null) {
                HashMap<String, String> shareMap = new HashMap<>();
                // Every key of share is copied as text, so share keys added by the server reach
                // the bean without code changes; shareMap and shareBean receive the same map.
                Iterator<String> keys = share.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    shareMap.put(key, JsonUtil.parseJsonBykey(share, key));
                }
                bean.setShareMap(shareMap);
                bean.setShareBean(shareMap);
            }
        }
        return bean;
    }

    private static SpotLiveInfo getSpotLiveInfo(JSONObject info) {
        SpotLiveInfo liveInfo = new SpotLiveInfo();
        liveInfo.setId(JsonUtil.parseJsonBykey(info, "id"));
        liveInfo.setName(JsonUtil.parseJsonBykey(info, "name"));
        liveInfo.setType(JsonUtil.parseJsonBykey(info, "type"));
        liveInfo.setUrl(JsonUtil.parseJsonBykey(info, "url"));
        liveInfo.setPlayUrl(JsonUtil.parseJsonBykey(info, "play_url"));
        liveInfo.setIndexPic(getImageData(info.opt("indexpic")));
        liveInfo.setIsAudio(JsonUtil.parseJsonBykey(info, "is_audio"));
        liveInfo.setIs_svideo(JsonUtil.parseJsonBykey(info, "is_svideo"));
        liveInfo.setRatioWidth(JsonUtil.parseIntJsonBykey(info, "ratio_width"));
        liveInfo.setRatioHeight(JsonUtil.parseIntJsonBykey(info, "ratio_height"));
        // play_stream is optional; without it the field stays unset, and only url and play_url
        // describe the stream.
        JSONObject stream = info.optJSONObject("play_stream");
        if (stream != null) {
            SpotLiveInfo.PlayStream playStream = new SpotLiveInfo.PlayStream();
            playStream.setHls(JsonUtil.parseJsonBykey(stream, "hls"));
            playStream.setRtmp(JsonUtil.parseJsonBykey(stream, "rtmp"));
            playStream.setFlv(JsonUtil.parseJsonBykey(stream, "flv"));
            liveInfo.setPlay_stream(playStream);
        }
        return liveInfo;
    }

    private static SpotSubscribeBean getSubscribeBean(JSONObject object) {
        SpotSubscribeBean bean = new SpotSubscribeBean();
        bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
        bean.setName(JsonUtil.parseJsonBykey(object, "name"));
        // The subscription keeps indexpic as url text, whereas SpotBean keeps an ImageData.
        bean.setIndexpic(getImageUrl(object, "indexpic"));
        bean.setIs_subscribe(JsonUtil.parseJsonBykey(object, "is_subscribe"));
        return bean;
    }

    /** The live topics of a list answer (the live list, recommendations, my subscriptions). */
    public static ArrayList<SpotBean> getSpotList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            // List items get no menu, streams or share; getSpotDetailList reads the same kind of
            // items with them.
            SpotBean bean = getSpotDetail(array.optJSONObject(i), false);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /** A topic's detail answer: the topic with its menu, streams and share, or its posts. */
    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            // With a whole topic in data, the result is a list of one topic; with a page of posts,
            // it is one bean per post.
            SpotBean bean = getSpotDetail(array.optJSONObject(i), true);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The chat messages, replies and gifts of a live (tuwenol_comment). */
    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String json) {
        ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            // One bean holds every kind of message, told apart by type; fields a kind does not use
            // keep whatever JsonUtil gives for a missing key.
            Spot4LiveMessageBean bean = new Spot4LiveMessageBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setType(JsonUtil.parseJsonBykey(object, "type"));
            bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
            bean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
            bean.setUser_name(JsonUtil.parseJsonBykey(object, "user_name"));
            bean.setAvatar(getImageData(object.opt("avatar")));
            bean.setZan(JsonUtil.parseJsonBykey(object, "zan"));
            bean.setReply_user_id(JsonUtil.parseJsonBykey(object, "reply_user_id"));
            bean.setReply_user_name(JsonUtil.parseJsonBykey(object, "reply_user_name"));
            bean.setReply_content(JsonUtil.parseJsonBykey(object, "reply_content"));
            bean.setReply_create_time(JsonUtil.parseJsonBykey(object, "reply_create_time"));
            bean.setGoods_id(JsonUtil.parseJsonBykey(object, "goods_id"));
            bean.setGoods_title(JsonUtil.parseJsonBykey(object, "goods_title"));
            bean.setGoods_img(getImageData(object.opt("goods_img")));
            bean.setGoods_value(JsonUtil.parseJsonBykey(object, "goods_value"));
            bean.setGoods_num(JsonUtil.parseJsonBykey(object, "goods_num"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Shared by the gift list and the send result, so both hold the same fields; goods_img is kept
     * as url text while send_user_img stays an ImageData.
     */
    private static SpotGiftContentBean getGiftContent(JSONObject object) {
        SpotGiftContentBean bean = new SpotGiftContentBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setGoods_id(JsonUtil.parseJsonBykey(object, "goods_id"));
        bean.setGoods_title(JsonUtil.parseJsonBykey(object, "goods_title"));
        bean.setGoods_img(getImageUrl(object, "goods_img"));
        bean.setGoods_value(JsonUtil.parseJsonBykey(object, "goods_value"));
        bean.setIs_segno(JsonUtil.parseIntJsonBykey(object, "is_segno"));
        bean.setSend_user_id(JsonUtil.parseJsonBykey(object, "send_user_id"));
        bean.setSend_user_name(JsonUtil.parseJsonBykey(object, "send_user_name"));
        bean.setSend_user_img(getImageData(object.opt("send_user_img")));
        bean.setSend_goods_num(JsonUtil.parseJsonBykey(object, "send_goods_num"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
        return bean;
    }

    /** The gifts sent in a live, newest first. */
    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        ArrayList<SpotGiftContentBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(getGiftContent(object));
            }
        }
        return list;
    }

    /** The gift that the server recorded for this user's send; null for no object. */
    public static SpotGiftContentBean getPlusSpotLiveSendGiftData(String json) {
        // getObject accepts a data object, the first item of a data array, or a bare object.
        JSONObject object = getObject(json);
        return object == null ? null : getGiftContent(object);
    }

    /** The notices of coming lives. */
    public static ArrayList<SpotAnnounceBean> getAnnounceList(String json) {
        ArrayList<SpotAnnounceBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            SpotAnnounceBean bean = new SpotAnnounceBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setFormatStartTime(JsonUtil.parseJsonBykey(object, "format_start_time"));
            list.add(bean);
        }
        return list;
    }

    /** The hosts recommended for subscription. */
    public static ArrayList<SpotSubscribeBean> getSubscribeList(String json) {
        ArrayList<SpotSubscribeBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(getSubscribeBean(object));
            }
        }
        return list;
    }

    /**
     * Sorts and push channels share the id, name and depath keys, so both public readers delegate
     * here.
     */
    private static ArrayList<SpotTypeBean> getTypeList(String json) {
        ArrayList<SpotTypeBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            SpotTypeBean bean = new SpotTypeBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setDepath(JsonUtil.parseJsonBykey(object, "depath"));
            list.add(bean);
        }
        return list;
    }

    /** The live types (sorts) of the type list. */
    public static ArrayList<SpotTypeBean> getSpotSortList(String json) {
        return getTypeList(json);
    }

    /** The channels a host can push a live to. */
    public static ArrayList<SpotTypeBean> getPusherTypeList(String json) {
        return getTypeList(json);
    }

    private static SpotTelevisionBean getTelevision(JSONObject object) {
        SpotTelevisionBean bean = new SpotTelevisionBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        bean.setName(JsonUtil.parseJsonBykey(object, "name"));
        bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        bean.setIndexpic(getImageUrl(object, "indexpic"));
        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
        // childs are read by getTelevision itself, so groups can nest to any depth; a group
        // without childs gets no child list set.
        JSONArray children = object.optJSONArray("childs");
        if (children != null) {
            ArrayList<SpotTelevisionBean> childList = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    childList.add(getTelevision(child));
                }
            }
            bean.setChildList(childList);
        }
        return bean;
    }

    /**
     * All four television readers return the same shape and differ only in which answer they are
     * given.
     */
    private static ArrayList<SpotTelevisionBean> getTelevisions(String json) {
        ArrayList<SpotTelevisionBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(getTelevision(object));
            }
        }
        return list;
    }

    /** The groups of channels of the television tab, each with its channels (childs). */
    public static ArrayList<SpotTelevisionBean> getTelevisionList(String json) {
        return getTelevisions(json);
    }

    /** The slides of the television tab. */
    public static ArrayList<SpotTelevisionBean> getTelevisionSlideList(String json) {
        return getTelevisions(json);
    }

    /** The hot channels of the television tab. */
    public static ArrayList<SpotTelevisionBean> getHotChannelsList(String json) {
        return getTelevisions(json);
    }

    /** The next channels of a group ("change a batch"). */
    public static ArrayList<SpotTelevisionBean> getSpotRelatedList(String json) {
        return getTelevisions(json);
    }

    /** The shake action of a live; null when there is none. */
    public static SpotShakeBean getSpotShakeBean(String json) {
        JSONObject object = getObject(json);
        // An answer without a link counts as no shake action, even when other keys are set.
        if (object == null || TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "link"))) {
            return null;
        }
        SpotShakeBean bean = new SpotShakeBean();
        bean.setAction(JsonUtil.parseJsonBykey(object, "action"));
        bean.setImage(getImageUrl(object, "image"));
        bean.setLink(JsonUtil.parseJsonBykey(object, "link"));
        bean.setSort_id(JsonUtil.parseJsonBykey(object, "sort_id"));
        bean.setTime_out(JsonUtil.parseJsonBykey(object, "time_out"));
        return bean;
    }

    /** The prizes a shake won. */
    public static ArrayList<SpotShakePrize> getSpotPrizeList(String json) {
        ArrayList<SpotShakePrize> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            SpotShakePrize prize = new SpotShakePrize();
            // icon may be in any picture form and is kept as url text.
            prize.setIcon(getImageUrl(object, "icon"));
            prize.setStart_tip(JsonUtil.parseJsonBykey(object, "start_tip"));
            prize.setWin_text(JsonUtil.parseJsonBykey(object, "win_text"));
            prize.setWin_url(JsonUtil.parseJsonBykey(object, "win_url"));
            list.add(prize);
        }
        return list;
    }

    /**
     * Gives false for an unreadable answer or one with no object, so a failed rights request reads
     * as not allowed.
     */
    private static boolean isRight(String json, String key) {
        JSONObject object = getObject(json);
        if (object == null) {
            return false;
        }
        return JsonUtil.parseJsonBykeyBool(object, key);
    }

    /** Whether the user may manage lives (plus_get_live_report_right: data.is_operate is 1). */
    public static boolean isHasOperatePermission(String json) {
        return isRight(json, "is_operate");
    }

    /** Whether the user may report on a live (plus_get_live_report_right: data.is_report is 1). */
    public static boolean isHasReportPermission(String json) {
        return isRight(json, "is_report");
    }

    /** Whether the user's member group may report (tuwenol_member_group: the first group's pid.tuwenol_thread.allow is 1). */
    public static boolean isHasReportAuthority(String json) {
        // getArray supplies the first group whether the answer is an array, a data array or a
        // single object; a missing group, pid or tuwenol_thread gives false.
        JSONObject group = getArray(json).optJSONObject(0);
        JSONObject pid = group == null ? null : group.optJSONObject("pid");
        JSONObject thread = pid == null ? null : pid.optJSONObject("tuwenol_thread");
        // optString turns a number into text, so "allow": 1 and "allow": "1" both pass, while true
        // or 2 do not.
        return thread != null && TextUtils.equals("1", thread.optString("allow"));
    }
}
