/*
 * Gives the name to show for a user: the nick name if it is not empty, otherwise the member name
 * as stored, or an empty string when the bean is null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;

public class UserCenterDataUtil {

    public static String getShowName(UserBean userBean) {
        String name = "";
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getNick_name())) {
                name = userBean.getNick_name();
            } else {
                name = userBean.getMember_name();
            }
        }
        return name;
    }
}
