/*
 * Starts the Youzan SDK on the application-wide context from BaseApplication with the X5 web
 * adapter, and hands logout of the Youzan user to the SDK.
 */
package com.zenbefen.android.factory.youzan;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class CompYouZanUtil {

	public static void init(String appid) {
		Application application = BaseApplication.getInstance();
		YouzanSDK.init(application, appid, new YouZanSDKX5Adapter());
	}

	public static void userLogout(Context context) {
		YouzanSDK.userLogout(context);
	}

}
