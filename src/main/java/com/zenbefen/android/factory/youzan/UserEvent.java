/*
 * Answers the Youzan browser's request for a signed-in user by getting a Youzan cookie and syncing
 * it into the SDK and the web view. call first copies a cached token and cookie from the first
 * stored YouZanBean into the shared static Variable fields. It then either trades the app user's
 * profile for a new cookie in loginRequest or, when there is no user id, opens the app login
 * through goLogin. Both paths end in initToken, which reads those same static fields, so whichever
 * step wrote them last decides what gets synced.
 */
package com.zenbefen.android.factory.youzan;

import android.content.Context;

import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class UserEvent extends AbsAuthEvent {
	private static final String YOUZANTAG = "youzan";
	private Context mContext;
	private String sign;
	private DataRequestUtil mDataRequestUtil;
	private HogeYouZanWebView web_view;

	public UserEvent(String sign, Context context, HogeYouZanWebView web_view) {
		this.sign = sign;
		this.mContext = context;
		this.web_view = web_view;
		mDataRequestUtil = DataRequestUtil.getInstance(mContext);
	}


	@Override
	public void call(Context context, boolean shouldLogin) {
		// Only the first stored row is used; an empty table leaves the static fields as they were.
		List list = Util.getFinalDb().findAll(YouZanBean.class);
		if(list != null && list.size() > 0){
			YouZanBean bean = (YouZanBean) list.get(0);
			if(bean != null){
				Variable.YOUZAN_ACCESS_TOKEN = bean.getYouzan_access_token();
				Variable.YOUZAN_COOKIE_VALUE = bean.getYouzan_cookie_value();
				Variable.YOUZAN_COOKIE_KEY = bean.getYouzan_cookie_key();
			}
		}

		if(!Util.isEmpty(Variable.SETTING_USER_ID)){
			loginRequest();
		}else{
			goLogin();
		}


	}

	private void loginRequest(){

		HashMap<String, Object> mMap = new HashMap<>();
		mMap.put("client_id", Variable.YOUZAN_APPID);
		mMap.put("open_user_id", Variable.SETTING_USER_ID);
		mMap.put("nick_name", Variable.SETTING_USER_NAME);
		mMap.put("avatar", Variable.SETTING_USER_AVATAR);
		mMap.put("device_id", Variable.DEVICE_TOKEN);

		Map<String,String> headers = new HashMap<>();
		headers.put("Content-Type","application/x-www-form-urlencoded");

		mDataRequestUtil.post("https://account.youzan.com/api/login/native/open/login-or-register.json", 0, headers, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				try {
					JSONObject data = new JSONObject(json);
					// A response with no data object makes optJSONObject return null, so the next
					// line throws and the catch falls back to goLogin; missing keys instead become
					// empty strings, which initToken treats as having no cookie.
					data = data.optJSONObject("data");
					Variable.YOUZAN_ACCESS_TOKEN = data.optString("access_token");
					Variable.YOUZAN_COOKIE_KEY = data.optString("cookie_key");
					Variable.YOUZAN_COOKIE_VALUE = data.optString("cookie_value");
					initToken();
				} catch (Exception e) {
					goLogin();
					e.printStackTrace();
				}

			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				goLogin();
			}
		}, mMap);

	}

	private void goLogin() {
		// After a successful login, initToken runs on whatever cookie is already in Variable;
		// loginRequest is not called again here.
		LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign":sign, new ILoginListener() {
			@Override
			public void onLoginSuccess(Context context) {
				initToken();
			}

			@Override
			public void onLoginCancel(Context context) {
				super.onLoginCancel(context);
				Variable.SETTING_USER_TOKEN = "";
			}

		});
	}

	private void initToken() {
		// If either half of the cookie is empty, nothing is synced: the value is masked in the log
		// and the web view steps back a page if it can, leaving the page that asked for login.
		if(Util.isEmpty(Variable.YOUZAN_COOKIE_KEY) || Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE)){
			LogUtil.d(YOUZANTAG, "YOUZAN_COOKIE_KEY" + Variable.YOUZAN_COOKIE_KEY);
			LogUtil.d(YOUZANTAG, "YOUZAN_COOKIE_VALUE" + (Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE) ? "" : "***"));
			if(web_view != null && web_view.canGoBack()){
				web_view.goBack();
			}
		}else{
			YouzanToken youzanToken = new YouzanToken();
			youzanToken.setCookieKey(Variable.YOUZAN_COOKIE_KEY);
			youzanToken.setCookieValue(Variable.YOUZAN_COOKIE_VALUE);

			YouzanSDK.sync(mContext, youzanToken);
			if(web_view != null){
				web_view.sync(youzanToken);
			}

		}
	}
}
