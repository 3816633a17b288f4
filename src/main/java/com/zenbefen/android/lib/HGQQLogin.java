/*
 * Wraps the Tencent QQ SDK for login and for fetching a basic profile, as a process-wide singleton
 * that keeps the context it was first created with. Calls must go in order: init, then goLogin to
 * arm a listener, then login to open the QQ screen. The host must pass onActivityResult to
 * onActivityResultAction so the SDK can deliver the result. On completion the token is used on a
 * background thread to fetch the nickname and avatar, and the caller's listener gets a Bundle on
 * that thread.
 */
package com.zenbefen.android.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * QQ登录操作
 */
public class HGQQLogin {
	private Context mContext;
	private Tencent mTencent;
	private BaseUiListener qqlistener;
	private String appid;
	private static HGQQLogin hgqqLogin;

	public interface QQLoginListener {
		void loginCallBack(Bundle bundle);
	}

	public static synchronized HGQQLogin getInstance(Context mContext) {
		if (hgqqLogin == null) {
			hgqqLogin = new HGQQLogin(mContext);
		}
		return hgqqLogin;
	}

	private HGQQLogin(Context context) {
		mContext = context;
	}

	/**
	 * qq数据初始化
	 */
	public void init(String appid) {
		this.appid = appid;
		// The Tencent instance is made only once; a later init with another appid changes only the
		// appid used in the profile request.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(appid, mContext);
		}
	}

	/**
	 * 获取qq回调信息
	 */
	public HGQQLogin goLogin(final QQLoginListener loginListener) {
		if (mTencent != null && mTencent.isSessionValid()) {
			mTencent.logout(mContext);
		}

		// An already armed listener is kept, so this call's loginListener is ignored until the
		// pending one completes, fails or is cancelled, each of which clears qqlistener.
		if (qqlistener == null) {
			qqlistener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					
					getQQInfo(values, loginListener);
					qqlistener = null;
				}
			};
		}
		
		return this;
	}

	/**
	 * 用 activity 登录
	 */
	public void login(Activity context) {
		// qqlistener is null unless goLogin has run since the last outcome.
		mTencent.login(context, "all", qqlistener);
	}

	/**
	 * 用 fragment 登录
	 */
	public void login(Fragment context) {
		mTencent.login(context, "all", qqlistener);
	}

	/**
	 * qq账号注销
	 */
	public void logout(String appid) {
		Tencent tencentLogin = Tencent.createInstance(appid, mContext);
		if (tencentLogin != null && tencentLogin.isSessionValid()) {
			tencentLogin.logout(mContext);
		}
	}

	/**
	 * 登录之后的处理事件
	 */
	public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
		// Results go to the SDK only for request code 11101, and only while a listener is armed.
		if (requestCode == 11101) {
			if (mTencent != null && qqlistener != null) {
				Tencent.handleResultData(data, qqlistener);
				Tencent.onActivityResultData(requestCode, resultCode, data,
						qqlistener);
			}
		}
	}

	private void getQQInfo(JSONObject jsonObject,
			final QQLoginListener measureFrom) {

		final String access_token = jsonObject.optString("access_token");
		final String openId = jsonObject.optString("openid");
		final String expires_in = jsonObject.optString("expires_in");

		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = "https://openmobile.qq.com/user/get_simple_userinfo?" + "access_token="
						+ access_token + "&openid=" + openId + "&oauth_consumer_key=" + appid;
				// called stops the fallback from firing a second time when loginCallBack itself
				// throws after getting the full bundle.
				boolean called = false;
				try {
					String json = loadUrl(path);
					// An empty response means loginCallBack is never called; after an exception it
					// receives only the token fields.
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);

						Bundle bundle = new Bundle();
						bundle.putString("openid", openId);
						bundle.putString("access_token", access_token);
						bundle.putString("expires_in", expires_in);
						bundle.putString("nickname", obj.optString("nickname"));
						bundle.putString("figureurl_qq_2", obj.optString("figureurl_qq_2"));
						called = true;
						// Runs on this worker thread, not the main thread.
						measureFrom.loginCallBack(bundle);
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (!called) {
						Bundle bundle = new Bundle();
						bundle.putString("openid", openId);
						bundle.putString("access_token", access_token);
						bundle.putString("expires_in", expires_in);
						measureFrom.loginCallBack(bundle);
					}
				}
			}
		}).start();
	}

	/**
	 *  同步http请求
	 *
	 * @param httpUrl https请求路径
	 * @return 返回请求成功数据
	 * @throws Exception
	 */
	public String loadUrl(String httpUrl) throws Exception {

		StringBuilder mBuilder = new StringBuilder();

		URL mUrl = new URL(httpUrl);
		HttpURLConnection mConnection = (HttpURLConnection) mUrl
				.openConnection();
		mConnection.setUseCaches(true);
		mConnection.setConnectTimeout(30000);
		mConnection.setReadTimeout(30000);

		// Each timeout is 30 seconds; an error status makes getInputStream throw, which getQQInfo
		// catches. Lines are joined with no separators, which does not change a JSON body.
		BufferedReader mReader = new BufferedReader(new InputStreamReader(
				mConnection.getInputStream()));
		String line = null;
		while ((line = mReader.readLine()) != null) {
			mBuilder.append(line);
		}
		return mBuilder.toString();
	}

	/**
	 * 使用完之后
	 */
	public void release() {
		// Clears only the static reference, so the next getInstance builds a new object with the
		// new context.
		if(hgqqLogin != null){
			hgqqLogin = null;
		}
	}

	/**
	 * 请求后台服务器的响应
	 */
	private class BaseUiListener implements IUiListener {
		/**
		 * Every outcome clears qqlistener so the next goLogin arms a fresh one; the anonymous
		 * subclass in goLogin overrides doComplete and clears it itself.
		 */
		@Override
		public void onComplete(Object obj) {
			doComplete((JSONObject) obj);
		}

		protected void doComplete(JSONObject values) {
			qqlistener = null;
		}

		@Override
		public void onError(UiError e) {
			qqlistener = null;
		}



		@Override
		public void onCancel() {
			qqlistener = null;
		}
	}
}
