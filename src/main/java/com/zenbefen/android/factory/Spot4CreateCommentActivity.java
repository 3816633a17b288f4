/*
 * Presents a full-width panel for writing a comment, or a reply when sendComment is false, to a
 * topic thread. getIntentData reads ids and the module sign from the "extra" bundle and resolves
 * the module's API map. The submit button checks connectivity and non-empty text, builds params,
 * and posts to the configured comment-create URL. A valid response shows a toast built from the
 * server's copywriting, sends statistics and sets result 111. Closing in every path goes through
 * goBack, which posts a "finishComment" event keyed by sign before finishing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Spot4CreateCommentActivity extends Activity {
    private Context mContext;
    private EditText mContent;
    private TextView mSubmitTv;
    private TextView mCloseView, mShareTitle;
    private CloudStatisticsShareBean statiscsBean;
    private Map<String, String> api_data;
    private String sign;
    private String topic_id;
    private String thread_id;
    private String reply_id;
    private String content;
    /**
     * Decides both the title text and whether reply_id is included in the request.
     */
    private boolean sendComment;
    /**
     * Rebuilt on every submit, so each request carries the text read at that moment.
     */
    HashMap<String, Object> params;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.spot1_create_comment_layout);
        setFullScreen();
        getIntentData();
        initViews();

    }

    private void initParams() {
        if (sendComment) {
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
        } else {
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
            params.put("reply_id", reply_id);

        }


    }


    private void setFullScreen() {
        Display disp = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Only the width is changed, to the display's full width; the height keeps the theme's
        // value.
        lp.width = (int) (disp.getWidth());
        getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        // Without an extra bundle, sign becomes "" and the ids stay null.
        sign = bundle != null ? bundle.getString("sign") : "";
        if (bundle != null) {
            topic_id = bundle.getString("topic_id");
            thread_id = bundle.getString("thread_id");
            reply_id = bundle.getString("reply_id");
            statiscsBean = (CloudStatisticsShareBean) bundle.getSerializable("statiscsBean");
            sendComment = bundle.getBoolean("sendComment");
        }
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        // api_data is null when no module configuration exists for this sign.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    private void initViews() {
        mSubmitTv = findViewById(R.id.comment_submit_to);
        mCloseView = findViewById(R.id.comment_cancle_btn);
        mShareTitle = findViewById(R.id.share_title);
        if (sendComment) {
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_comment));
        } else {
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_reply));
        }

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                goBack();
            }
        });
        // The submit handler is wrapped in OnClickEffectiveListener rather than a plain
        // OnClickListener.
        mSubmitTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!Util.isConnected()) {
                    CustomToast.showToast(Spot4CreateCommentActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });

        mContent = findViewById(R.id.comment_edit_input);
    }

    public void goBack() {
        // The event is keyed by sign, so only listeners registered for this module's sign receive
        // "finishComment".
        EventUtil.getInstance().post(sign, "finishComment", null);
        finish();
        overridePendingTransition(R.anim.slide_null,
                R.anim.slide_out_bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This receives touches that no view in the window consumed, and any such touch closes the
        // panel.
        goBack();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void createComment() {

        content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.create_comment_content, 100);
            return;
        }
        // The button stays disabled until one of the two callbacks re-enables it, which blocks a
        // second submit while the request is in flight.
        mSubmitTv.setClickable(false);
        initParams();
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    String copywriting = "", card = "";
                    try {
                        // The response is read as a JSON array whose first object may carry
                        // "copywriting" and "copywriting_credit". Any parse failure leaves both
                        // strings empty, and the default text is used.
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        if (jsonObject != null) {
                            if (jsonObject.has("copywriting")) {
                                copywriting = JsonUtil.parseJsonBykey(jsonObject, "copywriting");
                            }
                            if (jsonObject.has("copywriting_credit")) {
                                card = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Util.isEmpty(copywriting)) {
                        copywriting = getResources().getString(R.string.spot_live_send_success);
                    }

                    if (!Util.isEmpty(card)) {
                        // The two parts are joined with a full-width comma. For example, "Sent"
                        // and "+5" become "Sent，+5".
                        copywriting = copywriting + "，" + card;
                    }

                    CustomToast.showToast(mContext, copywriting, 102);

                    //统计上报
                    commentSucessUploadStatitic();

                    // Set before goBack() calls finish(), so the caller receives result code 111,
                    // but only for a valid response.
                    setResult(111);
                }
                // The panel closes after every response, including one that ValidateHelper
                // rejects.
                goBack();
                mSubmitTv.setClickable(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On a network error the panel stays open with the text intact, so the user can
                // submit again.
                mSubmitTv.setClickable(true);
                ValidateHelper.showFailureError(Spot4CreateCommentActivity.this, errorMsg);
            }
        }, params);
    }

    private void commentSucessUploadStatitic() {
        // Without a statistics bean nothing is reported. The cloud report is always sent when the
        // bean exists, while the third-party event also needs a non-empty pre-action.
        if (statiscsBean == null) return;
        //云平台稿件统计
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, statiscsBean, String.valueOf(StatsEventType.comment)));

        //第三方统计
        if (!TextUtils.isEmpty(statiscsBean.getStatiticsPreAction())) {
            ThirdStatisticsUtil.onNormalAction(mContext, statiscsBean.getTitle(), statiscsBean.getStatiticsPreAction(), statiscsBean.getId(), "直播", "评论");
        }
    }
}
