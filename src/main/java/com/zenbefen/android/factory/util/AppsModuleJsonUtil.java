/*
 * Both parsers walk a JSON array and fill one bean per element, reading plain fields through
 * JsonUtil and picture fields through getImageData, which accepts either a URL string or a picture
 * object. Errors are swallowed: parsing stops at the first failing element and the beans built
 * before it are returned, so an unreadable answer gives an empty list, never null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the apps module's answers: the focus slides and the module lists.
 */
public class AppsModuleJsonUtil {

    /**
     * The slides of [{"id","title","module_id","outlink","indexpic"}]; an unreadable answer gives
     * the slides read so far.
     */
    public static List<MXUDataBean> getIndexList(String json) {
        List<MXUDataBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MXUDataBean bean = new MXUDataBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                // indexpic may be missing, JSON null, a URL string or an object; the first two
                // leave the bean's indexpic null.
                bean.setIndexpic(getImageData(obj.opt("indexpic")));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * The modules of [{"id","name","module_id","outlink","brief","icon","icon2","is_open"}]; a
     * module without is_open counts as open.
     */
    public static List<ModuleBean> getModuleData(String json, Context context) {
        List<ModuleBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ModuleBean bean = new ModuleBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                // getPicUrl flattens the picture to its URL, giving "" when there is none.
                bean.setIcon(getPicUrl(obj.opt("icon")));
                bean.setIcon2(getPicUrl(obj.opt("icon2")));
                // Only a missing key defaults to "1"; a key that is present is read through
                // JsonUtil whatever its value.
                bean.setIs_open(obj.has("is_open") ? JsonUtil.parseJsonBykey(obj, "is_open") : "1");
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /** A picture given as a url text or as {"url"} / host + dir + filepath + filename. */
    private static String getPicUrl(Object value) {
        ImageData data = getImageData(value);
        return data == null ? "" : data.getUrl();
    }

    private static ImageData getImageData(Object value) {
        // opt gives null for a missing key and JSONObject.NULL for an explicit null; both mean no
        // picture.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        String url;
        ImageData data = new ImageData();
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            url = JsonUtil.parseJsonBykey(obj, "url");
            if (TextUtils.isEmpty(url)) {
                url = JsonUtil.getIndexPic(obj);
            }
            // Only the object form carries a size; a URL string leaves width and height at their
            // defaults.
            data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth")));
            data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight")));
        } else {
            // Any other value, such as a string or a number, is used as its text.
            url = String.valueOf(value);
        }
        // An empty URL gives null rather than an ImageData with no address.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        data.setUrl(url);
        return data;
    }
}
