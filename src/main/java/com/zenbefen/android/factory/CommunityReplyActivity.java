/*
 * Provides a bottom-sliding screen where the user types a reply to a post and sends it to the
 * bbs_post_comment API. getIntentData reads the sign, post id, reply target and user name from the
 * "extra" bundle and resolves the module and API config from the sign. initViews then binds the
 * title, the close control, the submit control and the input. Submitting goes through
 * createComment, which posts the text with location data, reports the outcome by toast, result
 * code and broadcast, and closes the screen after either a success or an error response. A touch
 * event that no view consumes also closes it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityReplyActivity extends Activity {
    public final static String TAG = "CreateCommentActivity";
    private EditText mContent;
    private Context mContext;
    private TextView mCloseView;
    private LinearLayout mCloseLayout;
    private TextView mSubmitTv;
    private LinearLayout mSubmitLayout;
    private String post_id;
    private String reply_id;
    private String content;
    private TextView mTitle;
    private String username;

    /**
     * When true, reply_id is added to the request so that the comment answers another comment and
     * not only the post.
     */
    private boolean sendReply;//回复评论

    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.community_reply);
        setFullScreen();
        getIntentData();
        initViews();
    }

    /**
     * Sets only the window width, to the display width; the height is left as the theme defines
     * it.
     */
    private void setFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Without a bundle, sign becomes "" and the ids stay null; module_data is still looked up, and
     * api_data is null whenever module_data is null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        if (bundle != null) {
            post_id = bundle.getString("id");
            sendReply = bundle.getBoolean("sendReply");
            reply_id = bundle.getString("reply_id");
            username = bundle.getString("username");
        }
    }

    /**
     * Broadcasts "CommunityNote_Updata" with an upload state and a flag telling whether the
     * comment count should grow; createComment sends it only on success, with "success" and true.
     */
    private void sendBroad(String uploadState, boolean isAddComnum) {
        Intent intent = new Intent();
        intent.setAction("CommunityNote_Updata");
        intent.putExtra("upload_state", uploadState);
        intent.putExtra("isAddComnum", isAddComnum);
        sendBroadcast(intent);
    }


    private void initViews() {

        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        // createComment disables submit when a request starts, and the screen closes after every
        // response, so it is not re-enabled.
        mSubmitTv.setEnabled(true);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);

        mTitle = (TextView) findViewById(R.id.share_title);
        if(!TextUtils.isEmpty(username)){
            mTitle.setText("回复"+username);
        }else {
            mTitle.setText("回复");
        }

        mCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goBack();
            }
        });
        // Empty text is ignored silently; with no connection a toast is shown and the screen stays
        // open.
        mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String content = mContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(CommunityReplyActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the submit colour changes, grey #acacac when empty and #696969 otherwise;
                // the button stays enabled either way.
                content = mContent.getText().toString();
                if (content == null || content.length() <= 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                }
            }
        });
    }


    public void goBack() {
        finish();
        overridePendingTransition(R.anim.push_bottom_out, R.anim.push_bottom_in);
    }

    /**
     * The activity receives only touches that no child view handled, so a tap outside the input
     * closes it without the exit animation that goBack applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    /**
     * Repeats the empty check, this time showing a toast, before disabling submit and sending the
     * request.
     */
    private void createComment() {
        content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.create_comment_content, 100);
            return;
        }
        mSubmitTv.setEnabled(false);

        HashMap<String, Object> params = new HashMap<>();
        // The place names are joined with no separator, so "A", "B" and "C" become "ABC";
        // coordinates come from Variable.LNG and Variable.LAT.
        String address = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
        params.put("post_id", post_id);
        params.put("content", content);
        params.put("baidu_longitude", Variable.LNG);
        params.put("baidu_latitude", Variable.LAT);
        params.put("address", address);
        if(sendReply)
        params.put("reply_id",reply_id);
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_comment");
        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response shows a toast, sets result code 111 for the caller and
                // broadcasts the update. Otherwise, if the body mentions ErrorText or ErrorCode,
                // it is parsed: ErrorText is shown if present, otherwise ErrorCode. The literal
                // "null" counts as empty, and when both are empty nothing is shown.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    CustomToast.showToast(mContext, "发送成功", 102);
                    setResult(111);
                    sendBroad("success", true);
                } else{
                    if (response.contains("ErrorText") || response.contains("ErrorCode")) { // 这是接口错误情况
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                            if (TextUtils.isEmpty(errorText) || TextUtils.equals(errorText, "null")) {
                                if (TextUtils.isEmpty(errorCode) || TextUtils.equals(errorCode, "null")) {
                                } else {
                                    CustomToast.showToast(mContext, errorCode, 102);
                                }
                            } else {
                                CustomToast.showToast(mContext, errorText, 102);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after both valid and invalid responses, so the screen always closes once
                // the server answers.
                goBack();
            }
        }, new HGLNet.ErrorResponseListener() {
            // On a request error, ValidateHelper's failure message and a generic "发送失败" toast are
            // shown before the screen closes.
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(CommunityReplyActivity.this, error);
                CustomToast.showToast(mContext, "发送失败", 101);
                goBack();
            }
        }, params);
    }

}
