/*
 * Sends community follow and friend requests to the server and reports each outcome by toast and
 * by callback. Every request method first checks connectivity; when offline it shows the
 * no_connection toast and returns without calling the listener. Each method then gets its endpoint
 * from ConfigureUtils.getUrl using the caller's variables map. The follow calls add their
 * parameters to the URL and go through request, while the friend calls send a form map through
 * post. A success response is checked before the listener's goNext runs, and an error string from
 * the network layer is shown as a toast.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class CommunityAttentionUtil {
    /**
     * Forwards a literal message to CustomToast with the caller's time; the overload below does
     * the same for a string resource id.
     */
    public static void showToast(Context mContext, String text, int time) {
        CustomToast.showToast(mContext, text, 0, time);
    }

    public static void showToast(Context mContext, int text, int time) {
        CustomToast.showToast(mContext, text, 0, time);
    }

    //取消关注  说白就是删除
    public static void removeAttention(final Context mContext, Map<String, String> variables, String qtype, final ICommunityAttentionListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        // The target goes into uorf_id and care_type is fixed at 2, so for a qtype of 57 the URL
        // ends in &uorf_id=57&care_type=2; addAttention builds the same pair.
        String url = ConfigureUtils.getUrl(variables, "bbs_care_deleteCare");
        url = url + "&uorf_id=" + qtype + "&care_type=2";
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The success toast and the callback both need ValidateHelper to accept the
                // response; if it rejects the response, the listener is not told anything.
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    showToast(mContext, "取消关注成功", 102);
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure only shows a toast and never reaches the listener, so a caller
                // cannot count on goNext firing after every call.
                showToast(mContext, error, 100);
            }
        });
    }

    //添加关注
    public static void addAttention(final Context mContext, Map<String, String> variables, String qtype, final ICommunityAttentionListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        // Builds the same URL as removeAttention, but against the bbs_care_care endpoint.
        String url = ConfigureUtils.getUrl(variables, "bbs_care_care");
        url += "&uorf_id=" + qtype + "&care_type=2";
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Unlike removeAttention, any success response runs the callback directly, with no
                // ValidateHelper check and no toast.
                if (listener != null) {
                    listener.goNext();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mContext, error, 100);
            }
        });
    }

    //解除好友关系
    public static void removeFriend(final Context mContext, Map<String, String> variables, HashMap<String, Object> map, final ICommunityAttentionListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        // Every request field comes from the caller's map, which is sent as the post body; nothing
        // is added here.
        String url = ConfigureUtils.getUrl(variables, "bbs_removeRelation");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // getValidDataStyle2 returns the usable payload, and an empty result skips both
                // the toast and the callback.
                json = ValidateHelper.getValidDataStyle2(mContext, json);
                if (!TextUtils.isEmpty(json)) {
                    showToast(mContext, "解除好友成功", 102);
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mContext, error, 100);
            }
        }, map);
    }

    //申请好友关系
    public static void applyFriend(final Context mContext, Map<String, String> variables, HashMap<String, Object> map, final ICommunityAttentionListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        // As in removeFriend, the post body is the caller's map exactly as given.
        String url = ConfigureUtils.getUrl(variables, "bbs_applyFriend");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                json = ValidateHelper.getValidDataStyle2(mContext, json);
                if (!TextUtils.isEmpty(json)) {
                    // This toast shows only after the validated payload is non-empty, so it
                    // follows a successful post and not merely a reply from the server.
                    showToast(mContext, "好友申请发送成功", 102);
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mContext, error, 100);
            }
        }, map);
    }

    //通过好友申请
    public static void processApply(final Context mContext, Map<String, String> variables, String userId, final ICommunityAttentionListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(variables, "bbs_processApply");
        // The single user_id field is built here, so callers pass only the id and no map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The callback runs only when validation yields a non-empty payload, and no
                // success toast is shown.
                json = ValidateHelper.getValidDataStyle2(mContext, json);
                if (!TextUtils.isEmpty(json)) {
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mContext, error, 100);
            }
        }, map);
    }

    //删除好友申请
    public static void deleteApply(final Context mContext, Map<String, String> variables, String applyId, final ICommunityAttentionListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(variables, "bbs_deleteApply");
        HashMap<String, Object> map = new HashMap<>();
        // Unlike processApply, this request is keyed by apply_id and not by user_id.
        map.put("apply_id", applyId);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                json = ValidateHelper.getValidDataStyle2(mContext, json);
                if (!TextUtils.isEmpty(json)) {
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mContext, error, 100);
            }
        }, map);
    }

    //查看是否以前发送过好友申请
    public static void friendVerify(final Context mContext, Map<String, String> variables, String userId, final ICommunityListener listener) {
        if (!Util.isConnected()) {
            showToast(mContext, R.string.no_connection, 100);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        String url = ConfigureUtils.getUrl(variables, "bbs_friendVerify");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The same non-empty validation gate as the other friend calls decides whether the
                // caller hears anything at all.
                json = ValidateHelper.getValidDataStyle2(mContext, json);
                if (!TextUtils.isEmpty(json)) {
                    if (listener != null) {
                        // Passes the validated payload string on for the caller to parse, which is
                        // why this method takes ICommunityListener and not the no-argument
                        // listener.
                        listener.goNext(json);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mContext, error, 100);
            }
        }, map);
    }


    /**
     * Callback for operations that only signal completion; it carries no response data.
     */
    public interface ICommunityAttentionListener {
        void goNext();
    }

    /**
     * Callback that receives the validated response payload as a string.
     */
    public interface ICommunityListener {
        void goNext(String json);
    }
}
