/*
 * Shows a comment or reply editor that slides up from the bottom for a short video, and posts the
 * typed text to a comment endpoint. onCreate reads the launching Bundle into fields, binds the
 * views and listeners, and registers with LoginUtil; onDestroy unregisters it. Tapping submit
 * checks connectivity and then calls createComment. createComment builds the request from the
 * intent fields plus global location and token values, and keeps the submit button disabled until
 * a response arrives. A valid reply shows a toast or a score animation, can send a statistics
 * report, and closes the editor; a not-logged-in reply leads to a delayed login prompt.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModShortVideoStyle8CreateCommentActivity extends Activity {

    protected Context mContext;
    protected String columnId;
    protected TextView mSubmitTv, comment_submit_cancel;
    /**
     * Set to 1 for a reply to an existing comment: initViews then switches the input hint, and
     * createComment adds fid and uid_reply to the request.
     */
    protected int isReply;
    protected EditText mContent;
    protected String sign;
    protected String title;
    protected String cmid;
    protected LinearLayout ll_comment_layout;
    /**
     * 回复评论时使用：
     */
    protected String uidReply;
    protected String modId;
    protected String appId;
    protected Bundle bundle;
    private String moduleSignForApi;
    /**
     * Holds the "api" section of the module config named by moduleSignForApi; while it is null,
     * createComment takes its URL from the global api_map instead.
     */
    private Map<String, String> detailApiData;
    /**
     * Statistics context taken from the intent; when it is null, commentSucessUploadStatitic sends
     * nothing.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    protected String fid;
    protected String id_2;
    /**
     * Latest editor text, refreshed on every edit and read again at submit time.
     */
    protected String content;
    private String contentTitle;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper, which applies the custom font, is used only when
        // Variable.HAS_NEW_FONT is set.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.short_video8_create_comment_layout);
        setFullScreen();
        getIntentData();
        initViews();
        setListener();
        // Registering here lets onEventMainThread receive LoginEvent, and it is paired with the
        // unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setListener() {
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // When offline only a toast appears; createComment is not called, so the button
                // stays enabled.
                if (!Util.isConnected()) {
                    CustomToast.showToast(ModShortVideoStyle8CreateCommentActivity.this, R.string.no_connection, 100);
                    return;
                }

                createComment();
            }
        });

        // A click listener makes the panel clickable, so taps inside it are consumed and never
        // reach onTouchEvent, which would close the editor.
        ll_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
            }
        });

        comment_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                finish();
            }
        });

        // Only the button colour follows the text: white when non-empty, grey when empty. The
        // button stays clickable, and createComment itself ignores empty text.
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(0xffffffff);
                } else {
                    mSubmitTv.setTextColor(0xffacacac);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    /**
     * Only the window width is set, to Variable.WIDTH; the height keeps the theme's value.
     */
    private void setFullScreen() {
        WindowManager.LayoutParams paramas = getWindow().getAttributes();
        paramas.width = Variable.WIDTH;
        getWindow().setAttributes(paramas);
    }

    /**
     * Every value comes from the "extra" bundle, and the fields read here feed both initViews and
     * createComment.
     */
    private void getIntentData() {
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : "";
        isReply = bundle.getInt("is_reply", 0);
        id_2 = bundle.getString("content_id");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        modId = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        uidReply = bundle.getString("uid_reply");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        contentTitle = bundle.getString("content_title");
        // A missing or empty module or app id falls back to "news", so the request always carries
        // both keys.
        if (TextUtils.isEmpty(modId)) {
            modId = "news";
        }
        appId = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(appId)) {
            appId = "news";
        }
        columnId = bundle.getString("column_id");
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module = ConfigureUtils.getModuleData(moduleSignForApi);
            if (module != null) {
                detailApiData = ConfigureUtils.toMap(module.get("api"));
            }
        }

        statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");
    }

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        comment_submit_cancel = (TextView) findViewById(R.id.comment_submit_cancel);
        ll_comment_layout = (LinearLayout) findViewById(R.id.ll_comment_layout);
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        // Any value other than 1 keeps the layout's default hint.
        if (isReply == 1) {
            mContent.setHint(getString(R.string.comment_create_hint2));
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Touches that no view consumes, such as those outside the comment panel, close the editor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit animation is suppressed.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the form parameters, chooses the endpoint, and posts asynchronously; all UI work
     * after that happens in the success or error listener.
     */
    protected void createComment() {
        content = mContent.getText().toString();
        // Empty text sends nothing and leaves the button state unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Disabling the button blocks duplicate posts while the request is in flight. Both the
        // success and the error listeners re-enable it first.
        setSubmitTvClickable(false);
        mSubmitTv.setTextColor(Color.parseColor("#6FB0D7"));

        mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // The same content id is sent under both "content_id" and "contentid".
        params.put("content_id", id_2);
        params.put("contentid", id_2);
        params.put("content_title", TextUtils.isEmpty(title) ? "" : title);
        params.put("mod_uniqueid", modId);
        params.put("app_uniqueid", appId);
        params.put("content", content);
        params.put("baidu_latitude", Variable.LAT);
        params.put("baidu_longitude", Variable.LNG);
        params.put("address", Variable.LOCATION_CITY_NAME);
        // Both title entries come from the "content_title" extra, so this only overwrites the
        // value put above when the title is non-empty.
        contentTitle = bundle.getString("content_title");
        if (!TextUtils.isEmpty(contentTitle)) {
            params.put("content_title", contentTitle);
        }
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(columnId)) {
            params.put("column_id", columnId);
        }
        if (isReply == 1) {
            params.put("fid", fid);
            params.put("uid_reply", uidReply);
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }

        // The module-specific "addComment_url" is used when the module config was found; otherwise
        // the "comment/addComment_url" key of the global api_map is used.
        String url = detailApiData != null ? ConfigureUtils.getUrl(detailApiData, "addComment_url") : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");
        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                // The button is re-enabled before the reply is parsed, so even an invalid or
                // not-logged-in reply allows a retry.
                setSubmitTvClickable(true);
                Util.hideSoftInput(mContent);
                if (ValidateHelper.isHogeValidData(mContext, responseInfo)) {
                    ThirdStatisticsUtil.onEventMAgent(mContext, "comment", sign);
                    List<ScoreBean> beans = CommentJsonUtil.getScore(responseInfo);
                    // A null or empty score list skips every toast and event and goes straight to
                    // goBack below.
                    if (beans != null && beans.size() > 0) {
                        // A null first entry shows the create-fail toast, still posts the comment
                        // event with "success", and closes without a statistics report.
                        if (beans.get(0) == null) {
                            if (mContext != null) {
                                CustomToast.showToast(mContext, getString(R.string.comment_create_fail), 101);
                            }
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            goBack();
                            return;
                        }
                        commentSucessUploadStatitic();
                        String copywriting_credit = beans.get(0).getCopywriting_credit();
                        String state = beans.get(0).getState();
                        String tip = "";
                        // State "0" gives the under-review tip and posts no event. State "1" gives
                        // the success tip and posts the event. Any other state posts the event
                        // with an empty tip.
                        if (TextUtils.equals("0", state)) {
                            tip = getString(R.string.comment_create_success_examine);
                        } else if (TextUtils.equals("1", state)) {
                            tip = getString(R.string.comment_create_success);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        } else {
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        }
                        // A credit that is empty, "false" or "0" gives a plain toast. Any other
                        // value is appended to the tip in the score animation; for example, state
                        // "1" with credit "5" shows the success text followed by "5".
                        if (Util.isEmpty(copywriting_credit) || TextUtils.equals("false", copywriting_credit) || TextUtils.equals("0", copywriting_credit)) {
                            if (mContext != null) {
                                CustomToast.showToast(mContext, tip, 102);
                            }
                        } else if (mContext != null) {
                            ShareCallBack.showScoreAnimofCenterText(mContext, tip + copywriting_credit, "", 0, true);
                        }
                    }
                    goBack();
                } else {
                    // Login is detected by substring in the raw reply. Other invalid replies do
                    // nothing more, and the editor stays open for another attempt.
                    if (responseInfo.contains("USER_NOT_LOGIN") || responseInfo.contains("NOTLOGIN")) {
                        //需要登录,已登录未激活，两种情况需要去登陆
                        CustomToast.showToast(mContext, getString(R.string.comment_create_need_login), 100);
                        // The 1000 ms delay lets the login toast appear before the login screen
                        // opens.
                        Util.getHandler(mContext).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context loginCallContext) {
                                        // After a login only the button is re-enabled; the comment
                                        // is not resent, so the user must tap submit again.
                                        setSubmitTvClickable(true);
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure re-enables the button, shows the error, and posts the comment
                // event with "failed" while the editor stays open.
                setSubmitTvClickable(true);
                ValidateHelper.showFailureError(ModShortVideoStyle8CreateCommentActivity.this, error);
                EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
            }
        }, params);

    }

    /**
     * The clickable flag and the colour change together, teal when enabled and grey when disabled.
     * This overrides the colour the text watcher set.
     */
    private void setSubmitTvClickable(boolean enable) {
        if (enable) {
            mSubmitTv.setClickable(true);
            mSubmitTv.setTextColor(Color.parseColor("#6EB5C5"));
        } else {
            mSubmitTv.setClickable(false);
            mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }

    /**
     * Delivered on the main thread while registered, and handled entirely by LoginUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent msg) {
        LoginUtil.getInstance(mContext).onEventMainThread(msg);
    }

    /**
     * An empty statistics sign is treated as "content", which falls to the general content
     * parameters. "live" and "default" each choose their own parameter builder, and every branch
     * reports the comment event.
     */
    protected void commentSucessUploadStatitic() {
        if (statisticsShareBean != null) {
            String stsatis_sign;
            if (TextUtils.isEmpty(statisticsShareBean.getStsatis_sign())) {
                stsatis_sign = "content";
            } else {
                stsatis_sign = statisticsShareBean.getStsatis_sign();
            }
            switch (stsatis_sign) {
                case "live":
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment)));
                    break;
                case "default":
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getDefaultContentParams(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment)));
                    break;
                default:
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment)));
                    break;

            }
        }
    }
}
