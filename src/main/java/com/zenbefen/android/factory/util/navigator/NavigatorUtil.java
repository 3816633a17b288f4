/*
 * Resolves a navigator's address, fetches it with DataRequestUtil and turns the reply into a
 * NavBean for a NavigatorListener. The address comes from the caller or, failing that, from the
 * module's config. The listener gets error() when there is no address, on a network failure and
 * when the reply is not a JSON object. The private parse tolerates missing or malformed entries
 * rather than failing the whole load.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a module's navigator (its grid of entries) from the server.
 */
public class NavigatorUtil {

    /**
     * Requests url, or, when it is empty, the link that the module's config gives under
     * "attrs" + path + "/navigator_url" (for example attrs/CompModule/navigator_url), and hands
     * the parsed entries ({"nav_urls": [{"name", "url", "normal_pic": {...}}]}) and the answer to
     * the listener; error() when there is no link or no answer.
     */
    public static void getNavigatorData(Context context, Map<String, String> module_data, String url, String path,
                                        final NavigatorListener listener) {
        if (TextUtils.isEmpty(url)) {
            // The path is joined with no separator added, so it must start with a slash:
            // "CompModule" would look up "attrsCompModule/navigator_url".
            url = ConfigureUtils.getMultiValue(module_data, "attrs" + path + "/navigator_url", "");
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.error();
            }
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // With no listener the reply is not even parsed.
                if (listener == null) {
                    return;
                }
                // A null bean means the reply was not a JSON object. An object without nav_urls
                // still succeeds, with an empty entry list.
                NavBean bean = parse(response);
                if (bean == null) {
                    listener.error();
                } else {
                    listener.success(bean, response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    private static NavBean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            NavBean bean = new NavBean();
            List<NavChildBean> children = new ArrayList<>();
            // optJSONArray gives null when nav_urls is missing or not an array, which leaves the
            // entry list empty.
            JSONArray array = obj.optJSONArray("nav_urls");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Non-object items are skipped, so positions in the result can differ from
                    // those in the reply.
                    if (item == null) {
                        continue;
                    }
                    NavChildBean child = new NavChildBean();
                    // optString gives "" for a missing name or url.
                    child.setName(item.optString("name"));
                    child.setUrl(item.optString("url"));
                    child.setNormal_pic(IndexPicBean.parse(item.optJSONObject("normal_pic")));
                    children.add(child);
                }
            }
            bean.setNav_urls(children);
            return bean;
        } catch (Exception e) {
            // Any failure inside the try, including one in IndexPicBean.parse, discards the whole
            // navigator.
            return null;
        }
    }
}
