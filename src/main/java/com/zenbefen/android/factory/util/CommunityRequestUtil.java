/*
 * Sends community post moderation requests (status change, moderation action, delete), loads the
 * board's delete and share settings, and decides which moderator and delete controls to show. Each
 * request method builds a URL from the module config map and sends it through DataRequestUtil
 * using the application context. On a response with "error" equal to "0" it shows a toast, sends a
 * package-scoped broadcast with action BRACTION and posts an EventUtil event on "bbs_sign";
 * manageAction also broadcasts on other error values. getBaseConfig writes static
 * CommunityConstants fields that showVisibility later reads, so the delete button follows the last
 * settings that loaded. showVisibility and isManager find managers by comparing a name with each
 * entry's getTitle.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityRequestUtil {

    /**
     * Action of every broadcast sent here; its "upload_state" extra is "refresh", "refreshPass" or
     * "finish", depending on the method and its arguments.
     */
    public static final String BRACTION = "CommunityNote_Updata";

    /**
     * 设置帖子的状态
     */
    public static void setPostStatus(final Context context, Map<String, String> modMap, String postId, final String type, String status) {
        // The request and its toasts and broadcasts use the application context; the caller's
        // context is used only to show a network error, and only when it is an Activity.
        final Context mContext = BaseApplication.getInstance();
        // Values are appended as given, with no encoding. For example, postId "12", type "t" and
        // status "1" give base + "&id=12&type=t&value=1".
        String url =
                ConfigureUtils.getUrl(modMap, "bbs_post_update_type") + "&id=" + postId + "&type=" + type + "&value=" + status;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                // When ValidateHelper rejects the response, the method returns early, so no toast,
                // broadcast or event follows.
                if (!ValidateHelper.isHogeValidData(mContext, json)) {
                    return;
                }
                try {

                    // A response with no "error" text is never parsed, and the user gets no
                    // feedback.
                    if (!TextUtils.isEmpty(json) && json.contains("error")) {
                        JSONObject obj = new JSONObject(json);
                        String myerror = JsonUtil.parseJsonBykey(obj, "error");
                        String mymsg = JsonUtil.parseJsonBykey(obj, "message");
                        // Only "0" counts as success; any other value falls through to the
                        // ErrorText branch below.
                        if (myerror.equals("0")) {
                            if (TextUtils.isEmpty(mymsg)) {
                                // Fallback toast text for a success response whose message is
                                // empty.
                                mymsg = '操' + "作成功";
                            }
                            CustomToast.showToast(mContext, mymsg, 102);
                            // setPackage keeps the broadcast inside the app. The "from_setStatus"
                            // extra is set only here, so a receiver can tell this refresh apart
                            // from those sent by manageAction and detelePostAction.
                            Intent intent = new Intent();
                            intent.setPackage(Variable.PACKAGE_NAME);
                            intent.setAction(CommunityRequestUtil.BRACTION);
                            intent.putExtra("upload_state", "refresh");
                            intent.putExtra("from_setStatus", true);
                            mContext.sendBroadcast(intent);
                            // The event value is "1" here; manageAction posts "2" and deleting a
                            // reply posts "".
                            EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "1");
                        } else if (json.contains("ErrorText")) {
                            String error = JsonUtil.parseJsonBykey(obj, "ErrorText");
                            if (!TextUtils.isEmpty(error)) {
                                CustomToast.showToast(mContext, error, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A non-Activity caller gets no error message.
                if (context instanceof Activity) {
                    ValidateHelper.showFailureError((Activity) context, error);
                }
            }
        });
    }

    /**
     * type is sent as the status value and also picks the broadcast state: "1" gives
     * "refreshPass", "2" gives "refresh", and any other value sends the broadcast with no
     * upload_state. type must be non-null, because it is compared with equals in the callback.
     */
    public static void manageAction(final Context context, Map<String, String> modMap, final String type, String postId) {
        final Context mContext = BaseApplication.getInstance();
        String url = ConfigureUtils.getUrl(modMap, "bbs_post_update_post") + "&status=" + type + "&post_id=" + postId;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isHogeValidData(mContext, json)) {
                    return;
                }
                try {

                    if (!TextUtils.isEmpty(json) && json.contains("error")) {
                        JSONObject obj = new JSONObject(json);
                        String myerror = JsonUtil.parseJsonBykey(obj, "error");
                        String mymsg = JsonUtil.parseJsonBykey(obj, "message");
                        // Unlike setPostStatus, only the toast depends on success here; the
                        // broadcast and the event below are sent for any response that contains
                        // "error".
                        if (myerror.equals("0")) {
                            CustomToast.showToast(mContext, mymsg, 102);
                        }
                        Intent intent = new Intent();
                        intent.setPackage(Variable.PACKAGE_NAME);
                        intent.setAction(CommunityRequestUtil.BRACTION);
                        if (type.equals("1")) {
                            intent.putExtra("upload_state", "refreshPass");
                        } else if (type.equals("2")) {
                            intent.putExtra("upload_state", "refresh");
                        }
                        mContext.sendBroadcast(intent);
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (context instanceof Activity) {
                    ValidateHelper.showFailureError((Activity) context, error);
                }
            }
        });
    }


    /**
     * isDeleteReplyPost picks both the endpoint and the follow-up. Values 1 and 4 call the
     * reply-delete endpoint; all others call the post-delete endpoint. After success, 1 refreshes
     * with "isReduce", 2 posts the finish-page event, and 3 and 4 close the caller's Activity. Any
     * other value sends the broadcast with no upload_state.
     */
    public static void detelePostAction(final Context mContext, Map<String, String> useMap, String postId,
                                        final int isDeleteReplyPost) {
        final Context context = BaseApplication.getInstance();
        String url;
        // For example, 4 deletes a reply but then closes the page like 3, while 1 deletes a reply
        // and only refreshes.
        if (isDeleteReplyPost == 1 || isDeleteReplyPost == 4) {
            url = ConfigureUtils.getUrl(useMap, "bbs_post_delete_reply") + "&post_id=" + postId;
        } else {
            url = ConfigureUtils.getUrl(useMap, "bbs_post_delete") + "&post_id=" + postId;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isHogeValidData(context, json)) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(json) && json.contains("error")) {
                        JSONObject obj = new JSONObject(json);
                        String myerror = JsonUtil.parseJsonBykey(obj, "error");
                        String mymsg = JsonUtil.parseJsonBykey(obj, "message");
                        if (myerror.equals("0")) {
                            CustomToast.showToast(context, mymsg, 102);
                        } else {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setPackage(Variable.PACKAGE_NAME);
                        intent.setAction(CommunityRequestUtil.BRACTION);
                        // Runs only when error is zero, so a failed delete does not refresh
                        // or close the page.
                        if (isDeleteReplyPost == 1) {
                            intent.putExtra("upload_state", "refresh");
                            intent.putExtra("isReduce", true);
                            EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
                        } else if (isDeleteReplyPost == 2) {
                            intent.putExtra("upload_state", "finish");
                            EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_FINISH_PAGE", "");
                        } else if (isDeleteReplyPost == 3 || isDeleteReplyPost == 4) {
                            // For values 3 and 4, mContext must be an Activity, because the cast
                            // runs before the broadcast below is sent.
                            intent.putExtra("upload_state", "finish");
                            ((Activity) mContext).finish();
                        }
                        context.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Unlike the other two request methods, this casts without an instanceof check, so
                // the caller must pass an Activity.
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * @param managerList         管理员模块配置
     * @param title               当前用户名
     * @param poster              发帖人的userId
     * @param manager_layout      管理布局
     * @param deleteItem_container 删除布局
     */

    public static void showVisibility(ArrayList<CommunityBBSBean> managerList, String title, String poster,
                                      LinearLayout manager_layout, LinearLayout deleteItem_container, View view_grey, View view_white) {

        // A non-empty list shows the manager layout (and view_grey) only when title matches some
        // entry's getTitle. If nothing matches, their visibility is left unchanged rather than
        // hidden. A null or empty list hides both. title must be non-null when the list has
        // entries.
        if (managerList != null && managerList.size() > 0) {

            int size = managerList.size();
            for (int i = 0; i < size; i++) {
                if (title.equals(managerList.get(i).getTitle())) {
                    Util.setVisibility(manager_layout, View.VISIBLE);
                    if (view_grey != null)
                        Util.setVisibility(view_grey, View.VISIBLE);
                }
            }
        } else {
            Util.setVisibility(manager_layout, View.GONE);
            if (view_grey != null) {
                Util.setVisibility(view_grey, View.GONE);
            }
        }

        /***
         * 处理是否显示删除按钮,如果管理员显示,就不显示删除按钮
         */
        if (Variable.SETTING_USER_ID.equals(poster) && manager_layout.getVisibility() != View.VISIBLE) {
            // Reached only when the current user is the poster and the manager layout is not
            // visible. This check must run after the block above has set that layout. The delete
            // row then follows CAN_DELETE_MY_POST from getBaseConfig and shows only for "1"; for
            // example, "0" or a value not yet loaded hides it.
            if (TextUtils.equals("1", CommunityConstants.CAN_DELETE_MY_POST)) {
                Util.setVisibility(deleteItem_container, View.VISIBLE);
                if (view_white != null) {
                    Util.setVisibility(view_white, View.VISIBLE);
                }
            } else {
                Util.setVisibility(deleteItem_container, View.GONE);
                if (view_white != null) {
                    Util.setVisibility(view_white, View.GONE);
                }
            }
        } else {
            //发现不能删除的话就都隐藏
            Util.setVisibility(deleteItem_container, View.GONE);
            if (view_white != null) {
                Util.setVisibility(view_white, View.GONE);
            }
        }
    }

    /**
     * Uses the same getTitle match as showVisibility, but tests poster. An empty poster, or a null
     * or empty list, gives false. For example, poster "x" against titles ["a","x"] gives true.
     */
    public static boolean isManager(ArrayList<CommunityBBSBean> managerList, String poster) {
        if (TextUtils.isEmpty(poster)) {
            return false;
        }
        if (managerList != null && managerList.size() > 0) {
            int size = managerList.size();
            for (int i = 0; i < size; i++) {
                if (poster.equals(managerList.get(i).getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Does nothing when there is no connection. A failed request is ignored, so CommunityConstants
     * keeps its earlier values.
     */
    public static void getBaseConfig(final Context mContext, Map<String, String> modMap) {
        if (!Util.isConnected()) return;
        String url = ConfigureUtils.getUrl(modMap, "bbs_configSet");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // Bodies that are empty, "[]", an empty JSON string or "null" are skipped,
                    // leaving the earlier settings in place.
                    if (TextUtils.isEmpty(json) || "[]".equals(json) || "\"\"".equals(json) || json.equalsIgnoreCase("null")) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    String can_delete_my_post = JsonUtil.parseJsonBykey(jsonObject, "can_delete_my_post");
                    String can_delete_my_comment = JsonUtil.parseJsonBykey(jsonObject, "can_delete_my_comment");
                    String share_notice = JsonUtil.parseJsonBykey(jsonObject, "share_notice");
                    // These are shared static values: a key missing from the response overwrites
                    // the stored setting with whatever parseJsonBykey returns for it.
                    // showVisibility reads CAN_DELETE_MY_POST.
                    CommunityConstants.CAN_DELETE_MY_POST = can_delete_my_post;
                    CommunityConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
                    CommunityConstants.SHARE_NOTICE = share_notice;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });

    }

}
