/*
 * Turns JSON text from the server into the app's user-side beans: browse history, collections,
 * comments, likes, forum comments, account settings and a forum profile. The list parsers walk a
 * JSON array and build one bean per element. getBroseList, getCollectList and getCommentList hand
 * the shared content fields to getUser19BrowseBean, which fills a bean the caller passes in. Image
 * URLs are built by joining host, dir, filepath and filename, either directly through getIndexPic
 * or with a slash check through getIndexPicBean. The methods keep no state, and apart from
 * getSettingList they catch parse exceptions and return what they have built so far.
 */
package com.zenbefen.android.factory.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.bean.User19CommentBean;
import com.zenbefen.android.factory.bean.User19CommunityForumBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers only, with no fields, so they can be called in any order and from any caller.
 */
public class User19JsonUtil {
    /**
     * Parses a browse-history array. Each object becomes one bean, with a relative date label and
     * content fields taken from extends. Input that is not an array reaches the outer catch and
     * gives an empty list.
     */
    public static ArrayList<User19BrowseBean> getBroseList(String str) {
        ArrayList<User19BrowseBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    User19BrowseBean item = new User19BrowseBean();
                    // Date handling has its own try, so a bad create_time only leaves the label
                    // unset while the item is still filled and added.
                    try {
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "create_time"))) {
                            String create_time = JsonUtil.parseJsonBykey(obj, "create_time");
                            // The result picks the label: 0 gives the today text, 1 gives the
                            // yesterday text, and any other value gives a full date.
                            int dayBetween = MXUTimeFormatUtil.dayBetween(create_time);
                            if (dayBetween == 0) {
                                item.setCreate_time("今天");
                            } else if (dayBetween == 1) {
                                item.setCreate_time("昨天");
                            } else {
                                // create_time holds seconds, and appending "000" multiplies it by
                                // 1000 to get milliseconds. For example, "1700000000" becomes
                                // 1700000000000, which is then formatted with the year-month-day
                                // pattern.
                                item.setCreate_time(DataConvertUtil.timestampToString(Long.parseLong(create_time + "000"), "yyyy年MM月dd日"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //一览数据的extends 是一个json 不是数组
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "extends"))) {
                        // getJSONObject throws if extends is not an object. That exception reaches
                        // the outer catch, which stops the loop and returns the items added before
                        // this one.
                        JSONObject obj_extend = obj.getJSONObject("extends");
                        //优先取 content_data 中的数据
                        if (obj_extend.has("content_data") && !Util.isEmpty(JsonUtil.parseJsonBykey(obj_extend, "content_data"))) {
                            JSONObject content_data = obj_extend.getJSONObject("content_data");
                            // When content_data is present, only its fields are read and the other
                            // keys of extends are ignored.
                            User19JsonUtil.getUser19BrowseBean(content_data, item);
                        } else {
                            User19JsonUtil.getUser19BrowseBean(obj_extend, item);
                        }
                    }
                    // Added even when extends is empty, so the item may carry only the date label.
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a collection list. Unlike browse history, it stores update_time as given and drops
     * entries whose app_uniqueid is program_order.
     */
    public static ArrayList<User19BrowseBean> getCollectList(String str) {
        ArrayList<User19BrowseBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    User19BrowseBean item = new User19BrowseBean();
                    // Set before the filter runs; filtered items are thrown away anyway.
                    item.setUpdate_time(JsonUtil.parseJsonBykey(obj, "update_time"));
                    //不显示 program_order
                    if (!TextUtils.equals("program_order", JsonUtil.parseJsonBykey(obj, "app_uniqueid"))) {

                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "extends"))) {
                            JSONObject obj_extend = obj.getJSONObject("extends");
                            //优先取 content_data 中的数据
                            if (obj_extend.has("content_data") && !Util.isEmpty(JsonUtil.parseJsonBykey(obj_extend, "content_data"))) {
                                JSONObject content_data = obj_extend.getJSONObject("content_data");
                                getUser19BrowseBean(content_data, item);
                            } else {
                                // Without content_data, extends is used only if it has a
                                // content_id. Otherwise the fields are read from the top-level
                                // object, giving three levels of fallback.
                                if (obj_extend.has("content_id") && !Util.isEmpty(JsonUtil.parseJsonBykey(obj_extend, "content_id"))) {
                                    getUser19BrowseBean(obj_extend, item);
                                } else {
                                    getUser19BrowseBean(obj, item);
                                }
                            }
                        }
                        // Added whenever it passes the filter, even if extends was empty and the
                        // bean holds only update_time.
                        list.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a comment list into comment beans. Each bean can carry an avatar URL and a nested
     * browse bean for the content that was commented on.
     */
    public static ArrayList<User19CommentBean> getCommentList(String str) {
        ArrayList<User19CommentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                User19CommentBean item = new User19CommentBean();
                // There is no null check here. A non-object element makes getJSONObject throw, and
                // the outer catch then ends the loop and returns the comments added so far.
                JSONObject obj = array.getJSONObject(i);
                item.setId(JsonUtil.parseJsonBykey(obj, "id"));
                item.setCmid(JsonUtil.parseJsonBykey(obj, "cmid"));
                item.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                item.setContent_title(JsonUtil.parseJsonBykey(obj, "content_title"));
                item.setContentid(JsonUtil.parseJsonBykey(obj, "contentid"));
                item.setIs_my(JsonUtil.parseJsonBykey(obj, "is_my"));
                item.setMod_uniqueid(JsonUtil.parseJsonBykey(obj, "mod_uniqueid"));
                item.setOri_content(JsonUtil.parseJsonBykey(obj, "ori_content"));
                item.setOri_username(JsonUtil.parseJsonBykey(obj, "ori_username"));
                item.setPub_time(JsonUtil.parseJsonBykey(obj, "pub_time"));
                item.setUsername(JsonUtil.parseJsonBykey(obj, "username"));
                // Avatar and extend_data each have their own try, so a failure in one leaves the
                // other and the plain fields already set.
                try {//avatar
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "member_info"))) {
                        JSONObject memberObj = obj.getJSONObject("member_info");
                        // parseJsonBykey gives the avatar value back as a String, which is parsed
                        // again into an object before its parts are read.
                        JSONObject avatar = new JSONObject(JsonUtil.parseJsonBykey(memberObj, "avatar"));
                        String host = JsonUtil.parseJsonBykey(avatar, "host");
                        String dir = JsonUtil.parseJsonBykey(avatar, "dir");
                        String filepath = JsonUtil.parseJsonBykey(avatar, "filepath");
                        String filename = JsonUtil.parseJsonBykey(avatar, "filename");
                        // The parts are joined with no separator. For example, host "h/", dir
                        // "d/", filepath "p/" and filename "a.jpg" give "h/d/p/a.jpg", so any
                        // slashes must already be in the parts.
                        item.setAvatar(host + dir + filepath + filename);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "extend_data"))) {
                        String extend_data = JsonUtil.parseJsonBykey(obj, "extend_data");
                        // extend_data is a JSON string inside the comment. It is parsed and mapped
                        // with the same field rules as browse items.
                        JSONObject jsonObject = new JSONObject(extend_data);
                        User19BrowseBean browseBean = new User19BrowseBean();
                        getUser19BrowseBean(jsonObject, browseBean);
                        item.setBrowseBean(browseBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the shared content fields from obj into the caller's bean and returns nothing. It
     * swallows every error, so after a failure the bean keeps whatever was set up to that point.
     * Later steps overwrite earlier ones, so the order below decides which key wins.
     */
    public static void getUser19BrowseBean(JSONObject obj, User19BrowseBean item) {

        try {
            item.setId(JsonUtil.parseJsonBykey(obj, "id"));
            item.setIsTop(JsonUtil.parseJsonBykey(obj, "isTop"));
            item.setContent(JsonUtil.parseJsonBykey(obj, "content"));
            item.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            item.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            item.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            item.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
            item.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            item.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            item.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            item.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            //cssid 为空时取 css_id
            if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj,"cssid"))){
                item.setCssid(JsonUtil.parseJsonBykey(obj,"css_id"));
            }
            item.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            item.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            item.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            item.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            item.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            item.setTuji_num(JsonUtil.parseJsonBykey(obj, "tuji_num"));
            item.setFrom(JsonUtil.parseJsonBykey(obj, "from"));
            item.setThird_id(JsonUtil.parseJsonBykey(obj, "third_id"));
            item.setThird_sec_id(JsonUtil.parseJsonBykey(obj, "third_sec_id"));
            item.setChannelTag(JsonUtil.parseJsonBykey(obj, "channelTag"));

            // These three use optString directly, so a missing key gives an empty string instead
            // of going through parseJsonBykey.
            item.setInfoId(obj.optString("infoId"));
            item.setSpecial_outlink(obj.optString("special_outlink"));
            item.setSource(obj.optString("source"));
            //提取扩展json
            JSONObject extras = obj.optJSONObject("extends");
            try {
                if (extras != null) {

                    // Both branches apply the same id rule to the top-level obj. If module_id is
                    // empty and content_id is present, content_id replaces id: id "5", module_id
                    // "" and content_id "9" end with id "9".
                    if (Util.isEmpty(JsonUtil.parseJsonBykey(obj, "module_id")) && !Util.isEmpty(JsonUtil.parseJsonBykey(obj, "content_id"))) {
                        item.setId(JsonUtil.parseJsonBykey(obj, "content_id"));
                    }
                    // With extends present, these four fields come from it and replace the
                    // top-level values set above. The count is read from tuji_Count, not the
                    // tuji_num key used earlier.
                    item.setModule_id(JsonUtil.parseJsonBykey(extras, "module_id"));
                    item.setBrief(JsonUtil.parseJsonBykey(extras, "brief"));
                    item.setContent_url(JsonUtil.parseJsonBykey(extras, "content_url"));
                    item.setTuji_num(JsonUtil.parseJsonBykey(extras, "tuji_Count"));
                } else {
                    if (Util.isEmpty(JsonUtil.parseJsonBykey(obj, "module_id")) && !Util.isEmpty(JsonUtil.parseJsonBykey(obj, "content_id"))) {
                        item.setId(JsonUtil.parseJsonBykey(obj, "content_id"));
                    }
                    // Without extends, the same keys are read again from obj, so module_id, brief
                    // and content_url keep their values and only tuji_num changes, to the
                    // tuji_Count value.
                    item.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                    item.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                    item.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                    item.setTuji_num(JsonUtil.parseJsonBykey(obj, "tuji_Count"));
                }
            } catch (Exception e) {
            }

            try {
                // A nested subscribe object is used first. Otherwise the flat subscribe keys on
                // obj fill the same six fields.
                JSONObject obj_subscribe = obj.optJSONObject("subscribe");
                if (obj_subscribe != null) {
                    item.setSubscribe_name(obj_subscribe.optString("name"));
                    // getIndexPic needs a non-null object. Without indexpic it throws, and the
                    // catch below reads all six fields from the flat keys, replacing the ones
                    // already set.
                    item.setSubscribe_logo(getIndexPic(obj_subscribe.optJSONObject("indexpic")));
                    item.setIsSubscribe(obj_subscribe.optString("is_subscribe"));
                    item.setSubscribeTime(obj_subscribe.optString("publish_time"));
                    item.setSubscribeBrief(obj_subscribe.optString("brief"));
                    item.setSubscribe_id(obj_subscribe.optString("site_id"));
                } else {
                    item.setSubscribe_name(JsonUtil.parseJsonBykey(obj, "subscribe_name"));
                    item.setSubscribe_logo(JsonUtil.parseJsonBykey(obj, "subscribe_logo"));
                    item.setIsSubscribe(JsonUtil.parseJsonBykey(obj, "isSubscribe"));
                    item.setSubscribeTime(JsonUtil.parseJsonBykey(obj, "subscribeTime"));
                    item.setSubscribeBrief(JsonUtil.parseJsonBykey(obj, "subscribeBrief"));
                    item.setSubscribe_id(JsonUtil.parseJsonBykey(obj, "subscribe_id"));
                }
            } catch (Exception e) {
                item.setSubscribe_name(JsonUtil.parseJsonBykey(obj, "subscribe_name"));
                item.setSubscribe_logo(JsonUtil.parseJsonBykey(obj, "subscribe_logo"));
                item.setIsSubscribe(JsonUtil.parseJsonBykey(obj, "isSubscribe"));
                item.setSubscribeTime(JsonUtil.parseJsonBykey(obj, "subscribeTime"));
                item.setSubscribeBrief(JsonUtil.parseJsonBykey(obj, "subscribeBrief"));
                item.setSubscribe_id(JsonUtil.parseJsonBykey(obj, "subscribe_id"));
            }

            try {
                // Without indexpic, optJSONObject gives null and getIndexPic throws. The catch
                // then falls back to the flat imgUrl key.
                JSONObject obj_indexpic = obj.optJSONObject("indexpic");
                item.setImgUrl(getIndexPic(obj_indexpic));
            } catch (Exception e) {
                item.setImgUrl(JsonUtil.parseJsonBykey(obj, "imgUrl"));
            }
            try {
                item.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
                item.setVideo(JsonUtil.parseJsonBykey(obj, "video"));
            } catch (Exception e) {
            }

            // Collects child image URLs and skips empty ones.
            List<String> urlList = new ArrayList<>();
            try {
                // First form: child_datas as an array of URL strings. If the text does not parse
                // as an array, or an element is not a String, the catch switches to childs_data.
                JSONArray child_datas = new JSONArray(JsonUtil.parseJsonBykey(obj, "child_datas"));
                int len = child_datas.length();
                for (int i = 0; i < len; i++) {
                    String url = (String) child_datas.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(url);
                    }

                }
            } catch (Exception e) {
                //child_datas 不可用时改取 childs_data
                JSONArray child_Array = obj.optJSONArray("childs_data");
                int len = child_Array.length();
                for (int i = 0; i < len; i++) {
                    // Second form: childs_data as an array of image objects, each turned into a
                    // URL by getIndexPic.
                    JSONObject subObj = child_Array.getJSONObject(i);
                    String urlSub = getIndexPic(subObj);
                    if (!TextUtils.isEmpty(urlSub)) {
                        urlList.add(urlSub);
                    }
                }

            }
            // The URL list is stored even when it is empty.
            item.setChild_datas(urlList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins host, dir, filepath and filename with no separator, and optString turns missing parts
     * into empty text. json must not be null; in getUser19BrowseBean the exception thrown on null
     * is what leads to the flat-key fallbacks.
     */
    private static String getIndexPic(JSONObject json) {
        String host = json.optString("host");
        String dir = json.optString("dir");
        String filename = json.optString("filename");
        String filepath = json.optString("filepath");
        return host + dir + filepath + filename;
    }

    /**
     * Parses a likes list. It returns null, not an empty list, for empty input, an empty array or
     * text that does not parse. Otherwise it returns a list, which a later JSONException can cut
     * short.
     */
    public static ArrayList<User19Bean> getZanList(String jsonData) {
        ArrayList<User19Bean> list = null;
        if (Util.isEmpty(jsonData)) {
            return list;
        }

        try {
            JSONArray dataArray = new JSONArray(jsonData);
            if (dataArray.length() <= 0) {
                return list;
            }
            list = new ArrayList<>();
            int length = dataArray.length();
            for (int i = 0; i < length; i++) {
                // A null or non-object element gives null and is skipped.
                JSONObject jsonObject = dataArray.optJSONObject(i);
                if (jsonObject != null) {
                    User19Bean bean = new User19Bean();
                    bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bean.setPost_id(JsonUtil.parseJsonBykey(jsonObject, "post_id"));
                    bean.setPost_fid(JsonUtil.parseJsonBykey(jsonObject, "post_fid"));
                    bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                    bean.setPost_title(JsonUtil.parseJsonBykey(jsonObject, "post_title"));
                    bean.setReply_id(JsonUtil.parseJsonBykey(jsonObject, "reply_id"));
                    bean.setOpration_content(JsonUtil.parseJsonBykey(jsonObject, "opration_content"));
                    bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                    bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                    bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                    // v_certified goes through the int parser of CoreJsonUtil, unlike the string
                    // fields around it.
                    bean.setV_certified(CoreJsonUtil.parseIntJsonBykey(jsonObject,"v_certified"));
                    bean.setIs_video(JsonUtil.parseJsonBykey(jsonObject, "is_video"));

                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "avatar"))) {
                        // getJSONObject throws JSONException if avatar is not an object. The catch
                        // then returns the beans added before this element.
                        JSONObject object = jsonObject.getJSONObject("avatar");
                        // Uses getIndexPicBean, which adds a slash after the host, unlike
                        // getCommentList2, which uses getIndexPic.
                        bean.setUser_avatar(getIndexPicBean(object));
                    }

                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                        JSONObject object = jsonObject.getJSONObject("indexpic");
                        bean.setIndexpic(getIndexPicBean(object));

                    }
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 论坛的我的评论
     */
    public static ArrayList<User19Bean> getCommentList2(String jsonData) {
        // Returns null for empty input, a missing or empty data array, or text that does not
        // parse; otherwise it returns one bean per object element.
        ArrayList<User19Bean> list = null;
        if (Util.isEmpty(jsonData)) {
            return list;
        }
        try {
            JSONArray dataArray = null;
            // Accepts either a wrapper object whose data key holds the array or a bare array. Only
            // the first character decides, so text with leading whitespace takes the bare-array
            // path.
            if (jsonData.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonData);
                dataArray = jsonObject.optJSONArray("data");
            } else {
                dataArray = new JSONArray(jsonData);
            }

            if (dataArray == null || dataArray.length() <= 0) {
                return list;
            }
            list = new ArrayList<>();
            int length = dataArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                if (jsonObject != null) {
                    User19Bean bean = new User19Bean();
                    bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                    bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                    bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                    bean.setOpration_content(JsonUtil.parseJsonBykey(jsonObject, "opration_content"));
                    bean.setPost_id(JsonUtil.parseJsonBykey(jsonObject, "post_id"));
                    bean.setReply_id(JsonUtil.parseJsonBykey(jsonObject, "reply_id"));
                    bean.setPost_fid(JsonUtil.parseJsonBykey(jsonObject, "post_fid"));
                    bean.setIs_video(JsonUtil.parseJsonBykey(jsonObject, "is_video"));
                    bean.setV_certified(CoreJsonUtil.parseIntJsonBykey(jsonObject, "v_certified"));
                    bean.setPics_num(JsonUtil.parseJsonBykey(jsonObject, "pics_num"));

                    bean.setEd_user_name(JsonUtil.parseJsonBykey(jsonObject, "ed_user_name"));
                    // The bean's module id is filled from the mod_uniqueid key.
                    bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "mod_uniqueid"));
                    bean.setCmid(JsonUtil.parseJsonBykey(jsonObject, "cmid"));

                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "avatar"))) {
                        JSONObject object = jsonObject.getJSONObject("avatar");
                        // Here getIndexPic joins the parts with no slash added after the host.
                        bean.setUser_avatar(getIndexPic(object));
                    }


                    // Each reply overwrites the same three fields, so only the last reply in the
                    // list remains. Two replies leave the second one's user_name, post_title and
                    // content, and a reply also replaces the top-level ed_user_name.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "reply_list"))) {
                        JSONArray array = jsonObject.optJSONArray("reply_list");
                        for (int z = 0; z < array.length(); z++) {
                            JSONObject obj = array.getJSONObject(z);
                            bean.setEd_user_name(obj.optString("user_name"));
                            bean.setPost_title(obj.optString("post_title"));
                            bean.setOpration_content(obj.optString("content"));
                        }
                    }

                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                        JSONObject object = jsonObject.getJSONObject("indexpic");
                        bean.setIndexpic(getIndexPic(object));
                    }
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //图片串
    public static String getIndexPicBean(JSONObject jBean) {

        // A null object gives an empty string instead of throwing. A slash is added after the host
        // only when it is missing: host "img", dir "d/", filepath "p/" and filename "a.jpg" give
        // "img/d/p/a.jpg", while a host ending in "/" is left as is.
        if (jBean == null) return "";
        String host = jBean.optString("host");
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        if (!host.endsWith("/")) {
            sb.append("/");
        }
        sb.append(jBean.optString("dir")).append(jBean.optString("filepath")).append(jBean.optString("filename"));
        return sb.toString();
    }

    /**
     * Parses an array of user settings. Unlike the other parsers, it lets bad array text or a
     * non-object element throw to the caller.
     */
    public static ArrayList<UserBean> getSettingList(String result) throws Exception {
        ArrayList<UserBean> userList = new ArrayList<>();
        JSONArray array = new JSONArray(result);
        for (int i = 0; i < array.length(); i++) {
            UserBean user = new UserBean();
            JSONObject obj = array.getJSONObject(i);
            // id has its own try, so a failure there does not stop the other fields; the id is
            // checked again before the user is kept.
            try {
                user.setId(LoginJsonUtil.parseJsonBykey(obj, "id"));
            } catch (Exception e) {
            }
            user.setAbout(LoginJsonUtil.parseJsonBykey(obj, "about"));
            user.setName(LoginJsonUtil.parseJsonBykey(obj, "name"));
            user.setNick_name(LoginJsonUtil.parseJsonBykey(obj, "nick_name"));
            user.setMark(LoginJsonUtil.parseJsonBykey(obj, "mark"));
            user.setType(LoginJsonUtil.parseJsonBykey(obj, "type"));
            user.setIsVerify(LoginJsonUtil.parseJsonBykey(obj, "isVerify"));
            user.setVerfy_refuse_desc(LoginJsonUtil.parseJsonBykey(obj, "verfy_refuse_desc"));
            user.setAccess_token(LoginJsonUtil.parseJsonBykey(obj, "access_token"));
            user.setMember_name(LoginJsonUtil.parseJsonBykey(obj, "member_name"));
            user.setMember_id(LoginJsonUtil.parseJsonBykey(obj, "member_id"));
            user.setIsBind(LoginJsonUtil.parseJsonBykey(obj, "is_bind"));
            user.setIs_bind_mobile(LoginJsonUtil.parseJsonBykey(obj, "is_bind_mobile"));
            user.setIs_exist_password(LoginJsonUtil.parseJsonBykey(obj, "is_exist_password"));
            user.setMobile(LoginJsonUtil.parseJsonBykey(obj, "mobile"));
            user.setGraname(LoginJsonUtil.parseJsonBykey(obj, "graname"));
            user.setDigital(LoginJsonUtil.parseJsonBykey(obj, "digital"));
            user.setDigitalname(LoginJsonUtil.parseJsonBykey(obj, "digitalname"));
            user.setNextgraderate(LoginJsonUtil.parseJsonBykey(obj, "nextgraderate"));
            user.setNextgrade(LoginJsonUtil.parseJsonBykey(obj, "nextgrade"));
            user.setCopywriting_credit(LoginJsonUtil.parseJsonBykey(obj, "copywriting_credit"));
            user.setIsSign(LoginJsonUtil.parseJsonBykey(obj, "isSign"));
            int fen_si_num = CoreJsonUtil.parseIntJsonBykey(obj, "receive");
            // Negative counts are clamped to zero, so receive -1 gives fen_si_num 0 and 5 stays 5.
            // follow is handled the same way below.
            user.setFen_si_num(fen_si_num < 0 ? 0 : fen_si_num);
            int guan_zhu_num = CoreJsonUtil.parseIntJsonBykey(obj, "follow");
            user.setGuan_zhu_num(guan_zhu_num < 0 ? 0 : guan_zhu_num);
            user.setV_certified(CoreJsonUtil.parseIntJsonBykey(obj,"v_certified"));
            user.setEmail(LoginJsonUtil.parseJsonBykey(obj, "email"));

            try {
                // The check runs on the whole response text, not on this element. An element
                // without program still reaches getJSONObject, which throws and is caught here
                // with the subscribe fields left unset.
                if (result.contains("program")) {
                    JSONObject programObj = obj.getJSONObject("program");
                    if (!TextUtils.isEmpty(LoginJsonUtil.parseJsonBykey(programObj, "user"))) {
                        JSONObject userObj = programObj.getJSONObject("user");
                        if (!TextUtils.isEmpty(LoginJsonUtil.parseJsonBykey(userObj, "subscribe"))) {
                            JSONObject subObj = userObj.getJSONObject("subscribe");
                            user.setSubcribe_site_id(JsonUtil.parseJsonBykey(subObj, "site_id"));
                            user.setSubcribe_is_broadcast(JsonUtil.parseJsonBykey(subObj, "is_broadcast"));

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // getJSONObject throws when credit is missing, and the catch leaves both credit
                // fields unset.
                JSONObject creditObj = obj.getJSONObject("credit");
                if (creditObj != null) {
                    user.setCredit1(LoginJsonUtil.parseJsonBykey(creditObj, "credit1"));
                    user.setCredit2(LoginJsonUtil.parseJsonBykey(creditObj, "credit2"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject avatarObj = obj.getJSONObject("avatar");
                if (avatarObj != null) {
                    String host = LoginJsonUtil.parseJsonBykey(avatarObj, "host");
                    String dir = LoginJsonUtil.parseJsonBykey(avatarObj, "dir");
                    String filepath = LoginJsonUtil.parseJsonBykey(avatarObj, "filepath");
                    String filename = LoginJsonUtil.parseJsonBykey(avatarObj, "filename");
                    // The URL is built only when host and filename are non-empty and not the text
                    // "null"; dir and filepath may be empty.
                    if (!TextUtils.isEmpty(host) && !"null".equals(host) && !TextUtils.isEmpty(filename) && !"null".equals(filename)) {
                        user.setAvatar(host + dir + filepath + filename);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only users whose id parses to zero or more are kept, so a negative id drops the
            // user. An id that is not a number makes Integer.valueOf throw out of the method.
            if (Integer.valueOf(user.getId()) >= 0) {
                userList.add(user);
            }
        }
        return userList;
    }


    /**
     * 获取个人信息 ，in 论坛版
     */
    public static User19CommunityForumBean getForumUserBean(String jsonData) {

        // A bean is always returned, never null. Fields whose parsing fails stay unset.
        User19CommunityForumBean bean = new User19CommunityForumBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            bean.setIsVerify(JsonUtil.parseJsonBykey(jsonObject, "isVerify"));
            bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
            bean.setIs_manager(JsonUtil.parseJsonBykey(jsonObject, "is_manager"));
            // fans_num is read from the fan_num key.
            bean.setFans_num(JsonUtil.parseJsonBykey(jsonObject, "fan_num"));
            bean.setCare_num(JsonUtil.parseJsonBykey(jsonObject, "care_num"));
            try {
                JSONObject avatarObj = jsonObject.getJSONObject("avatar");
                if (avatarObj != null) {
                    String host = JsonUtil.parseJsonBykey(avatarObj, "host");
                    String dir = JsonUtil.parseJsonBykey(avatarObj, "dir");
                    String filepath = JsonUtil.parseJsonBykey(avatarObj, "filepath");
                    String filename = JsonUtil.parseJsonBykey(avatarObj, "filename");
                    bean.setAvatar(host + dir + filepath + filename);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //关注的板块
            if (jsonData.contains("forum_ids") && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "forum_ids"))) {
                JSONArray forum_ids = jsonObject.getJSONArray("forum_ids");
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < forum_ids.length(); i++) {
                    ids.add(forum_ids.get(i).toString());
                }
                bean.setForum_ids(ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


}
