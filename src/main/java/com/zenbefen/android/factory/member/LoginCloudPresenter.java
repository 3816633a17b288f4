/*
 * Reports the signed-in member's profile to the cloud platform in one POST whose outcome is only
 * logged.
 */
package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录云平台
 */
public class LoginCloudPresenter {
    private static final String TAG = "LoginCloudPresenter";

    /**
     * The m, c and a entries are fixed routing values sent along with the member fields; userBean
     * must be non-null because its getters run first.
     */
    public static void postUserInfo(UserBean userBean, DataRequestUtil dataRequestUtil) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("m", "sys");
        hashMap.put("c", "sys");
        hashMap.put("a", "index");
        hashMap.put("member_id", userBean.getMember_id());
        hashMap.put("member_name", userBean.getMember_name());
        hashMap.put("nick_name", userBean.getNick_name());
        hashMap.put("mobile", userBean.getMobile());
        hashMap.put("group", userBean.getGroupId());
        hashMap.put("access_token", userBean.getAccess_token());
        // The avatar is sent only when present, as JSON with the avatar value under host and the
        // other keys empty; a JSON error just drops the avatar.
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("host", userBean.getAvatar());
                jObject.put("dir", "");
                jObject.put("path", "");
                jObject.put("filepath", "");
                jObject.put("filename", "");
                hashMap.put("avatar", jObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "info_report");
        // When offline, the request is skipped entirely and not retried.
        if (!Util.isConnected()) {
            return;
        }
        dataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.d(TAG, "云平台会员同步成功：" + response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                LogUtil.d(TAG, "云平台会员同步失败：" + message);

            }
        }, hashMap);
    }
}
