/*
 * Screen for publishing a recorded video: the launching bundle supplies a local video path and a
 * column id, the screen shows a thumbnail, takes a text, and can attach the current location.
 * Tapping the release menu posts the file and fields with upload progress. Network callbacks do
 * not touch views; they post Message codes to the handler, where 0 finishes the screen, 2 moves
 * the action bar progress and 3 shows a failure text. isUploading blocks a second release until
 * success or failure clears it. The location callbacks fill location_is_add, latitude and
 * longitude, and upLoadData reads them when it builds the request.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModShortVideoStyle8EditActivity extends BaseSimpleActivity {

    private EditText short_video8_content_et;
    private LinearLayout short_video8_location_layout;
    private TextView short_video8_location_tv;
    private ImageView short_video8_pic_iv;
    private ProgressBar short_video8_progress;

    /**
     * Local file path of the video, read from the bundle key "videoUrl"; initIndexPic uses it for
     * the thumbnail and upLoadData sends it as the video file.
     */
    private String videoUrl;
    private String columnId;
    /**
     * Set to true only after a location arrives with a non-empty address. While true, a tap on the
     * location row offers to remove the location instead of fetching one, and the upload sends
     * address and coordinates.
     */
    private boolean location_is_add;
    /**
     * Coordinates as strings: "" after the user removes the location, "0.0" when the location
     * callback finds no stored latitude or longitude, and the stored values otherwise.
     */
    private String longitude, latitude;
    /**
     * Id given to the release text menu in initActionBar and matched again in onMenuClick.
     */
    private int RELEASE_MENU_ID = 100;
    /**
     * Set at the start of upLoadData and cleared by handler cases 0, 1 and 3; checkData refuses a
     * new release while it is set.
     */
    private boolean isUploading;
    /**
     * Last progress value received through handler case 2; every other case resets it to 0.
     */
    private int current_count = 0;

    /**
     * The order matters: the bundle is read before initIndexPic needs videoUrl, and the layout is
     * set before initView looks up the views that setListener and onGetLocation use. Because
     * location_is_add starts false, the closing onGetLocation call starts a location fetch as soon
     * as the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBarProgressBar();
        getDataFromBundle();
        setContentView(R.layout.short_video8_eidt_layout);
        initView();
        initIndexPic();
        setListener();
        onGetLocation();
    }

    private void getDataFromBundle() {
        videoUrl = bundle.getString("videoUrl");
        columnId = bundle.getString("column_id");
    }

    private void initView() {
        short_video8_content_et = (EditText) findViewById(R.id.short_video8_content_et);
        resetContentEditHint();
        short_video8_location_layout = (LinearLayout) findViewById(R.id.short_video8_location_layout);
        short_video8_progress = (ProgressBar) findViewById(R.id.short_video8_progress);
        short_video8_location_tv = (TextView) findViewById(R.id.short_video8_location_tv);
        short_video8_pic_iv = (ImageView) findViewById(R.id.short_video8_pic_iv);
    }

    /**
     * If videoUrl is null, new File throws and the catch shows the resource-error toast. A path
     * that does not exist leaves the image view unchanged.
     */
    private void initIndexPic() {
        try {
            File file = new File(videoUrl);
            if (file.exists()) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                short_video8_pic_iv.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.video_resources_error));
        }
    }

    private void setListener() {
        // Each tap on the location row toggles the state through onGetLocation: it fetches a
        // location when none is attached and asks to remove it when one is.
        short_video8_location_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onGetLocation();
            }
        });
    }

    /**
     * Works in two modes chosen by location_is_add. When a location is attached, a confirm dialog
     * appears; OK blanks both coordinates, restores the prompt text and clears the flag. Otherwise
     * the method checks connectivity first, then swaps the label for the spinner until one of the
     * location callbacks swaps them back.
     */
    private void onGetLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null,
                    ResourceUtils.getString(mContext, R.string.short_video_delete_location),
                    ResourceUtils.getString(mContext, R.string.app_tip), null,
                    null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String tag) {
                            latitude = "";
                            longitude = "";
                            Util.setTextView(short_video8_location_tv,
                                    ResourceUtils.getString(mContext, R.string.short_video_show_location));
                            location_is_add = false;
                        }

                        @Override
                        public void onClickPreListener(EditText et_input) {

                        }

                        @Override
                        public void onCancelListener(EditText et_input) {

                        }
                    }, true);
        } else {
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }
            Util.setVisibility(short_video8_location_tv, View.GONE);
            Util.setVisibility(short_video8_progress, View.VISIBLE);

            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    Util.setVisibility(short_video8_location_tv, View.VISIBLE);
                    Util.setVisibility(short_video8_progress, View.GONE);
                    // The coordinates come from the shared Variable values, not from bdLocation.
                    // If either is empty, both become "0.0" and the method returns with
                    // location_is_add still false, so the upload will not send them.
                    if (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG)) {
                        latitude = "0.0";
                        longitude = "0.0";
                        return;
                    }
                    latitude = Variable.LAT;
                    longitude = Variable.LNG;
                    // The location counts as attached only when an address text exists. With
                    // coordinates but no address, latitude and longitude are stored, yet
                    // location_is_add stays false and they are not uploaded.
                    if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                        Util.setTextView(short_video8_location_tv, Variable.LOCATION_ADDRESS);
                        location_is_add = true;
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    Util.setVisibility(short_video8_location_tv, View.VISIBLE);
                    Util.setVisibility(short_video8_progress, View.GONE);
                    Util.setTextView(short_video8_location_tv, ResourceUtils.getString(mContext, R.string.short_video_show_location));
                }
            });
        }

    }

    /**
     * Adds the release menu as a centered, single-line text view, 60dp wide, that ends in an
     * ellipsis when the text is too long.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.hideDivider();
        actionBar.setBackgroundColor(0xff222d32);

        TextView tv = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, tv);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(60), RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(lp);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The title color is taken from the module's navBarTitleColor; if that is missing it falls
        // back to the global config value, and then to #333333.
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
        tv.setTextColor(color);
        tv.setText(R.string.short_video_release);

        actionBar.addMenu(RELEASE_MENU_ID, tv, false);
    }

    /**
     * The upload starts only when the release menu is tapped and checkData passes. The keyboard is
     * hidden after the request has been queued.
     */
    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == RELEASE_MENU_ID && checkData()) {
            upLoadData();
            Util.hideSoftInput(short_video8_content_et);
        }
    }

    @Override
    public void goBack() {
        Util.hideSoftInput(short_video8_content_et);
        super.goBack();
    }

    /**
     * Refuses while an upload is running, so repeated taps cannot send duplicate posts. It also
     * refuses when the text is empty after trimming, so a text of only spaces is rejected.
     */
    private boolean checkData() {
        if (isUploading) {
            showToast(ResourceUtils.getString(R.string.short_video_uploading), 0);
            return false;
        }
        if (Util.isEmpty(short_video8_content_et.getText().toString().trim())) {
            showToast(ResourceUtils.getString(R.string.short_video_content_null), 0);
            return false;
        }

        return true;
    }

    private void upLoadSuccessCallBack(String score, String doLinkAddr) {
        // The score animation appears only for a real score: an empty value, "false" and "0" are
        // all skipped.
        if (!Util.isEmpty(score) && !TextUtils.equals("false", score) && !TextUtils.equals("0", score))
            ShareCallBack.showScoreAnimofCenterText(mContext, score, "", 0, true);
    }

    /**
     * Builds the request parameters, marks the screen as uploading and sends one post. Every
     * outcome reaches the handler, where case 0 or 3 clears isUploading again.
     */
    private void upLoadData() {
        isUploading = true;
        current_count = 0;
        HashMap<String, Object> params = new HashMap<>();
        // The video file is sent only when a path exists, so a missing path still posts the text
        // alone. This reads the field, because the local videoUrl below is declared later.
        if (!Util.isEmpty(videoUrl)) {
            params.put("videofile", new File(videoUrl));
        }
        // From here on, videoUrl names the endpoint taken from the api config, not the video path.
        String videoUrl = ConfigureUtils.getUrl(api_data, "video_create");
        String shortTitle = short_video8_content_et.getText().toString().trim();
        // The same trimmed text is sent both as content and as title.
        params.put("content", short_video8_content_et.getText().toString().trim());
        params.put("title", shortTitle);
        if (!TextUtils.isEmpty(columnId)) {
            params.put("sort_id", columnId);
        }
        // The address is read from Variable.LOCATION_ADDRESS at send time, together with the
        // coordinates stored by the location callback.
        if (location_is_add) {
            params.put("addr", Variable.LOCATION_ADDRESS);
            params.put("baidu_latitude", latitude);
            params.put("baidu_longitude", longitude);
        }
        mDataRequestUtil.postWithProgress(
                videoUrl,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String bodyStr) {
                        try {
                            // A body containing "[{" is read as an array, and only its first
                            // object counts. Success means msg equals the submit-success text or
                            // id is non-empty. For example,
                            // [{"id":"12","msg":"x","copywriting_credit":"5"}] has a non-empty id,
                            // so it sends what 0 with score "5". The handler then toasts success,
                            // plays the score animation and finishes the screen.
                            if (!Util.isEmpty(bodyStr) && bodyStr.contains("[{")) {
                                JSONArray array = new JSONArray(bodyStr);
                                JSONObject object = array.getJSONObject(0);
                                String result = JsonUtil.parseJsonBykey(object, "id");
                                String msg = JsonUtil.parseJsonBykey(object, "msg");
                                String score = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                                if (msg.equals("提交成功")) {
                                    Message message = new Message();
                                    message.obj = score;
                                    message.what = 0;
                                    handler.sendMessage(message);
                                } else {
                                    if (!Util.isEmpty(result)) {
                                        Message message = new Message();
                                        message.obj = score;
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.obj = getString(R.string.short_video_upload_fail);
                                        message.what = 3;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else if (!Util.isEmpty(bodyStr) && (bodyStr.contains("ErrorCode") || bodyStr.contains("ErrorText"))) {
                                JSONObject jsonObject = new JSONObject(bodyStr);
                                String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                                Message message = new Message();
                                if (!Util.isEmpty(errorText)) {
                                    message.obj = errorText;
                                } else {
                                    if (!Util.isEmpty(errorCode)) {
                                        message.obj = errorCode;
                                    } else {
                                        message.obj = getString(R.string.short_video_upload_fail);
                                    }
                                }
                                message.what = 3;
                                handler.sendMessage(message);
                                AuthenticationUtil.goAuthentication(mContext, bodyStr);
                            } else if (!Util.isEmpty(bodyStr) && bodyStr.contains("msg")) {
                                JSONObject jsonObject = new JSONObject(bodyStr);
                                String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
                                if (msg.equals("提交成功")) {
                                    Message message = new Message();
                                    message.what = 0;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.obj = getString(R.string.short_video_upload_fail);
                                    message.what = 3;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.obj = getString(R.string.short_video_upload_fail);
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.obj = getString(R.string.short_video_upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }

                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {
                        Message msg = new Message();
                        msg.obj = getString(R.string.short_video_upload_fail);
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                },
                new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                    }
                }, params);

    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity.
     * The network callbacks only post messages here and leave all view changes to this thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 提交信息成功
                    // Success clears the uploading flag before finish(), then closes the edit
                    // screen.
                    current_count = 0;
                    CustomToast.showToast(mContext.getApplicationContext(), R.string.short_video_upload_success, 1, 102);
                    actionBar.hideProgress();
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    isUploading = false;
                    finish();
                    break;
                case 1:// upload error,cancel
                    current_count = 0;
                    CustomToast.showToast(mContext.getApplicationContext(), R.string.short_video_upload_fail, 1, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                case 2:// update progress
                    current_count = msg.arg1;
                    actionBar.setProgress(current_count);
                    break;
                case 3:// 提交信息失败
                    // After a failure the screen stays open, and clearing isUploading lets the
                    // user tap release again.
                    current_count = 0;
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
            }
        }

        ;
    };

    /**
     * Reads the hint from the module's contentEditHint, with a built-in default text. It returns
     * early if the edit text has not been looked up yet; initView calls it right after that
     * lookup.
     */
    private void resetContentEditHint() {
        String hint = ConfigureUtils.getMultiValue(module_data, "attrs/contentEditHint", "想分享点什么");
        if (short_video8_content_et == null) {
            return;
        }
        short_video8_content_et.setHint(hint);
    }
}
