/*
 * Sends statistics events as HTTP requests to one of three endpoints, chosen by a paramsType entry
 * carried in the extra data. init enables the module only when the bundle's sendDataPlatform
 * contains Yichun. It keeps a signed key in shared preferences and regenerates it once it is older
 * than a day. onEvent merges extra data with a few content fields, then either posts the map with
 * key and sign to the new-version endpoint or appends the fields as a URL-encoded query string to
 * one of the other two endpoints. ConfigInfo holds the key, its MD5 sign and the creation time in
 * seconds, and round-trips through JSON.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.statistics.util.RequestUtil;
import com.zenbefen.android.statistics.util.SpUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class StatisticsYiChunAccess extends StatisticsAccess {

    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";
    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";
    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";
    private static final String SP_NAME = "yichun_config_info";
    /**
     * In seconds, matching the second-based timestamps in ConfigInfo: 86400 is one day.
     */
    private static final long PERIOD_UPDATE_KEY = 86400;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String TOKEN = "YOUR_TOKEN";
    private static final String TAG = "StatisticsYiChunAccess";

    private static final String API_URL_NEWS_ACTION = "http://m.example/v4/index.php?c=App_Xinhuazhiyun&m=index";
    private static final String API_URL_USER_INFO = "http://m.example/v4/index.php?c=App_Xinhuazhiyun&m=householdInformation";
    private static final String API_URL_NEW_VERSION = "https://analysis.example:2346/api/v1/userdata";
    private Context mContext;
    private ConfigInfo mConfigInfo;
    private boolean isInit = false;

    @Override
    public boolean init(Context context, Bundle bundle) {
        // The application context is held for the later requests and for preference access.
        mContext = context.getApplicationContext();
        if (bundle != null) {
            String  sendDataPlatform = bundle.getString("sendDataPlatform");
            if (!TextUtils.isEmpty(sendDataPlatform)) {
                if (sendDataPlatform.contains("Yichun")) {
                    SpUtil spUtil = new SpUtil<String>();
                    isInit = true;
                    String configStrFromSp = (String) spUtil.getConfigInfo(mContext, SP_NAME);
                    // No stored config yet: a fresh one is created and saved, and this path
                    // returns false right away, skipping the log below.
                    if (TextUtils.isEmpty(configStrFromSp)) {
                        Log.i(TAG, "configStrFromSp is null");
                        ConfigInfo configInfo = new ConfigInfo(APP_ID, TOKEN);
                        String configInfoStr = configInfo.store();
                        spUtil.saveConfigInfo(mContext, SP_NAME, configInfoStr);
                        mConfigInfo = configInfo;
                        return false;
                    } else {
                        ConfigInfo configInfoFromSp = ConfigInfo.restore(configStrFromSp);
                        // Example: a key stored at second 1000 is reused at 87400 (difference
                        // 86400, not greater) and replaced at 87401.
                        long lastStamp = configInfoFromSp.getTimeStamp();
                        long currentStamp = System.currentTimeMillis() / 1000;
                        // regenerate the signed key once it is older than a day
                        if (currentStamp - lastStamp > PERIOD_UPDATE_KEY) {
                            ConfigInfo configInfo = new ConfigInfo(APP_ID, TOKEN);
                            String configInfoStr = configInfo.store();
                            spUtil.saveConfigInfo(mContext, SP_NAME, configInfoStr);
                            mConfigInfo = configInfo;
                        } else {
                            mConfigInfo = configInfoFromSp;
                        }
                    }
                }
            }
        }
        Log.i(platTag, "init:" + isInit);
        return isInit;
    }

    @Override
    public void onAppStart(HashMap<String, Object> map) {

    }

    @Override
    public void onEvent(HashMap<String, Object> map) {
        Log.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }
        String paramsType = null;
        StringBuilder sb = new StringBuilder();
        HashMap<String,Object> hashMap = new HashMap<>();

        // Nothing is sent unless extraDatas is non-empty and holds a String paramsType; the event
        // map alone never selects an endpoint.
        if (extraDatas != null && extraDatas.size() > 0) {
            hashMap.putAll(extraDatas);
            if (map != null && map.size() > 0) {
                // These three fields are put after the extra data, so they override extra entries
                // of the same name; absent ones are stored as null.
                hashMap.put("siteid", map.get("site_id"));
                hashMap.put("newsId", map.get("data_content_id"));
                hashMap.put("newsUrl", map.get("share_url"));
            }
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                // paramsType and op_type stay out of the query string but remain in hashMap, so
                // op_type still reaches the posted body. Example: newsId 5 and title "a b" give
                // "&newsId=5&title=a+b", in map iteration order.
                if (!TextUtils.isEmpty(key) && !"paramsType".equals(key) && !"op_type".equals(key)) {
                    sb.append("&").append(key).append("=").append(encodeValue(entry.getValue()));
                }
                if (!TextUtils.isEmpty(key) && "paramsType".equals(key)) {
                    paramsType = (String) entry.getValue();
                }
            }
        }

        if (TextUtils.isEmpty(paramsType)) {
            return;
        }
        // Removing it here affects only the POST body, because the query string is already built.
        hashMap.remove("paramsType");

        String api;
        if (TYPE_YICHUN_NEWS_ACTION.equals(paramsType)) {
            api = API_URL_NEWS_ACTION;
        } else if (TYPE_YICHUN_USER_INFO.equals(paramsType)) {
            api = API_URL_USER_INFO;
        }  else if (TYPE_YICHUN_NEW_VERSION.equals(paramsType)) {
            api = API_URL_NEW_VERSION;
        } else {
            api = "";
        }

        if (TYPE_YICHUN_NEW_VERSION.equals(paramsType)) {
            // Every init path that sets isInit also sets mConfigInfo, so it is available here.
            hashMap.put("key", mConfigInfo.getKey());
            hashMap.put("sign", mConfigInfo.getSign());
            RequestUtil.post(mContext, API_URL_NEW_VERSION, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String s) {
                    Log.i(TAG, "onEvent successResponse new version");
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String s) {
                    Log.e(TAG, "onEvent errorResponse new version");
                }
            }, hashMap);
            return;
        }


        // The query string starts with "&", which joins it to the parameters already in the
        // endpoint URL.
        api+=sb.toString();
        RequestUtil.request(mContext, api, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                Log.i(TAG, "onEvent successResponse");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                Log.e(TAG, "onEvent errorResponse");
            }
        });
    }

    @Override
    public void onModuleReset() {

    }

    private static String encodeValue(Object value) {
        try {
            // Uses form encoding: spaces become "+", and a null value is sent as the text "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    @Override
    public boolean isInitSucc() {
        return isInit;
    }

    @Override
    public String getPlatTag() {
        return "YiChun_statistics";
    }

    static class ConfigInfo {
        private String key;
        private String sign;
        private long timeStamp;

        /**
         * Example: appId "A" at second 1000 gives key "A_1000" and sign md5("A_1000_" + token).
         */
        public ConfigInfo(String appId, String token) {
            timeStamp = System.currentTimeMillis() / 1000;
            key = appId + "_" + timeStamp;
            sign = md5(key + "_" + token);
        }

        /**
         * Used by restore to rebuild a stored config without recomputing the sign.
         */
        private ConfigInfo(String key, String sign, long timeStamp) {
            this.key = key;
            this.sign = sign;
            this.timeStamp = timeStamp;
        }

        private String md5(String string) {
            byte[] hash;
            try {
                hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Pads bytes below 0x10 with a leading zero so each byte gives two hex digits,
                // e.g. 0x0A gives "0a", and the 16-byte digest gives 32 characters.
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        }

        public String getKey() {
            return key;
        }

        public String getSign() {
            return sign;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        /**
         * The timestamp is stored as a string, which restore parses back.
         */
        public String store() {
            Map<String, String> map = new HashMap<>(8);
            map.put("key", key);
            map.put("sign", sign);
            map.put("timeStamp", timeStamp + "");
            return JSON.toJSONString(map);
        }

        public static ConfigInfo restore(String configStr) {
            Map<String, String> map = JSON.parseObject(configStr, new TypeReference<Map<String, String>>() {});
            String stampStr = map.get("timeStamp");
            // A missing timestamp becomes 0, so init treats the config as expired and regenerates
            // it.
            long timeStamp = TextUtils.isEmpty(stampStr) ? 0 : Long.parseLong(stampStr);
            return new ConfigInfo(map.get("key"), map.get("sign"), timeStamp);
        }
    }
}
