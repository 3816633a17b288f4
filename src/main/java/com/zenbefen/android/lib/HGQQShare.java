/*
 * Shares to QQ or QZone through the Tencent SDK. init must run before either share method, because
 * both use the Tencent instance it creates. Each share stores its listener in qqListener, and the
 * host must pass onActivityResult to onActivityResultAction for that listener to hear the outcome.
 * Only the latest share's listener is kept.
 */
package com.zenbefen.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ分享的工具类
 */
public class HGQQShare {
	private QQShare mQQShare = null;
	private static HGQQShare hgqqShare;
	private Tencent mTencent;
	private IUiListener qqListener;

	public interface QQShareListener {
		void shareSuccess();

		void shareFail(String error);
	}

	/**
	 * Builds a new instance on every call and overwrites the static field, so state from an
	 * earlier init is not carried over.
	 */
	public static HGQQShare getInstance() {
		hgqqShare = new HGQQShare();
		return hgqqShare;
	}

	public void init(Activity activity, String appid) {
		mTencent = Tencent.createInstance(appid, activity);
		mQQShare = new QQShare(activity, mTencent.getQQToken());
	}

	/**
	 * QQ分享的方法,pic_path不为空则分享图片
	 */
	public void goShare(Activity activity, Bundle data,
			final QQShareListener shareListener) {
		Bundle params = new Bundle();
		// A local picture path makes this an image-only share; otherwise a link card is built with
		// a title, summary and target URL.
		if (!TextUtils.isEmpty(data.getString("pic_path"))) {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, data.getString("pic_path"));
		} else {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, data.getString("title"));
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, data.getString("content"));
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, data.getString("content_url"));

			// A remote picture URL wins; otherwise the local path is used, which on this branch is
			// empty or null.
			if (!TextUtils.isEmpty(data.getString("pic_url"))) {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, data.getString("pic_url"));
			} else {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, data.getString("pic_path"));
			}
		}

		qqListener = new IUiListener() {

			@Override
			public void onComplete(Object response) {
				if (shareListener != null) {
					shareListener.shareSuccess();
				}
			}

			// Cancelling reports neither success nor failure to shareListener.
			@Override
			public void onCancel() {

			}

			@Override
			public void onError(UiError uiError) {
				if (shareListener != null) {
					shareListener.shareFail(uiError.errorMessage);
				}
			}

		};

		mTencent.shareToQQ(activity, params, qqListener);
	}

	/**
	 * 分享到 QZone
	 */
	public void shareToQZone(Activity activity, Bundle data,
			final QQShareListener shareListener) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", data.getString("title"));
		params.putString("summary",
				data.getString("content"));
		params.putString("targetUrl",
				data.getString("content_url"));
		ArrayList<String> imageUrls = new ArrayList<String>();

		// The image list is added in every case, and it is empty when there is no pic_url.
		if (!TextUtils.isEmpty(data.getString("pic_url"))) {
			params.putString("imageUrl",
					data.getString("pic_url"));
			imageUrls.add(data.getString("pic_url"));
		}
		params.putStringArrayList("imageUrl", imageUrls);

		qqListener = new IUiListener() {

			@Override
			public void onComplete(Object response) {

				if (shareListener != null) {
					shareListener.shareSuccess();
				}
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(UiError uiError) {
				if (shareListener != null) {
					shareListener.shareFail(uiError.errorMessage);
				}
			}
		};
		
		mTencent.shareToQzone(activity, params, qqListener);
	}

	public void onActivityResultAction(int requestCode, int resultCode,
			Intent data) {
		// Results are passed on only for request codes 10103 and 10104, and only after a share has
		// set qqListener.
		if ((requestCode == 10103 || requestCode == 10104)
				&& mTencent != null && qqListener != null) {
			Tencent.handleResultData(data, qqListener);
		}
	}
}
