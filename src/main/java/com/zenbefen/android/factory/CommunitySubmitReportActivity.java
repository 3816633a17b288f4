/*
 * Serves two modes chosen by the "forum" extra. With a forum title it is a report form: the action
 * bar gets "取消" and "完成" views, and done checks connectivity, then posts the post id and the typed
 * reason to the add-complaint API, toasts and calls goBackFI_SR. Without a title it is a read-only
 * detail view that fetches the complaint for the post and fills in the forum name, reason, title
 * and any reply. In both modes, touching outside a focused EditText hides the keyboard.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交举报界面
 */
public class CommunitySubmitReportActivity extends BaseSimpleActivity {
    /**
     * Menu id given to the "完成" item in initMyActionBar and matched in onMenuClick.
     */
    public final int CONFIRM = 8;

    /**
     * content, postId and forumTitle come from the bundle; reason is read from the EditText only
     * when submitting.
     */
    private String content, postId, reason, forumTitle;

    private TextView contentTV; //submit_conetent
    private TextView plate; //submit_plate
    private LinearLayout reply_ll;
    private TextView reply_tv; //reply_content_tv
    private EditText submit_reason;
    private TextView submit_reason_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set up before the layout, and getBundle must run before the forumTitle
        // check, which decides whether the form action bar replaces the default one.
        initActionBar();
        setContentView(R.layout.community_submit_report_layout);
        getBundle();
        if (!TextUtils.isEmpty(forumTitle)) {
            initMyActionBar();
        }
        initView();
    }

    /**
     * Adds a "完成" item under CONFIRM and replaces the back view with a "取消" label. Both texts take
     * the module's navBarTitleColor, falling back to the global config value and then to white.
     */
    private void initMyActionBar() {
        super.initActionBar();
        TextView submit_done = Util.getNewTextView(mContext);
        submit_done.setText("完成");
        submit_done.setGravity(Gravity.CENTER_VERTICAL);
        submit_done.setPadding(0, 0, Util.toDip(15f), 0);
        submit_done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        submit_done.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(CONFIRM, submit_done, false);
        // Left views are cleared before setBackView so the cancel label does not sit beside the
        // default ones.
        actionBar.removeAllLeftView();
        TextView submit_cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Util.toDip(15), 0, 0, 0);
        submit_cancel.setText("取消");
        submit_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        submit_cancel.setLayoutParams(layoutParams);
        submit_cancel.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/navBarTitleColor","#ffffff")));
        actionBar.setBackView(submit_cancel);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == CONFIRM) {
            // Offline taps show a toast and send no request.
            if (!Util.isConnected()) {
                CustomToast.showToast(this, R.string.no_connection, 100);
                return;
            } else {
                submitConfirm();
            }
        }

    }

    private void setFullScreen() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void getBundle() {
        content = bundle.getString("content");
        postId = bundle.getString("id");
        forumTitle = bundle.getString("forum");
    }

    private void initView() {
        reply_ll = (LinearLayout) findViewById(R.id.layout4);
        reply_tv = (TextView) findViewById(R.id.reply_content_tv);

        submit_reason = (EditText) findViewById(R.id.submit_reason);
        plate = (TextView) findViewById(R.id.submit_plate);
        contentTV = (TextView) findViewById(R.id.submit_conetent);
        submit_reason_tv = (TextView) findViewById(R.id.submit_reason_tv);
        // The same forumTitle test as in onCreate picks the mode; detail mode shows the reason as
        // plain text in place of the editor and loads the data from the server.
        if (TextUtils.isEmpty(forumTitle)) {
            actionBar.setTitle("举报详情");
            Util.setVisibility(submit_reason_tv, View.VISIBLE);
            Util.setVisibility(submit_reason, View.GONE);
            getData();
        } else {
            actionBar.setTitle("提交举报");
            Util.setVisibility(submit_reason_tv, View.GONE);
            Util.setVisibility(submit_reason, View.VISIBLE);
            submit_reason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // This fires only when the length equals exactly 200, for example on typing
                    // the 200th character, and not at 199 or 201.
                    if (editable.length() == 200) {
                        CustomToast.showToast(mContext, "举报理由最多只可输入200字", 100);
                    }
                }
            });
            // Empty content falls back to the placeholder built by
            // SpannableStringUtil.showNoTheme.
            if (!TextUtils.isEmpty(content)) {
                contentTV.setText(content);
            } else {
                contentTV.setText(SpannableStringUtil.showNoTheme(mContext));
            }
            if (!TextUtils.isEmpty(forumTitle)) {
                plate.setText(forumTitle);
            }
        }

    }

    private void getData() {
        // The user token is sent in the query string together with the post id.
        String url = ConfigureUtils.getUrl(api_data, "bbs_complain_getComplainInfo") + "&post_id=" + postId + "&access_token=" + Variable.SETTING_USER_TOKEN;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Fields are filled only when the response passes isHogeValidData; otherwise they
                // keep their layout contents.
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        plate.setText(JsonUtil.parseJsonBykey(jsonObject, "forum_name"));
                        submit_reason_tv.setText(JsonUtil.parseJsonBykey(jsonObject, "content"));

                        // An empty title falls back to the same placeholder the form mode uses.
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "title"))) {
                            contentTV.setText(JsonUtil.parseJsonBykey(jsonObject, "title"));
                        } else {
                            contentTV.setText(SpannableStringUtil.showNoTheme(mContext));
                        }
                        String reply_content = JsonUtil.parseJsonBykey(jsonObject, "reply_content");
                        // The reply section is made visible only when the reply text is non-empty;
                        // otherwise its visibility stays as the layout defines it.
                        if (!TextUtils.isEmpty(reply_content)) {
                            Util.setVisibility(reply_ll, View.VISIBLE);
                            reply_tv.setText(reply_content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(CommunitySubmitReportActivity.this, error);
            }
        });
    }

    private void submitConfirm() {
        reason = submit_reason.getText().toString();
        // An empty reason shows a toast and sends nothing.
        if (TextUtils.isEmpty(reason)) {
            CustomToast.showToast(CommunitySubmitReportActivity.this, "举报理由不能为空", 100);
        } else {
            // Sent as POST parameters post_id and content.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("post_id", postId);
            map.put("content", reason);

            String url = ConfigureUtils.getUrl(api_data, "bbs_complain_addComplain");
            mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    // The success toast and goBackFI_SR run only for a response that passes
                    // isHogeValidData.
                    if (ValidateHelper.isHogeValidData(mContext, result)) {
                        showToast("举报成功", 102);
                        goBackFI_SR();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    ValidateHelper.showFailureError(CommunitySubmitReportActivity.this, error);
                }
            }, map);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is still passed to super, so the touched view
        // handles it normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据当前焦点判断，返回是否需要隐藏键盘
    private boolean isShouldHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            // Bounds come from getLocationInWindow and are compared with the event's coordinates.
            // For an EditText at (40,300) sized 600x120, a touch at (100,350) is inside and keeps
            // the keyboard, while (100,500) is outside and hides it. The strict comparisons count
            // edge touches as outside.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);

        }

        return false;

    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A null token, from a view not attached to a window, skips the hide call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
