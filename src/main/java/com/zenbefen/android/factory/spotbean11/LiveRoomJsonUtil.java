/*
 * Turns JSON text into the live room beans: an array into a LiveRoomBean or LiveRoomContentBean
 * list, and one object into a LiveRoomDescBean. Scalar fields are copied through
 * JsonUtil.parseJsonBykey, and each nested image object goes through parseImages, which joins the
 * path parts into one url. Parsing is lenient: an image that cannot be read is left null inside
 * its own try, and a failure on the outer text keeps whatever was built so far. Callers therefore
 * always get a list or bean back, never null, but must cope with missing parts.
 */
package com.zenbefen.android.factory.spotbean11;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析类
 */
public class LiveRoomJsonUtil {

    public static ArrayList<LiveRoomBean> getLiveRoomList(String json) {
        // Returned even when the text is not an array, so a bad response gives an empty list.
        ArrayList<LiveRoomBean> mList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                LiveRoomBean mAppreciationBean = new LiveRoomBean();
                // A non-object element throws here and ends the loop through the outer catch,
                // keeping the items added before it.
                JSONObject itemObject = jsonArray.getJSONObject(i);
                mAppreciationBean.setName(JsonUtil.parseJsonBykey(itemObject, "name"));
                mAppreciationBean.setSite_id(JsonUtil.parseJsonBykey(itemObject, "site_id"));
                mAppreciationBean.setNum(JsonUtil.parseJsonBykey(itemObject, "num"));
                mAppreciationBean.setLive_status(JsonUtil.parseJsonBykey(itemObject, "live_status"));
                mAppreciationBean.setOutlink(JsonUtil.parseJsonBykey(itemObject, "outlink"));
                mAppreciationBean.setTitle(JsonUtil.parseJsonBykey(itemObject, "title"));
                try {
                    // The image is read only when the key gives a non-empty string; the inner
                    // catch keeps the room in the list even when indexpic is not an object.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(itemObject, "indexpic"))) {
                        JSONObject indexpic = itemObject.getJSONObject("indexpic");
                        if (indexpic != null) {
                            mAppreciationBean.setIndexpic(parseImages(indexpic));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mList.add(mAppreciationBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    public static ArrayList<LiveRoomContentBean> getLiveRoomContentList(String json) {
        ArrayList<LiveRoomContentBean> mList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                LiveRoomContentBean mLiveRoomContentBean = new LiveRoomContentBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                mLiveRoomContentBean.setTitle(JsonUtil.parseJsonBykey(itemObject, "title"));
                mLiveRoomContentBean.setBrief(JsonUtil.parseJsonBykey(itemObject, "brief"));
                mLiveRoomContentBean.setSite_id(JsonUtil.parseJsonBykey(itemObject, "site_id"));
                mLiveRoomContentBean.setId(JsonUtil.parseJsonBykey(itemObject, "id"));
                mLiveRoomContentBean.setOrder_id(JsonUtil.parseJsonBykey(itemObject, "order_id"));
                mLiveRoomContentBean.setLive_status(JsonUtil.parseJsonBykey(itemObject, "live_status"));
                mLiveRoomContentBean.setOutlink(JsonUtil.parseJsonBykey(itemObject, "outlink"));
                // The click_num key fills num here, whereas the room list reads the num key.
                mLiveRoomContentBean.setNum(JsonUtil.parseJsonBykey(itemObject, "click_num"));
                mLiveRoomContentBean.setPublish_time(JsonUtil.parseJsonBykey(itemObject, "publish_time"));
                try {
                    // The subscribe block is optional; when it is missing or not an object, the
                    // content item is still added with a null subscribe.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(itemObject, "subscribe"))) {
                        JSONObject subscribeObject = itemObject.getJSONObject("subscribe");
                        if (subscribeObject != null) {
                            LiveRoomContentBean.SubscribeBean mSubscribeBean = new LiveRoomContentBean.SubscribeBean();
                            mSubscribeBean.setBrief(JsonUtil.parseJsonBykey(subscribeObject, "brief"));
                            mSubscribeBean.setSite_id(JsonUtil.parseJsonBykey(subscribeObject, "site_id"));
                            mSubscribeBean.setName(JsonUtil.parseJsonBykey(subscribeObject, "name"));
                            mSubscribeBean.setIs_subscribe(JsonUtil.parseJsonBykey(subscribeObject, "is_subscribe"));
                            mSubscribeBean.setIndexpic(getIndexPic(itemObject));
                            mLiveRoomContentBean.setSubscribe(mSubscribeBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mLiveRoomContentBean.setIndexpic(getIndexPic(itemObject));
                mList.add(mLiveRoomContentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Shared image reader: gives the parsed indexpic of the given object, or null when the key is
     * empty, missing or not an object.
     */
    private static ImageData getIndexPic(JSONObject jsonObject) {
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                if (indexpic != null) {
                    return parseImages(indexpic);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LiveRoomDescBean getLiveRoomDesc(String json) {
        // Created before parsing, so a malformed string still returns a bean with every field
        // null.
        LiveRoomDescBean mLiveRoomDescBean = new LiveRoomDescBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            mLiveRoomDescBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
            mLiveRoomDescBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            mLiveRoomDescBean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
            mLiveRoomDescBean.setNum(JsonUtil.parseJsonBykey(jsonObject, "num"));
            mLiveRoomDescBean.setLive_status(JsonUtil.parseJsonBykey(jsonObject, "live_status"));
            mLiveRoomDescBean.setIs_subscribe(JsonUtil.parseJsonBykey(jsonObject, "is_subscribe"));

            // Each image has its own try, so a bad indexpic does not stop background from being
            // read.
            try {
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                    JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                    if (indexpic != null) {
                        mLiveRoomDescBean.setIndexpic(parseImages(indexpic));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "background"))) {
                    JSONObject background = jsonObject.getJSONObject("background");
                    if (background != null) {
                        mLiveRoomDescBean.setBackground(parseImages(background));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLiveRoomDescBean;
    }

    private static ImageData parseImages(JSONObject jsonObject) {
        ImageData mImageBean = new ImageData();
        // The four parts are joined with no separator, so each must carry its own slashes; e.g.
        // "h/" + "d/" + "p/" + "a.jpg" gives "h/d/p/a.jpg".
        mImageBean.setUrl(JsonUtil.parseJsonBykey(jsonObject, "host")
                + JsonUtil.parseJsonBykey(jsonObject, "dir")
                + JsonUtil.parseJsonBykey(jsonObject, "filepath")
                + JsonUtil.parseJsonBykey(jsonObject, "filename"));
        try {
            // Height and width are set only when the key exists; a value that makes
            // ConvertUtils.toInt throw falls back to 0, and an absent key leaves the ImageData
            // default.
            if (jsonObject.has("imgheight")) {
                mImageBean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "imgheight")));
            }
        } catch (Exception e) {
            mImageBean.setHeight(0);
        }
        try {
            if (jsonObject.has("imgwidth")) {
                mImageBean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "imgwidth")));
            }
        } catch (Exception e) {
            mImageBean.setWidth(0);
        }
        try {
            // medium_image is copied as text only when the key is present.
            if (jsonObject.has("medium_image")) {
                mImageBean.setMedium_image(JsonUtil.parseJsonBykey(jsonObject, "medium_image"));
            }
        } catch (Exception e) {
            mImageBean.setHeight(0);
        }
        return mImageBean;
    }
}
