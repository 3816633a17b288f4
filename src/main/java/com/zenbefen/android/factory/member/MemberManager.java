/*
 * Keeps the current member in a static field and mirrors it into Variable's global settings and a
 * stored UserBean record. Login, registration, profile changes and logout all pass through here.
 * Outside debug mode, login and profile changes also sync the member to the cloud platform, and
 * login and registration report to third-party statistics. isUserLogin reads only the stored
 * token, which saveUserInfo sets and clears.
 */
package com.zenbefen.android.factory.member;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

public class MemberManager {

    /**
     * The last user set by login, registration, update or a successful fetch; null after
     * onUserInfoClear or before any of those.
     */
    private static UserBean currentUser;

    /**
     * 判断用户是否登录
     */
    public static boolean isUserLogin() {
        // True once saveUserInfo has stored a non-empty token; clearing sets it back to empty.
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    //登录成功
    public static void onUserLogin(Context context, UserBean userBean) {
        currentUser = userBean;
        saveUserInfo(userBean);
        if (!Variable.IS_DEBUG) {
            LoginCloudPresenter.postUserInfo(userBean, DataRequestUtil.getInstance(context));
            ThirdStatisticsUtil.onUserLogin(userBean);
        }
    }

    //注册成功
    public static void onUserRegister(Context context, UserBean userBean) {
        currentUser = userBean;
        // Saves through Util.saveUserInfo rather than this class's saveUserInfo, and no cloud sync
        // follows registration.
        Util.saveUserInfo(userBean);
        if (!Variable.IS_DEBUG) {
            ThirdStatisticsUtil.onUserRegister(userBean);
        }
    }

    //信息更改
    public static void onUserInfoUpdate(Context context, UserBean userBean) {
        currentUser = userBean;
        saveUserInfo(userBean);
        if (!Variable.IS_DEBUG) {
            LoginCloudPresenter.postUserInfo(userBean, DataRequestUtil.getInstance(context));
        }
    }

    /**
     * 更新手机号
     */
    public static void onUserMobileUpdate(Context context, String mobile) {
        // Does nothing when no user is held, for example after logout or before any fetch.
        if (currentUser != null) {
            currentUser.setMobile(mobile);
            onUserInfoUpdate(context, currentUser);
        }
    }

    //信息清除
    public static void onUserInfoClear() {
        currentUser = null;
        saveUserInfo(null);
    }

    //保存成员信息
    private static void saveUserInfo(UserBean userBean) {
        if (userBean != null) {
            Variable.SETTING_USER_NAME = userBean.getNick_name();
            // A bean without a token keeps the stored one. With SETTING_USER_TOKEN "abc" and an
            // empty bean token, the bean gets "abc" before it is saved, so the user stays logged
            // in.
            if (!TextUtils.isEmpty(userBean.getAccess_token())) {
                Variable.SETTING_USER_TOKEN = userBean.getAccess_token();
            } else if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                userBean.setAccess_token(Variable.SETTING_USER_TOKEN);
            }
            if (!TextUtils.isEmpty(userBean.getIs_bind_mobile())) {
                Variable.IS_BIND_MOBILE = ConvertUtils.toBoolean(userBean.getIs_bind_mobile());
            }
            if (!TextUtils.isEmpty(userBean.getIs_force_mobile_bind())) {
                Variable.IS_FORCE_MOBILE_BIND = userBean.getIs_force_mobile_bind();
            }
            Variable.SETTING_USER_ID = userBean.getMember_id();
            Variable.SETTING_AUTH_ID = userBean.getAuth_id();
            Variable.SETTING_USER_AVATAR = userBean.getAvatar();
            Variable.SETTING_USER_NAME = userBean.getNick_name();
            Variable.SETTING_USER_TYPE = userBean.getType();
            Variable.SETTING_USER_MOBILE = userBean.getMobile();
            Variable.IS_EXIST_PASSWORD = userBean.getIs_exist_password();
            Variable.IDENTITY_VERIFICATION_ISVERIFY = userBean.getIsVerify();
            Variable.TUWENOL_SORT_ID = userBean.getTuwenol_sort_id();
            Variable.SUBSCRIBE_IS_BROADCAST = userBean.getSubcribe_is_broadcast();
            // Credit and gold overwrite the globals only when non-empty, so an empty value keeps
            // the previous figure.
            if (!Util.isEmpty(userBean.getCredit1())) {
                Variable.GOLD_OR_JIFEN = (userBean.getCredit1());
            }
            if (!Util.isEmpty(userBean.getGold())) {
                Variable.MEMBER_GOLD = userBean.getGold();
            }

            // Old UserBean rows are deleted with no condition before the save, so the stored
            // record is replaced rather than added to.
            Util.getFinalDb().deleteByWhere(UserBean.class, null);
            Util.getFinalDb().save(userBean);
        } else {
            // Logout path: the empty token makes isUserLogin false.
            Variable.SETTING_USER_TOKEN = "";
            Variable.IS_BIND_MOBILE = false;
            Variable.IS_FORCE_MOBILE_BIND = "0";
            Variable.SETTING_USER_ID = "";
            Variable.SETTING_AUTH_ID = "";
            Variable.SETTING_USER_AVATAR = "";
            Variable.SETTING_USER_NAME = "";
            Variable.SETTING_USER_TYPE = "";
            Variable.SETTING_USER_MOBILE = "";
            Variable.IS_EXIST_PASSWORD = "";
            Variable.IDENTITY_VERIFICATION_ISVERIFY = "";
            Variable.TUWENOL_SORT_ID = "";
            Variable.SUBSCRIBE_IS_BROADCAST = "";
            Util.getFinalDb().deleteByWhere(UserBean.class, null);
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).addCommonConfigers();
    }

    public static void getUserInfo(Context mContext, LoadUserInfoListener mLoadUserInfoListener) {
        getUserInfo(mContext, true, mLoadUserInfoListener);
    }

    /**
     * With isLoadFromNet false, the cached user is answered at once and the listener must be
     * non-null. Otherwise the member endpoint is fetched, and its result replaces the cached user.
     */
    public static void getUserInfo(final Context mContext, boolean isLoadFromNet, final LoadUserInfoListener mLoadUserInfoListener) {
        if (!isLoadFromNet) {
            if (currentUser != null) {
                mLoadUserInfoListener.success(currentUser);
            } else {
                mLoadUserInfoListener.error();
            }
            return;
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that ValidateHelper rejects ends the session: the user is cleared
                // before error is reported.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    onUserInfoClear();
                    if (null != mLoadUserInfoListener) {
                        mLoadUserInfoListener.error();
                    }
                    return;
                }

                UserBean userBean = null;
                try {
                    // The user is the first item of the parsed list. An empty list or a parse
                    // failure leaves it null and reports error without clearing the user.
                    userBean = (UserBean) JsonUtil.getSettingList(response).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userBean != null) {
                    currentUser = userBean;
                    saveUserInfo(userBean);
                    if (null != mLoadUserInfoListener) {
                        mLoadUserInfoListener.success(userBean);
                    }
                } else {
                    if (null != mLoadUserInfoListener) {
                        mLoadUserInfoListener.error();
                    }
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A no-connection toast appears only when the device is offline; error is reported
                // either way, and the cached user is kept.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 0, 100);
                }
                if (null != mLoadUserInfoListener) {
                    mLoadUserInfoListener.error();
                }
            }
        });
    }

}
