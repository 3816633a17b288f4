/*
 * Sends a forum reply to the server in two steps: requestFirst creates the post record and keeps
 * the ids the server returns, and requestUpdate hands those ids and any media to
 * CommunityUploadService. Much of the state used here (media paths, forum and post ids, dialog,
 * upload flag) is inherited from CreateReplyEditActivity and shared by both methods. requestFirst
 * fills id_2 from the response's "order_id", and requestUpdate sends that same id_2 as the "id"
 * extra. The server is told whether to expect attachments through complete_status.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.CommunityUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityReplyEditActivity extends CreateReplyEditActivity {

	@Override
	protected int getButtonColor() {
		return CommunityConstants.getButtonBg(module_data);
	}

	@Override
	protected void requestUpdate() {
		// The update endpoint comes from the module's api_data under "bbs_post_update"; the
		// service posts to it rather than this activity.
		String url = ConfigureUtils.getUrl(api_data, "bbs_post_update");

		Intent intent = new Intent(this, CommunityUploadService.class);
		// id_2 is the order id that requestFirst's success callback stored.
		intent.putExtra("id", id_2);
		intent.putExtra("uploadUrl", url);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("videoFile", video_filepath);
		intent.putExtra("audioUrl", audioUrl);
		intent.putExtra("duration", duration);
		intent.putExtra("post_fid", post_id);
		intent.putExtra("forum_id", forum_id);
		ArrayList<String> picUrl = new ArrayList<>();
		// The picture paths come from the shared static Bimp.drr list, cast to ArrayList because
		// the intent extra requires that type.
		intent.putStringArrayListExtra("picUrlList", (ArrayList<String>) Bimp.drr);
		intent.putExtra("buttonColor", buttonColor);
		// false marks this upload as a reply and not a main post.
		intent.putExtra("isMainPost", false);

		startService(intent);
	}

	@Override
	protected void requestFirst() {
		// With attachments the post is created as incomplete (0), so the media upload can complete
		// it later; without any it is created complete (1).
		String tempUrl = hasAttachment ? ("&complete_status=0") : ("&complete_status=1");
		String url = ConfigureUtils.getUrl(api_data, "bbs_post_create") + "&forum_id=" + forum_id
				+ tempUrl;
		HashMap<String, Object> params = new HashMap<>();
		// post_fid links the reply to the post it answers and is left out when empty.
		if (!TextUtils.isEmpty(post_id)) {
			params.put("post_fid", post_id);
		}
		String latitude = Variable.LAT;
		if (!TextUtils.isEmpty(latitude)) {
			params.put("baidu_latitude", latitude);
		}
		String longitude = Variable.LNG;
		if (!TextUtils.isEmpty(longitude)) {
			params.put("baidu_longitude", longitude);
		}
		if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
			// The address is only sent when a province name exists, joined from province, city and
			// district in that order.
			String address = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
			if (!TextUtils.isEmpty(address)) {
				params.put("address", address);
			}
		}
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// A response that fails validation clears isUploading, so the user can retry, and
				// closes the dialog without calling doSth.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					JSONObject dataObj;
					try {
						dataObj = new JSONObject(response);
						// A JSON parse failure is only logged; the dialog is still closed and
						// doSth still runs, with id_2, notice and copywriting_credit keeping their
						// earlier values.
						id_2 = JsonUtil.parseJsonBykey(dataObj, "order_id");
						notice = JsonUtil.parseJsonBykey(dataObj, "notice");
						copywriting_credit = JsonUtil.parseJsonBykey(dataObj, "copywriting_credit");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
						upLoadDialog = null;
					}
					// doSth is the inherited next step after creation, reached only on a validated
					// response.
					doSth();
				} else {
					isUploading = false;
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
						upLoadDialog = null;
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorMessage) {
				// Network failures show the error, close the dialog and clear isUploading so
				// another submit is allowed.
				ValidateHelper.showFailureError(mActivity, errorMessage);
				if (upLoadDialog != null) {
					upLoadDialog.dismiss();
					upLoadDialog = null;
				}
				isUploading = false;
			}
		}, params);
	}
}
