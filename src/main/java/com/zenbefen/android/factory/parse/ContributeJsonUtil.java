/*
 * Turns the contribution module's JSON answers into beans, and formats what its screens show.
 * getSubmitList accepts an array, or a single object that it wraps into a one-element array. It
 * hands each object to getSubmitBean, which fills a ContributeBean with fallbacks between keys and
 * uses getImageData for every picture object. getSubmitTag and getProtocolContent read the sort
 * list and the protocol text. getUNameText falls through nickname, user name, masked phone
 * (getTelText) and client (getClientText). All methods are static and share no state, and parse
 * errors are printed rather than thrown.
 */
package com.zenbefen.android.factory.parse;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the contribution module's answers: the contribution lists and detail (getSubmitList),
 * the sorts a contribution can be sent to (getSubmitTag) and the contribution protocol
 * (getProtocolContent); also the name a contribution is shown under and the rounded backgrounds
 * of its screens.
 */
public class ContributeJsonUtil {

    /**
     * The contributions of a list answer (an array of objects, or one object for a detail); an
     * empty list, never null, for empty or invalid text. Keys: id, title (else content), text
     * (else content), sort_name (else name), avatar (a picture object), nick_name, user_name,
     * tel, client, create_time, update_time, publish_time, comm_num, support_num, is_support,
     * module_id, opinion, is_accept, audit, addr, videolog, is_audio, video_url, duration,
     * ratio_width, ratio_height, indexpic (a picture object) and pics (an array of picture
     * objects, each host + dir + filepath + filename, with width and height).
     */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        // The list is created before the try, so an exception partway through still returns the
        // objects that were already read.
        ArrayList<ContributeBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            String text = json.trim();
            JSONArray array;
            // A detail answer is a single object. Wrapping it lets one loop serve both shapes, so
            // {"id":"5"} gives a list of one bean.
            if (text.startsWith("{")) {
                array = new JSONArray();
                array.put(new JSONObject(text));
            } else {
                array = new JSONArray(text);
            }
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, such as a number
                // or a string, so such elements are skipped instead of failing the whole list.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(getSubmitBean(obj));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static ContributeBean getSubmitBean(JSONObject obj) {
        ContributeBean bean = new ContributeBean();
        // content is read first because it is the fallback for both title and text.
        String content = JsonUtil.parseJsonBykey(obj, "content");
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        String title = JsonUtil.parseJsonBykey(obj, "title");
        // With title missing or empty and content "Hello", the title becomes "Hello"; a non-empty
        // title always wins.
        bean.setTitle(TextUtils.isEmpty(title) ? content : title);
        String text = JsonUtil.parseJsonBykey(obj, "text");
        bean.setText(TextUtils.isEmpty(text) ? content : text);
        String sortName = JsonUtil.parseJsonBykey(obj, "sort_name");
        // The shown name prefers sort_name and uses name only when sort_name is empty.
        bean.setName(TextUtils.isEmpty(sortName) ? JsonUtil.parseJsonBykey(obj, "name") : sortName);
        bean.setNickName(JsonUtil.parseJsonBykey(obj, "nick_name"));
        bean.setUserName(JsonUtil.parseJsonBykey(obj, "user_name"));
        bean.setTel(JsonUtil.parseJsonBykey(obj, "tel"));
        bean.setClient(JsonUtil.parseJsonBykey(obj, "client"));
        // create_time must be set before update_time, because the line after it reads it back
        // through getCreate_time as the fallback.
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        String updateTime = JsonUtil.parseJsonBykey(obj, "update_time");
        bean.setUpdate_time(TextUtils.isEmpty(updateTime) ? bean.getCreate_time() : updateTime);
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        String commNum = JsonUtil.parseJsonBykey(obj, "comm_num");
        // Missing counts become "0", so both counts are always non-empty.
        bean.setComm_num(TextUtils.isEmpty(commNum) ? "0" : commNum);
        String supportNum = JsonUtil.parseJsonBykey(obj, "support_num");
        bean.setSupport_num(TextUtils.isEmpty(supportNum) ? "0" : supportNum);
        bean.setIs_support(JsonUtil.parseJsonBykey(obj, "is_support"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setOpinion(JsonUtil.parseJsonBykey(obj, "opinion"));
        bean.setIs_accept(JsonUtil.parseJsonBykey(obj, "is_accept"));
        bean.setAudit(JsonUtil.parseJsonBykey(obj, "audit"));
        bean.setAddr(JsonUtil.parseJsonBykey(obj, "addr"));
        bean.setVideolog(JsonUtil.parseJsonBykey(obj, "videolog"));
        bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
        bean.setVideoSource(JsonUtil.parseJsonBykey(obj, "video_url"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setRatioWidth(JsonUtil.parseJsonBykey(obj, "ratio_width"));
        bean.setRatioHeight(JsonUtil.parseJsonBykey(obj, "ratio_height"));

        // Without an avatar object the avatar setter is never called, so the bean keeps whatever
        // default it has.
        JSONObject avatar = obj.optJSONObject("avatar");
        if (avatar != null) {
            bean.setAvatarUrl(getImageData(avatar));
        }
        JSONObject indexpic = obj.optJSONObject("indexpic");
        // indexpic may come as a picture object, which is built through JsonUtil.getIndexPic, or
        // as plain text, which is taken as it stands.
        bean.setIndexPic(indexpic != null ? JsonUtil.getIndexPic(indexpic) : JsonUtil.parseJsonBykey(obj, "indexpic"));

        // When "pics" is absent, neither list setter runs. When it is present, non-object entries
        // are skipped in both lists at once, so picsList.get(i) is always the url of
        // imageDatas.get(i).
        JSONArray pics = obj.optJSONArray("pics");
        if (pics != null) {
            ArrayList<String> picsList = new ArrayList<>();
            ArrayList<ImageData> imageDatas = new ArrayList<>();
            for (int i = 0; i < pics.length(); i++) {
                JSONObject pic = pics.optJSONObject(i);
                if (pic == null) {
                    continue;
                }
                ImageData data = getImageData(pic);
                picsList.add(data.url);
                imageDatas.add(data);
            }
            bean.setPicsList(picsList);
            bean.setPicImageDataLists(imageDatas);
        }
        return bean;
    }

    /**
     * Builds one picture: the url comes from JsonUtil.getIndexPic, and the size from the width and
     * height keys read as ints.
     */
    private static ImageData getImageData(JSONObject pic) {
        ImageData data = new ImageData();
        data.url = JsonUtil.getIndexPic(pic);
        data.width = JsonUtil.parseIntJsonBykey(pic, "width");
        data.height = JsonUtil.parseIntJsonBykey(pic, "height");
        return data;
    }

    /**
     * The sorts of the contribute_sort answer (an array of id, name and word_num); an empty list
     * for empty or invalid text.
     */
    public static ArrayList<ContributeTagBean> getSubmitTag(String json) {
        ArrayList<ContributeTagBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // Only an array is accepted here. A single object makes the JSONArray constructor
            // throw, which gives an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ContributeTagBean bean = new ContributeTagBean();
                bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setWord_num(JsonUtil.parseJsonBykey(obj, "word_num"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The text of the contribution protocol: the "content" of the answer's object (or of the
     * first object of an array); the answer itself when it is plain text.
     */
    public static String getProtocolContent(String response) {
        // Null or empty input gives "", never null.
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        String text = response.trim();
        try {
            JSONObject obj;
            // An array answer uses its first element only, so [{"content":"A"},{"content":"B"}]
            // gives "A".
            if (text.startsWith("[")) {
                obj = new JSONArray(text).optJSONObject(0);
            } else if (text.startsWith("{")) {
                obj = new JSONObject(text);
            } else {
                // Text that starts with neither bracket is treated as the protocol itself and
                // returned untrimmed.
                return response;
            }
            return JsonUtil.parseJsonBykey(obj, "content");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The name a contribution is shown under: the nickname, else the user name, else the phone
     * number with its middle four digits hidden, else the client it was sent from.
     */
    public static String getUNameText(String nickName, String userName, String tel, String client) {
        // The first non-empty value wins, so a nickname hides every other field. When all four are
        // empty the result is just "网友".
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        if (!TextUtils.isEmpty(tel)) {
            return getTelText(tel);
        }
        return getClientText(client);
    }

    /** The phone number with its 4th to 7th digits hidden ("138****0000"); shorter ones as they are. */
    public static String getTelText(String tel) {
        // Null gives "", and any number under 11 characters is returned unchanged.
        if (TextUtils.isEmpty(tel) || tel.length() < 11) {
            return tel == null ? "" : tel;
        }
        // For "13800001234" this keeps "138", adds "****" and keeps substring(7), "1234", giving
        // "138****1234". Anything from index 7 on is kept, so longer numbers keep more trailing
        // digits.
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    /** A reader known only by the client that sent it: "<client>网友", or "网友" for none. */
    public static String getClientText(String client) {
        // A null or empty client collapses to the bare suffix.
        return (TextUtils.isEmpty(client) ? "" : client) + "网友";
    }

    /** A rounded rectangle of one colour. */
    public static GradientDrawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes the radius in pixels, so callers must convert dp themselves.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A rounded rectangle of one colour with a border of strokeWidth pixels in strokeColor. */
    public static GradientDrawable getGradientDrawable(int color, int strokeColor, int radius, int strokeWidth) {
        // Reuses the plain overload for shape, fill and radius, and only adds the stroke.
        GradientDrawable drawable = getGradientDrawable(color, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
