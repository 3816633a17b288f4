/*
 * Sends gold-mall GET and POST requests through the shared DataRequestUtil and forwards the
 * outcome to a GoldMallListener. It also builds query-string fragments from filter values and
 * parses server JSON into tag beans and filter groups. Each fragment starts with "&" so it can be
 * appended to a URL that already has a query. The groups from parseFilterData are the input that
 * ModGoldMallFilterManager displays.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.view.filter.FilterOptionBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModGoldMallDataUtil {

    public static final String GOLDMALL_NODE_ID = "goldmall_nodeId";

    /**
     * A null listener drops the response. The error message is not passed on, because error()
     * takes no arguments.
     */
    public static void getDataFromNet(final Context context, String url,final GoldMallListener mGoldMallListener){
        DataRequestUtil.getInstance(context).request(url,new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (mGoldMallListener != null)
                            mGoldMallListener.success(response);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {
                        if (mGoldMallListener != null)
                            mGoldMallListener.error();
                    }
                });
    }

    /**
     * success receives the raw response body; error reports failure with no detail.
     */
    public interface GoldMallListener{
        void success(String response);
        void error();
    }

    /**
     * Works like getDataFromNet, but sends param with a POST. The post call takes the url, the
     * success listener, the error listener and then param, in that order.
     */
    public static void postDataNet(Context context, String url, HashMap<String, Object> param, final GoldMallListener mGoldMallListener) {
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mGoldMallListener != null)
                    mGoldMallListener.success(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (mGoldMallListener != null)
                    mGoldMallListener.error();
            }
        },param);
    }

    /**
     * 根据nodeid获取参数
     */
    public static String getFilterByNodeId(String nodeId) {
        // For nodeId "12" this gives "&node_id=12"; for an empty nodeId it gives "".
        return getFilterParams(nodeId, null);
    }

    /**
     * 获取筛选条件
     */
    public static String getFilterParams(String nodeId, String title) {
        // Values are appended exactly as given, without URL encoding. For nodeId "5" and title
        // "gold" the result is "&node_id=5&title=gold".
        StringBuffer buffer = new StringBuffer();
        if (!Util.isEmpty(nodeId)) {
            buffer.append("&node_id=").append(nodeId);
        }
        if (!Util.isEmpty(title)) {
            buffer.append("&title=").append(title);
        }
        return buffer.toString();
    }

    /**
     * 购物获取筛选条件
     */
    public static String getFilterParams(String nodeId, String title, HashMap<String, String> options) {
        StringBuffer buffer = new StringBuffer();
        if (!Util.isEmpty(nodeId)) {
            buffer.append("&node_id=").append(nodeId);
        }
        if (!Util.isEmpty(title)) {
            buffer.append("&title=").append(title);
        }

        // Options are appended in HashMap iteration order, which is unspecified. For example,
        // {"type":"2"} adds "&type=2", and a null value is appended as "null".
        if (options != null && options.size() > 0){
            Set<String> keySet = options.keySet();
            for (String key : keySet) {
                String value = options.get(key);
                buffer.append("&").append(key).append("=").append(value);
            }
        }
        return buffer.toString();
    }

    /**
     * 获取筛选条件
     */
    private static String getFilterParams(String nodeId, String title, String activity_status, String type, String pay_type, String start_time, String end_time) {
        StringBuffer buffer = new StringBuffer();
        if (!Util.isEmpty(nodeId)) {
            buffer.append("&node_id=").append(nodeId);
        }
        if (!Util.isEmpty(title)) {
            buffer.append("&title=").append(title);
        }
        if (!Util.isEmpty(activity_status)) {
            buffer.append("&activity_status").append(activity_status);
        }
        if (!Util.isEmpty(type)) {
            buffer.append("&type").append(type);
        }
        if (!Util.isEmpty(pay_type)) {
            buffer.append("&pay_type").append(pay_type);
        }
        if (!Util.isEmpty(start_time)) {
            buffer.append("&start_time").append(start_time);
        }
        if (!Util.isEmpty(end_time)) {
            buffer.append("&end_time").append(end_time);
        }
        return buffer.toString();
    }

    /**
     * 解析Tag数据
     */
    public static ArrayList<TagBean> parseTagList(String jsonStr) {
        // Malformed JSON is printed and gives an empty list, the same as empty input. Each array
        // element becomes one TagBean, with its title used as both name and title.
        ArrayList<TagBean> list = new ArrayList<>();
        if (Util.isEmpty(jsonStr))
            return list;
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = null;
                TagBean tagBean = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    tagBean = new TagBean();
                    tagBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    String title = JsonUtil.parseJsonBykey(jsonObject, "title");
                    tagBean.setName(title);
                    tagBean.setTitle(title);
                    list.add(tagBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds up to three groups in a fixed order: activity_status ("状态"), type ("活动类型") and
     * pay_type ("支付方式"). A missing key or empty array skips that group. Each group id equals its
     * JSON key. For example, {"type":[{"key":"1","value":"Lottery"}]} gives one group, "type",
     * holding option id "1" named "Lottery".
     */
    public static ArrayList<FilterGroupBean> parseFilterData(String jsonStr) {
        ArrayList<FilterGroupBean> list = new ArrayList<>();
        if (Util.isEmpty(jsonStr))
            return list;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray statusArray = jsonObject.optJSONArray("activity_status");
            if (statusArray != null && statusArray.length() > 0) {
                FilterGroupBean groupBean = new FilterGroupBean();
                groupBean.setId("activity_status");
                groupBean.setTitle("状态");
                groupBean.setCheckOption(parseFilterOptions(statusArray));
                list.add(groupBean);
            }

            JSONArray typeArray = jsonObject.optJSONArray("type");
            if (typeArray != null && typeArray.length() > 0) {
                FilterGroupBean groupBean = new FilterGroupBean();
                groupBean.setId("type");
                groupBean.setTitle("活动类型");
                groupBean.setCheckOption(parseFilterOptions(typeArray));
                list.add(groupBean);
            }

            JSONArray payTypeArray = jsonObject.optJSONArray("pay_type");
            if (payTypeArray != null && payTypeArray.length() > 0) {
                FilterGroupBean groupBean = new FilterGroupBean();
                groupBean.setId("pay_type");
                groupBean.setTitle("支付方式");
                groupBean.setCheckOption(parseFilterOptions(payTypeArray));
                list.add(groupBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps each element's "key" to the option id and its "value" to the display name. Every option
     * starts unchecked.
     */
    private static ArrayList<FilterOptionBean> parseFilterOptions(JSONArray jsonArray) {
        ArrayList<FilterOptionBean> options = new ArrayList<>();
        JSONObject jsonObject;
        FilterOptionBean optionBean;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            optionBean = new FilterOptionBean();
            optionBean.setId(JsonUtil.parseJsonBykey(jsonObject, "key"));
            optionBean.setName(JsonUtil.parseJsonBykey(jsonObject, "value"));
            optionBean.setCheck(false);
            options.add(optionBean);
        }
        return options;
    }
}
