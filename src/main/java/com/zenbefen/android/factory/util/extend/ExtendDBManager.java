/*
 * Reads, writes and deletes records in one server-side cloud storage bucket, and builds the JSON
 * filter strings those calls take as their where argument. Each instance method packs its
 * arguments into a parameter map, resolves an endpoint path through ConfigureUtils and posts it
 * through the shared DataRequestUtil; results reach only the given listeners. The static helpers
 * concatenate strings. The key helpers prefix each key with extends., and the and/or helpers nest
 * fragments that were already built, so a filter is assembled from the inside out.
 */
package com.zenbefen.android.factory.util.extend;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 云存储扩展属性操作工具类
 */
public class ExtendDBManager {
    /**
     * Every request from this class targets this one bucket; callers cannot choose another.
     */
    private final static String BUCKET_NAME = "VodViewLog";

    /**
     * 设置指定条件的扩展属性值
     */
    public void update(String extjson, String where, HGLNet.SuccessResponseListener listener, HGLNet.ErrorResponseListener errorListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("extends", extjson);
        params.put("bucket_name", BUCKET_NAME);
        params.put("where", where);
        // Only update carries the device token and an is_create flag of "1"; show and delete send
        // neither.
        params.put("device_token", Variable.DEVICE_TOKEN);
        params.put("is_create", "1");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/CloudStorageUpdate");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, listener, errorListener, params);
    }


    /**
     * 获取指定条件的扩展属性值
     */
    public void show(int offset, int count, String where, String sort, HGLNet.SuccessResponseListener listener, HGLNet.ErrorResponseListener errorListener) {
        // Adds sort, offset and count to the same bucket and filter; offset and count go in as
        // boxed Integer values, not strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bucket_name", BUCKET_NAME);
        params.put("where", where);
        params.put("sort", sort);
        params.put("offset", offset);
        params.put("count", count);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/CloudStorageShow");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, listener, errorListener, params);
    }

    /**
     * 删除指定条件的扩展属性值
     */
    public void delete(String where, HGLNet.SuccessResponseListener listener, HGLNet.ErrorResponseListener errorListener) {
        // Delete sends only the bucket and the filter string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bucket_name", BUCKET_NAME);
        params.put("where", where);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/CloudStorageDelete");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, listener, errorListener, params);
    }


    /**
     * 获取条件查询条件中的 and 语法Json串
     */
    public static String getWhereAndJson(String... where) {
        // Joins the given fragments verbatim with commas inside an and array, so
        // getWhereAndJson(a, b) gives {"and":[a,b]}. With no arguments it returns an empty string
        // rather than an empty array.
        if (where.length > 0) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("{");
            sBuilder.append("\"and\":[");
            for (int i = 0; i < where.length; i++) {
                String json = where[i];
                sBuilder.append(json);
                if (i < (where.length - 1)) {
                    sBuilder.append(",");
                }
            }
            sBuilder.append("]");
            sBuilder.append("}");
            return sBuilder.toString();
        }
        return "";
    }

    /**
     * 获取条件查询条件中的 or 语法Json串
     */
    public static String getWhereOrJson(String... where) {
        // Same shape as the and form under the key or; a single fragment x gives {"or":[x]} with
        // no comma.
        if (where.length > 0) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("{");
            sBuilder.append("\"or\":[");
            for (int i = 0; i < where.length; i++) {
                String json = where[i];
                sBuilder.append(json);
                if (i < (where.length - 1)) {
                    sBuilder.append(",");
                }
            }
            sBuilder.append("]");
            sBuilder.append("}");
            return sBuilder.toString();
        }
        return "";
    }

    /**
     * 获取单个扩展属性的 in 集合Json串
     */
    public static String getWhereInJson(String key, String... value) {
        if (value.length > 0) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("{");
            // Each value is wrapped in double quotes, so the set always holds strings: key k with
            // values a and b gives {"extends.k":{"in":["a","b"]}}.
            sBuilder.append("\"extends.").append(key).append("\":{");
            sBuilder.append("\"in\":[");
            for (int i = 0; i < value.length; i++) {
                sBuilder.append("\"");
                sBuilder.append(value[i]);
                sBuilder.append("\"");
                if (i < (value.length - 1)) {
                    sBuilder.append(",");
                }
            }
            sBuilder.append("]");
            sBuilder.append("}");
            sBuilder.append("}");
            return sBuilder.toString();
        }
        return "";
    }

    /**
     * 获取单个扩展属性的 in 集合Json串
     */
    public static String getWhereInJson(String key, ArrayList<String> value) {
        // Same output as the varargs form; a null or empty list also yields an empty string.
        if (null != value && value.size() > 0) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("{");
            sBuilder.append("\"extends.").append(key).append("\":{");
            sBuilder.append("\"in\":[");
            for (int i = 0; i < value.size(); i++) {
                sBuilder.append("\"");
                sBuilder.append(value.get(i));
                sBuilder.append("\"");
                if (i < (value.size() - 1)) {
                    sBuilder.append(",");
                }
            }
            sBuilder.append("]");
            sBuilder.append("}");
            sBuilder.append("}");
            return sBuilder.toString();
        }
        return "";
    }

    /**
     * 排除指定属性值
     */
    public static String getWhereNeJson(String key, String value) {
        // Builds a not-equal filter with no check for empty input: key k and value v give
        // {"extends.k":{"ne":"v"}}.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("{");
        sBuilder.append("\"extends.").append(key).append("\":{");
        sBuilder.append("\"ne\":\"").append(value).append("\"");
        sBuilder.append("}");
        sBuilder.append("}");
        return sBuilder.toString();
    }

    /**
     * 组合 Json串
     */
    public static String getParamJson(String key, String value) {
        // Builds a single equality pair, so key k and value v give {"extends.k":"v"}, which can
        // serve as a fragment for the and/or helpers.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("{");
        sBuilder.append("\"extends.").append(key).append("\":");
        sBuilder.append("\"").append(value).append("\"");
        sBuilder.append("}");
        return sBuilder.toString();
    }

}
