/*
 * Configures the auto tracker's channel and click events, and copies a logged-in user's profile
 * into the tracker, doing nothing for a null user.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.sobey.tmkit.dev.track2.AutoTracker;
import com.sobey.tmkit.dev.track2.model.UserInfo;

public class FCMobTrackerUtil {
	
	public static void init(){
		AutoTracker.getInstance().setAppChannel("默认渠道");
		AutoTracker.getInstance().enableClickEvent(true);
	}


	public static void setUerInfo(UserBean userBean){

		if (userBean != null){
			UserInfo userInfo = new UserInfo();
			userInfo.userCode = userBean.getId();
			userInfo.userName = userBean.getNick_name();
			userInfo.realName = userBean.getName();
			userInfo.mobile = userBean.getMobile();
			if (!TextUtils.isEmpty(userBean.getSex())){
				// A sex of "男" maps to 1 and any other non-empty value to 0. An empty or null sex
				// leaves the field unset.
				userInfo.sex = TextUtils.equals("男",userBean.getSex())?1:0 ;
			}
			userInfo.headPic = userBean.getAvatar();
			AutoTracker.getInstance().setUser(userInfo);
		}
	}
	
}
