/*
 * Caches whether the logged-in user may publish under the current father id, queried from a server
 * URL. setFatherId must be called before loadPermission, and changing the id clears the cache flag
 * so the next load queries again. loadPermission answers from the cache, or requests the URL with
 * father_id and stores has_contribute_auth and message in static fields shared by all callers. An
 * empty URL or a network error reports permission as granted, with an empty toast.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/*
 *  发布权限管理类
 */
public class Contribute11PermissionUtil {
    /**
     * Starts as true, so the user is treated as allowed until a response says otherwise.
     */
    private static boolean hasPublishPermission = true;
    /**
     * Becomes true only after a response carries a non-empty has_contribute_auth.
     */
    private static boolean isLoaded = false;
    private static String fatherId;
    private static String permissionToast = "暂无权限";

    public static void setFatherId(String fid) {
        // Setting the same id again keeps the cached result.
        if (!TextUtils.equals(fatherId, fid)) {
            fatherId = fid;
            isLoaded = false;
        }
    }

    public interface PermissionLoaded {
        void onLoaded(boolean hasPermission, String toast);
    }

    public static void loadPermission(String url, final Contribute11PermissionUtil.PermissionLoaded permissionLoaded) {
        if (TextUtils.isEmpty(url)) {
            if (permissionLoaded != null) {
                permissionLoaded.onLoaded(true, "");
            }
            return;
        }
        if (isLoaded) {
            if (permissionLoaded != null) {
                permissionLoaded.onLoaded(hasPublishPermission, permissionToast);
            }
            return;
        }
        // With no father id, or no logged-in user, the method returns without calling the
        // callback, so the caller never gets an answer.
        if (TextUtils.isEmpty(fatherId)) {
            return;//请初始化fatherId，调用setFatherId(String id);
        }
        if (!MemberManager.isUserLogin()) {//用户未登录时，不查询权限
            return;
        }
        // For example, url "base?a=1" with fatherId "7" becomes "base?a=1&father_id=7".
        url = url + "&father_id=" + fatherId;
        if (Util.isEmpty(url)) {
            isLoaded = false;
            if (permissionLoaded != null) {
                permissionLoaded.onLoaded(true, "");
            }
            return;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        try {
                            JSONObject result = new JSONObject(json);
                            String has_contribute_auth = JsonUtil.parseJsonBykey(result, "has_contribute_auth");
                            String tmpPermission = JsonUtil.parseJsonBykey(result, "message");
                            // A response without has_contribute_auth leaves isLoaded false, so the
                            // next call queries again. The callback still receives the previous
                            // hasPublishPermission.
                            if (!TextUtils.isEmpty(has_contribute_auth)) {
                                isLoaded = true;
                                hasPublishPermission = ConvertUtils.toBoolean(has_contribute_auth, false);
                            }
                            // The message replaces the toast only when present, so an older
                            // message can carry over to a later father id.
                            if (!TextUtils.isEmpty(tmpPermission)) {
                                permissionToast = tmpPermission;
                            }
                            if (permissionLoaded != null) {
                                permissionLoaded.onLoaded(hasPublishPermission, permissionToast);
                            }
                        } catch (Exception e) {
                            // A body that fails to parse is only logged, and the callback is not
                            // called.
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        isLoaded = false;
                        if (permissionLoaded != null) {
                            permissionLoaded.onLoaded(true, "");
                        }
                    }
                });
    }

}
