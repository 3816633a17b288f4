/*
 * Lets a user write a community post with a title, body text, a chosen column, an optional
 * location, up to 15 pictures and a single audio or video attachment, then publishes it to the
 * community server. onCreate reads the module configuration, builds the views and wires the
 * listeners, then starts three asynchronous fetches: location, the guest profile (user id, area,
 * check flag) and the column list for the drop-down picker. Picked pictures are kept as file paths
 * in the shared static Bimp.drr list, and attachment thumbnails are kept in videoList;
 * GridViewAdapter shows both in one grid, pictures first. On submit, uploadPictures sends the
 * pictures one after another, onRelease appends each returned URL to the body as an HTML img
 * paragraph, and then the article is posted. isUploading and upLoadDialog are shared by all of
 * these callbacks, and Bimp's container is cleared on cancel, back and destroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.CommunityImageBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityProgress;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.views.ShowDropDownPopupWindow;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning about inflating layouts with a null parent, which the column-item
 * adapter, the header view and the pop-up content all do.
 */
@SuppressLint("InflateParams")
public class ModCommunityStyle1WebEditActivity extends BaseSimpleActivity {
    /**
     * Path of the file the camera app is told to write. showChoice sets it just before launching
     * the capture, and onActivityResult reads it back. It is static, so every instance of this
     * activity shares one value.
     */
    private static String imgPath;
    private LinearLayout.LayoutParams params_linear;
    private RelativeLayout.LayoutParams params_relative;

    private TextView cancel, send;

    private LinearLayout mainLayout, itemLayout;
    private View operateView;
    /**
     * Full-screen drop-down holding the column grid. The header title shows it under the action
     * bar, and it closes on any touch of its content or when a column is picked.
     */
    private ShowDropDownPopupWindow moreOperatePop;
    private GridView choose_plate_grid;
    /**
     * Columns parsed from the column servlet response or from its cached copy. It stays empty
     * until getColumnsData returns, and the header click does nothing while it is empty.
     */
    private List<CommunityColumnBean> plate = new ArrayList<>();
    /**
     * True once a resolved address is shown. While it is true, onGetLocation offers to remove the
     * location instead of looking it up again.
     */
    private boolean location_is_add = false;
    /**
     * Blocks a second submit. onSubmitAction sets it, and every failure path and the end of the
     * publish request clear it.
     */
    private boolean isUploading = false;
    /**
     * Filled from Variable.LNG and Variable.LAT when a location lookup succeeds, and reset to
     * empty when the user removes the location.
     */
    private String latitude = "", longitude = "";
    protected String fileDir;
    private File dir;
    /**
     * Thumbnails of the audio or video attachment, shown after the pictures in the grid. Its size
     * is added to currentCount.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * File path of the recorded or picked video. A non-empty videoUrl or audioUrl blocks adding a
     * second media attachment.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    private String duration;
    /**
     * -1 means no attachment, 0 a video and 1 an audio recording. The adapter uses it to decide
     * whether the play icon shows and whether the delete handler is set.
     */
    private int currentVideoType = -1;
    private static final int VIDEO_CODE = 22;
    private static final int IMAGE_CODE = 21;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int IMAGE_CAPTURE_CODE = 11;
    /**
     * Chooses which path lookup onActivityResult uses for a video picked from the gallery.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Number of grid tiles, pictures plus attachment thumbnails. CheckCurrentCount recomputes it,
     * and setRealContentHeight uses it to size the content editor.
     */
    private int currentCount = 0;
    /**
     * Screen height left for the content editor, computed once in initViews.
     */
    private int real_height = 0;
    /**
     * Tells MySavePic whether the bitmap it saves is a photo ("image") or a video thumbnail
     * ("video"). It is a single field, so onPostExecute sees whatever value was set last.
     */
    private String savaType = "";
    /**
     * Index into Bimp.drr of the picture being uploaded. It advances only after a successful
     * upload.
     */
    private int currentUploadPic = 0;
    /**
     * Module button colour, passed to the image picker so it matches this screen.
     */
    private int buttonColor;
    //栏目名称、栏目ID
    private String columnTitle, current_column_id;
    /**
     * Trimmed title and body read from the editors on each submit. onRelease appends image HTML to
     * post_content before sending it.
     */
    private String post_title;
    private String post_content;
    private String post_type;
    /**
     * Path of the JPEG saved from the latest video thumbnail, set in MySavePic.onPostExecute.
     */
    private String video_file;

    /**
     * Upload results in order. onSubmitAction creates a fresh list whenever the post has pictures.
     */
    private ArrayList<CommunityImageBean> imageList;

    private GridViewAdapter gridViewAdapter;
    private Dialog upLoadDialog;
    /**
     * Check flag from the guest profile. onRelease maps a value of 1 to publishpower 1.
     */
    private int userCheckFlag;
    private String userAreaId;
    private String userAreaName;
    private String userId;
    /**
     * Progress dialog for location lookups. It is shown only on lookups after the first one.
     */
    private Dialog locationDialog;
    private NoScrollGridView noScrollgridview;
    private EditText mPostEditTitle;
    private EditText mPostEditContentTv;
    private LinearLayout mPostEditLocationLayout;
    private LinearLayout mPostEditPicLayout;
    private TextView mPostEditLocationBtn;
    private RelativeLayout mPostEditFunctionFooterLayout;
    private ImageView mPostEditLocationImg;
    private ImageView mPostEditCameraImg;
    private ImageView mPostEditVideoImg;
    private RecordImageView mPostEditRecordBtn;
    private LinearLayout mPostEditRecordLl;
    private ImageView mPostEditRecordImg;
    /**
     * Minimum height given to the content editor by setRealContentHeight.
     */
    private int real_content_height;
    /**
     * title距离顶部的距离
     **/
    private int real_title_height;
    private TextView post_column_text;
    private ImageView post_column_image;
    /**
     * Outlined backgrounds for column labels: grey stroke when the column is not selected, module
     * button colour when it is.
     */
    private GradientDrawable selected_nor;
    private GradientDrawable selected_pre;

    /**
     * Read from module attributes in getConfiguration. They can only make the footer buttons
     * visible; they never hide them.
     */
    private boolean showPicButton;
    private boolean showAudioButton;
    private boolean showVideoButton;

    Cursor cursor;
    /**
     * Menu id of the send text. onMenuClick routes it to onSubmitAction.
     */
    public final int POST_SEND = 8;
    private View infoContent = null;
    /**
     * True until the first location callback. It keeps the automatic lookup started from onCreate
     * from showing a progress dialog.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_post_edit_layout);
        // Must run before initViews, which reads the show flags to reveal footer buttons.
        getConfiguration();
        initViews();
        // If audio permission is already granted, the hold-to-record button is shown directly.
        // Otherwise a plain icon is shown, and its click asks for the permission and then swaps in
        // the record button.
        if (PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
            Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
            Util.setVisibility(mPostEditRecordImg, View.GONE);
            mPostEditRecordBtn.setLongClickable(true);
        } else {
            Util.setVisibility(mPostEditRecordBtn, View.GONE);
            Util.setVisibility(mPostEditRecordImg, View.VISIBLE);
        }
        // Listeners are attached only after initViews has found every view they use.
        setListener();
        // Automatic location lookup. isFirstIn keeps it from showing a progress dialog.
        onGetLocation();
        getUserInfo();
        getColumnsData();
    }

    /**
     * Reads colours and button switches from module_data. Both column backgrounds get a 1px stroke
     * and 4px corners; the selected one uses the module button colour.
     */
    private void getConfiguration() {
        buttonColor = CommunityConstants.getButtonBg(module_data);
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
        selected_nor.setCornerRadius(4);
        selected_pre = new GradientDrawable();
        selected_pre.setStroke(1, CommunityConstants.getButtonBg(module_data));
        selected_pre.setCornerRadius(4);
        // "1" is passed as the default value, so each footer button is enabled when its attribute
        // is absent.
        showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data,"attrs/showPicButton","1"));
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data,"attrs/showAudioButton","1"));
        showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data,"attrs/showVideoButton","1"));
    }

    /**
     * Fetches the guest profile for the signed-in mobile number and stores the user id, area id
     * and name, and check flag. uploadPictures and onRelease send these values. No error listener
     * is given, so after a failed request the fields keep their defaults.
     */
    private void getUserInfo() {
        String url = "http://community.example:9554/aums_server_interface/guest/getGuest?"
                + "userType=3" + "&userId=" + Variable.SETTING_USER_MOBILE;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String obj) {
                try {
                    JSONObject object = new JSONObject(obj);
                    int code = JsonUtil.parseIntJsonBykey(object, "code");
                    // Any code other than 1 shows the server's message and leaves the user fields
                    // unset.
                    if (code != 1) {
                        CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(object, "message"));
                        return;
                    }
                    // A missing data object makes getJSONObject throw JSONException, which the
                    // catch below only logs.
                    JSONObject data = object.getJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    userId = JsonUtil.parseJsonBykey(data, "userId");
                    userAreaId = JsonUtil.parseJsonBykey(data, "areaId");
                    userAreaName = JsonUtil.parseJsonBykey(data, "areaName");
                    userCheckFlag = JsonUtil.parseIntJsonBykey(data, "checkFlag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, null);
    }

    /**
     * Loads the column list and caches the raw response under the request URL. If the request
     * fails, it falls back to that cached copy so the picker can still be filled.
     */
    private void getColumnsData() {
        String url = "http://community.example:9554/ancms_server_interface/servlet/ColumnServlet?columnId=148&clientType=";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String obj) {
                Util.save(fdb, DBListBean.class, obj, "http://community.example:9554/ancms_server_interface/servlet/ColumnServlet?columnId=148&clientType=");
                plate = CommunityJsonParse.getWebColumnData(obj);
                setColumnsData();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The connection toast shows only while the device reports a connection, that is,
                // when the request failed for another reason.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, "http://community.example:9554/ancms_server_interface/servlet/ColumnServlet?columnId=148&clientType=");
                // Without a cached copy, plate is left as it was and setColumnsData is not called.
                if (dbListBean != null && !TextUtils.isEmpty(dbListBean.getData())) {
                    plate = CommunityJsonParse.getWebColumnData(dbListBean.getData());
                    setColumnsData();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every return to the screen, so pictures added in the picker resize the
        // editor.
        checkImageListCount();
    }

    /**
     * Calls finish() on every entry in ImagesSelectionActivity.choicePicsList, then recounts the
     * grid tiles and resizes the editor.
     */
    private void checkImageListCount() {
        currentCount = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        CheckCurrentCount();
    }

    /**
     * Counts pictures in Bimp.drr plus attachment thumbnails. An empty or null list adds nothing.
     */
    private void CheckCurrentCount() {
        currentCount = 0;
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            currentCount = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            currentCount += videoList.size();
        }
        setRealContentHeight();
    }

    /**
     * Shrinks the editor by a quarter of the screen width for each grid row: up to 4 tiles is one
     * row, 5 to 8 is two, and anything above 8 is three. For example, with Variable.WIDTH at 1080
     * and 6 tiles the minimum height is real_height minus 540. With no tiles the grid is hidden
     * and the editor gets the full real_height.
     */
    private void setRealContentHeight() {
        if (currentCount > 0) {
            Util.setVisibility(mPostEditPicLayout, View.VISIBLE);
            if (currentCount > 8) {
                real_content_height = (int) (real_height - (Variable.WIDTH * 3 * 0.25));
            } else if (currentCount > 4) {
                real_content_height = (int) (real_height - (Variable.WIDTH * 2 * 0.25));
            } else {
                real_content_height = (int) (real_height - (Variable.WIDTH * 1 * 0.25));
            }
        } else {
            Util.setVisibility(mPostEditPicLayout, View.GONE);
            real_content_height = real_height;
        }

        mPostEditContentTv.setMinHeight(real_content_height);
    }

    /**
     * Selects the first column by default and fills the pop-up grid with one label per column;
     * picking a label sets it as the current column and closes the pop-up. With no columns, the
     * item area of the pop-up is hidden.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setColumnsData() {
        if (plate != null && plate.size() > 0) {
            setTitle(plate.get(0).getId(), plate.get(0).getTitle());
            choose_plate_grid.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return plate.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = mLayoutInflater
                                .inflate(R.layout.community_post_choose_plate_item, null);
                    }
                    TextView text = (TextView) convertView.findViewById(R.id.choose_plate_item_name);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text.getLayoutParams();
                    // Each label is one fifth of the screen width wide and 30% of that tall; on a
                    // 1080px screen that is 216 by 64.
                    params.width = (int) ((Variable.WIDTH) * 0.2);
                    params.height = (int) ((Variable.WIDTH) * 0.2 * 0.3);

                    CommunityColumnBean plat = plate.get(position);

                    // Highlights the label whose id matches current_column_id, so the grid
                    // reflects the latest setTitle whenever it redraws.
                    if (TextUtils.equals(current_column_id, plate.get(position).getId())) {
                        text.setBackgroundDrawable(selected_pre);
                        text.setTextColor(CommunityConstants.getButtonBg(module_data));
                    } else {
                        text.setBackgroundDrawable(selected_nor);
                        text.setTextColor(Color.parseColor("#8f8f8f"));

                    }
                    // Longer titles get smaller text: 16 minus the title length, but never below
                    // 5. A 7-character title gets size 9, a 12-character title gets 5 (16 - 12 =
                    // 4, raised to 5), and titles under 5 characters use 13.
                    if (plat.getTitle().length() >= 5) {
                        int size = 16 - plat.getTitle().length();
                        text.setTextSize((size > 5 ? size : 5));
                    } else {
                        text.setTextSize(13);
                    }
                    text.setText(plat.getTitle());
                    return convertView;
                }

            });
            choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setTitle(plate.get(position).getId(), plate.get(position).getTitle());
                    moreOperatePop.dismiss();
                }
            });
        } else {
            Util.setVisibility(itemLayout, View.GONE);
        }

    }

    /**
     * Stores the chosen column id for submission and shows its title in the action-bar header.
     */
    protected void setTitle(String id, String title) {
        current_column_id = id;
        columnTitle = title;
        post_column_text.setText(columnTitle);
    }

    /**
     * Builds the action bar. A send text is added on the right under POST_SEND, a cancel text
     * replaces the left views as the back view, and a clickable header shows the chosen column
     * with a down arrow that opens or closes the column pop-up.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Title colour comes from the module's navBarTitleColor, then from the global config's,
        // then falls back to white.
        int property_color = ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/navBarTitleColor","#ffffff"));
        send = Util.getNewTextView(mContext);
        send.setText("完成");
        send.setTextSize(15);
        send.setTextColor(property_color);
        send.setGravity(Gravity.CENTER_VERTICAL);
        send.setPadding(Util.dip2px(10), 0, Util.dip2px(15), 0);
        actionBar.addMenu(POST_SEND, send, false);

        cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.dip2px(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setLayoutParams(params);
        cancel.setTextColor(property_color);

        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);

        infoContent = LayoutInflater.from(mContext).inflate(R.layout.community_post_edit_header, null);
        post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
        post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
        post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.community_post_down));
        LinearLayout.LayoutParams params_image = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();

        // The arrow image is sized to Util.toDip(15) in both width and height.
        params_image.height = Util.toDip(15);
        params_image.width = Util.toDip(15);
        post_column_image.setLayoutParams(params_image);

        actionBar.setTitleView(infoContent);

        post_column_text.setTextColor(property_color);
        post_column_text.setText("选择版块");
        CommunityStyle1Util.setTextMarquee(post_column_text);

        infoContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // A second tap on the header closes an open pop-up. Otherwise the pop-up opens
                // only once columns are loaded, with the soft keyboard hidden first.
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    if (plate != null && plate.size() > 0) {
                        Util.hideSoftInput(v);
                        moreOperatePop.showAsDropDown(actionBar);
                    }
                }
            }
        });
    }


    /**
     * Hides the keyboard first. Id -2 clears the picked pictures and leaves the screen, POST_SEND
     * submits, and every other id goes to the base class.
     */
    @Override
    public void onMenuClick(int resId, View view) {
        Util.hideSoftInput(getCurrentFocus());
        switch (resId) {
            case -2:
                clearCurrentPics();
                goBackFI_SR();
                break;

            case POST_SEND:
                onSubmitAction();
                break;

            default:
                super.onMenuClick(resId, view);
                break;
        }
    }

    /**
     * Checks in order: no upload in progress, a network connection, and a non-empty trimmed title,
     * body and column; each failure shows its own toast and stops. Only after all checks pass are
     * isUploading and the progress dialog set. With pictures, uploads start at index 0 and chain
     * to onRelease; without pictures, the post is published directly.
     */
    private void onSubmitAction() {
        if (isUploading) {
            showToast(ResourceUtils.getString(R.string.community_uploading_remind), 0);
            return;
        }

        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        post_title = mPostEditTitle.getText().toString().trim();
        post_content = mPostEditContentTv.getText().toString().trim();
        if (TextUtils.isEmpty(post_title)) {
            showToast(ResourceUtils.getString(R.string.community_title_remind), 0);
            return;
        }
        if (TextUtils.isEmpty(post_content)) {
            showToast(ResourceUtils.getString(R.string.community_content_remind), 0);
            return;
        }
        if (TextUtils.isEmpty(current_column_id)) {
            showToast(ResourceUtils.getString(R.string.community_column_remind), 0);
            return;
        }
        // Set before any request is made, so a tap during the upload only shows the reminder.
        isUploading = true;

        upLoadDialog = CommunityProgress.showProgress(mContext, true);

        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            imageList = new ArrayList<>();
            currentUploadPic = 0;
            uploadPictures();
        } else {
            onRelease();
        }

    }

    /**
     * Builds the form fields and posts the article. Each uploaded image URL is appended to the
     * body as a centred paragraph with an img tag, in upload order, so pictures follow the text.
     * On success the screen closes. In every outcome isUploading is cleared and the dialog is
     * dismissed.
     */
    private void onRelease() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ftitle", post_title);
        params.put("columnId", current_column_id);
        params.put("websiteId", "148");
        params.put("areaid", userAreaId);
        params.put("faddperson", userId);
        // Only a check flag of exactly 1 gives publishpower 1. Any other value, including the
        // default 0 when the profile never loaded, sends 0.
        params.put("publishpower", userCheckFlag == 1 ? 1 : 0);
        params.put("usertype", "3");
        if (imageList != null && imageList.size() > 0) {
            for (CommunityImageBean bean : imageList) {
                // Entries whose URL is empty are skipped.
                if (bean != null && !Util.isEmpty(bean.getUrl())) {
                    // post_content is a field, so the image HTML is appended to it in place. The
                    // next submit reads it again from the editor.
                    post_content += "<p style=\"white-space: normal; text-align: center;\"><img " + "src=\"" + bean.getUrl() + "\" align=\"bottom\"></p>";
                }
            }
        }
        params.put("fcontent", post_content);

        mDataRequestUtil.post("http://community.example:9554/ancms/article/addArticle", new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String obj) {
                try {
                    JSONObject object = new JSONObject(obj);

                    // The only success signal is isSuccess equal to the string "1". Any other
                    // value, or a body that is not JSON, shows the failure toast and keeps the
                    // screen open.
                    if (TextUtils.equals(JsonUtil.parseJsonBykey(object, "isSuccess"), "1")) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.community_release_suc), 102);
                        finish();
                    } else {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.community_release_fal), 101);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.community_release_fal), 101);
                } finally {
                    isUploading = false;
                    if (upLoadDialog != null) {
                        upLoadDialog.dismiss();
                        upLoadDialog = null;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
                isUploading = false;
            }
        }, params);

    }

    /**
     * Uploads the picture at currentUploadPic as a file part, along with the user id and area id.
     * The callbacks drive the loop: a parsed result is stored and the index advances, then the
     * finally block uploads the next picture or publishes. A null result or a request error clears
     * isUploading and dismisses the dialog, which ends the chain. With 3 pictures, indexes 0, 1
     * and 2 are uploaded; after the third success the index is 3, 3 - 1 >= 3 is false, and
     * onRelease runs.
     */
    private void uploadPictures() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("userId", userId);
        params.put("areaId", userAreaId);
        params.put("name", "测试数据");
        // currentUploadPic must be a valid index into Bimp.drr. onSubmitAction only starts the
        // chain when the list is non-empty.
        params.put("imgFile",new File(Bimp.drr.get(currentUploadPic)));
        String url = "http://community.example:9554/aums/image/createImage";
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String obj) {

                try {
                    CommunityImageBean bean = CommunityJsonParse.getUploadImageData(obj);
                    if (bean == null) {
                        // Clearing the flag here makes the finally block skip both the next upload
                        // and the publish.
                        isUploading = false;
                        if (upLoadDialog != null) {
                            upLoadDialog.dismiss();
                            upLoadDialog = null;
                        }
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.community_release_fal), 101);
                    } else {
                        currentUploadPic += 1;
                        imageList.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // upload the next picture, or publish once all are uploaded
                    if (isUploading) {
                        if (Bimp.drr.size() - 1 >= currentUploadPic) {
                            uploadPictures();
                        } else {
                            onRelease();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                isUploading = false;
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.community_release_fal), 101);
            }
        }, params);
    }

    /**
     * Attaches every editor listener. The media buttons allow only one streaming attachment, audio
     * or video, per post by requiring both videoUrl and audioUrl to be empty.
     */
    private void setListener() {
        mPostEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast shows when the title length becomes exactly 40.
                if (s.length() == 40) {
                    CustomToast.showToast(mContext, "标题内容字数已达40(不能超过40个字)", 100);
                }
            }
        });
        mPostEditFunctionFooterLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so touches on the footer are not consumed and reach its children
                // as usual.
                return false;
            }
        });

        mPostEditLocationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Util.hideSoftInput(v);
                // Works as a toggle: removes a shown location after confirmation, otherwise looks
                // one up.
                onGetLocation();
            }
        });

        mPostEditVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    Util.hideSoftInput(v);
                    // Camera and audio permission must be granted before the capture-or-pick
                    // choice opens. If permission is denied, nothing happens.
                    requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            onUploadVideoAction();
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
            }
        });

        mPostEditRecordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    // Once audio permission is granted, the record button replaces the icon, the
                    // same way onCreate does when the permission already exists.
                    requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
                            Util.setVisibility(mPostEditRecordImg, View.GONE);
                            mPostEditRecordBtn.setLongClickable(true);
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });

                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
            }
        });

        mPostEditRecordBtn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String audioPath) {
                audioUrl = audioPath;
                duration = mPostEditRecordBtn.getRecordTime() + "";

                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.community_post_edit_audio_2x);
                currentVideoType = 1;
                videoList.add(bitmap);
                CheckCurrentCount();
                gridViewAdapter.update();
            }
        });

        // With no attachment, returns true and consumes the long press. Otherwise shows the
        // one-attachment reminder and returns false.
        mPostEditRecordBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {

                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return false;
                }
                return true;
            }
        });
        // With no attachment, returns false so touches reach the record button's own handling.
        // With an attachment, touches are consumed and only the reminder shows.
        mPostEditRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    return false;
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return true;
                }
            }
        });

        mPostEditCameraImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Util.hideSoftInput(v);
                // The picture cap is 15, the same maximum passed to the image picker in
                // showChoice.
                if (Bimp.drr == null || Bimp.drr.size() < 15) {

                    requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            showChoice();
                        }

                        @Override
                        public void permissionsDenied() {
                        }
                    });

                } else {
                    showToast("为保证上传效率，每次提交仅限15张图片", 0);
                }
            }
        });
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on tiles after the last picture are ignored. A picture tap opens the image
                // viewer over all picked paths, starting at the tapped index, with needSave set to
                // "0".
                if (videoList != null && position >= Bimp.drr.size()) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < Bimp.drr.size(); i++) {
                    list.add(Bimp.drr.get(i));
                }
                String[] all_path = new String[list.size()];
                list.toArray(all_path);

                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", all_path);
                bundle.putInt("position", position);
                bundle.putString("needSave", "0");
                Go2Util.goTo(mContext, Go2Util.join(sign,"ImageViewer",null), "", "", bundle);
            }
        });

    }

    /**
     * Offers two choices: take a photo or pick from the gallery. A photo gets a timestamped .jpg
     * path in the app storage directory, stored in imgPath, and the camera is given an output URI
     * for it. On Android N and later that URI comes from inserting the path into MediaStore
     * instead of from Uri.fromFile. The gallery choice opens the image picker with the button
     * colour and a 15-picture cap.
     */
    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {

        MMAlert.showAlert(mContext, "选择图片", getResources()
                        .getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                Intent intentFromCapture = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                imgPath = StorageUtils.getPath(BaseApplication.getInstance())
                                        + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                                        + ".jpg";
                                File file = new File(imgPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                } else {
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                }
                                // The result comes back to onActivityResult, which reads the photo
                                // from imgPath.
                                startActivityForResult(intentFromCapture, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                                bundle.putInt(CameraConfig.camera_image_max_num, 15);
                                Go2Util.go2ImagesSelection(mContext, bundle);
                                break;
                        }
                    }
                });
    }

    /**
     * Offers recording or picking a video. The results come back to onActivityResult under
     * VIDEO_CAPTURE_CODE or VIDEO_CODE.
     */
    private void onUploadVideoAction() {

        MMAlert.showAlert(mContext, "选择视频", getResources()
                        .getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                try {
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    // A value of 1 asks the camera app for high-quality video. If
                                    // no app can take the intent, the catch shows a toast.
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                                } catch (Exception e) {
                                    showToast("该设备没有相机", 100);
                                }
                                break;

                            case 1:
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                intent.putExtra("return-data", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, VIDEO_CODE);
                                break;
                        }
                    }
                });
    }


    /**
     * If a location is shown, asks before removing it; on OK it clears the coordinates and resets
     * the icon, text and hint. Otherwise it needs a connection, shows a progress dialog except on
     * the first automatic call, and requests a location.
     */
    private void onGetLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {

                                  @Override
                                  public void onOkListener(String value) {
                                      latitude = "";
                                      longitude = "";
                                      ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_off);
                                      mPostEditLocationBtn.setText("");
                                      mPostEditLocationBtn.setHint("显示位置");
                                      location_is_add = false;
                                  }

                                  @Override
                                  public void onCancelListener(EditText value) {
                                  }

                                  @Override
                                  public void onClickPreListener(EditText value) {
                                  }
                              }
                    , true);
        } else {
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }
            if (!isFirstIn) {
                locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
            }
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    // The BDLocation passed in is not read. Coordinates and address parts come
                    // from the shared Variable fields.
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;
                    String locationRemind = "";
                    // The location counts as added only when a province name is present. The shown
                    // text joins the province, city and district names.
                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        locationRemind = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
                        mPostEditLocationBtn.setTextColor(Color.parseColor("#22b4f1"));
                        mPostEditLocationBtn.setText(locationRemind);
                        ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_on);
                        ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_on);
                        location_is_add = true;
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    // isFirstIn is cleared on failure too, so later taps always show the progress
                    // dialog.
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    CustomToast.showToast(mContext, "获取定位失败", 101);
                }
            });
        }
    }

    /**
     * Finds the views, sizes the editor, creates the storage directory, sets up the picture grid
     * and builds the column pop-up. It runs after getConfiguration, because it reads the show
     * flags, and before setListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        params_linear = new LinearLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
        params_linear.setMargins(10, 10, 10, 10);

        params_relative = new RelativeLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
        params_relative.setMargins(10, 10, 10, 10);

        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists())
            dir.mkdirs();

        real_title_height = 50;
        // Editor height is the screen height minus dip2px(150) for the title area, minus the
        // action bar height and the status bar height, both of which are also passed through
        // dip2px.
        real_height = Variable.HEIGHT - Util.dip2px(real_title_height + 100)
                - Util.dip2px(actionBar.getHeight())
                - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity) mContext));

        fileDir = com.zenbefen.android.util.StorageUtils.getPath(mContext);

        File cacheFileDir = new File(fileDir);
        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdirs();
        }

        //footer start
        mPostEditFunctionFooterLayout = (RelativeLayout) findViewById(R.id.post_edit_function_footer_layout);

        mPostEditTitle = (EditText) findViewById(R.id.post_edit_title);
        mPostEditContentTv = (EditText) findViewById(R.id.post_edit_content_tv);

        mPostEditPicLayout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);

        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter reads Bimp.drr and videoList directly, so pictures already in the shared
        // list show at once.
        gridViewAdapter = new GridViewAdapter(this);
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);

        mPostEditLocationLayout = (LinearLayout) findViewById(R.id.post_edit_location_layout);
        mPostEditLocationLayout.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xfff2f2f2, 1, 0, 0xfff2f2f2));
        mPostEditLocationImg = (ImageView) findViewById(R.id.post_edit_location_img);

        mPostEditLocationBtn = (TextView) findViewById(R.id.post_edit_location_btn);
        mPostEditLocationBtn.setHint("显示位置");

        mPostEditCameraImg = (ImageView) findViewById(R.id.post_edit_camera_img);
        mPostEditVideoImg = (ImageView) findViewById(R.id.post_edit_audio_img);
        mPostEditRecordLl = (LinearLayout) findViewById(R.id.post_edit_record_ll);
        mPostEditRecordBtn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
        mPostEditRecordImg = (ImageView) findViewById(R.id.post_edit_video_img);

        if (dir != null) {
            // The recording path is fixed once here from the current time, so every recording made
            // on this screen writes to the same .aac file.
            mPostEditRecordBtn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        }
        mPostEditRecordBtn.setRecordType(3);
        //footer end
        operateView = mLayoutInflater.inflate(R.layout.community_post_edit_pop, null);
        mainLayout = (LinearLayout) operateView.findViewById(R.id.community_edit_pop_mainlayout);
        mainLayout.setAlpha(1);
        itemLayout = (LinearLayout) operateView.findViewById(R.id.community_edit_pop_itemlayout);
        choose_plate_grid = (GridView) operateView.findViewById(R.id.choose_plate_grid);

        // The pop-up covers the whole screen. Any touch on its content closes it, and closing it
        // shows the keyboard on the content editor.
        moreOperatePop = new ShowDropDownPopupWindow(operateView,
                Variable.WIDTH, Variable.HEIGHT, true);

        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);
        operateView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreOperatePop != null && moreOperatePop.isShowing())
                    moreOperatePop.dismiss();
                // Returns false, so the touch still reaches the column grid and a label tap is
                // handled.
                return false;
            }

        });
        moreOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.showSoftInput(mPostEditContentTv);
            }
        });

        if(showPicButton){
            Util.setVisibility(mPostEditCameraImg, View.VISIBLE);
        }
        if(showAudioButton){
            Util.setVisibility(mPostEditRecordLl, View.VISIBLE);
        }
        if(showVideoButton){
            Util.setVisibility(mPostEditVideoImg, View.VISIBLE);
        }
    }

    /**
     * Handles results only when the result is RESULT_OK. A captured photo is downscaled with
     * Bimp.getSmallBitmap and saved by MySavePic, which adds it to Bimp.drr. A recorded or picked
     * video sets videoUrl, and its thumbnail is saved as a file and added to videoList as the
     * attachment with type 0.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Cursor cursor;
        ContentResolver resolver = mContext.getContentResolver();
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    // savaType has to be set before execute, because MySavePic reads it in the
                    // background and again in onPostExecute.
                    savaType = "image";

                    Bitmap bitmaps = Bimp.getSmallBitmap(imgPath);
                    MySavePic mySavePic = new MySavePic();
                    mySavePic.execute(bitmaps);
                    break;

                case VIDEO_CAPTURE_CODE:
                    if (data != null) {
                        try {
                            String proj[] = new String[2];
                            proj[0] = "_id";
                            proj[1] = "_data";
                            // Queries the returned content URI for the row id and the file path.
                            // The id is needed to fetch the MediaStore thumbnail. Any failure,
                            // such as a null URI or cursor, ends in the toast asking the user to
                            // pick from the media library.
                            cursor = resolver.query(data.getData(), proj, null,
                                    null, null);
                            cursor.moveToFirst();
                            String _id = cursor.getString(cursor
                                    .getColumnIndex(proj[0]));
                            videoUrl = cursor.getString(cursor
                                    .getColumnIndex(proj[1]));

                            cursor.close();
                            Bitmap bitmap = MediaStore.Video.Thumbnails
                                    .getThumbnail(resolver, Long.parseLong(_id),
                                            MediaStore.Images.Thumbnails.MINI_KIND, null);
                            savaType = "video";
                            MySavePic mySavePic1 = new MySavePic();
                            mySavePic1.execute(bitmap);
                            currentVideoType = 0;
                            videoList.add(bitmap);
                            gridViewAdapter.update();
                        } catch (Exception e) {
                            showToast("视频资源错误，请进入媒体库选择", 0);
                        }

                    }
                    break;

                case VIDEO_CODE:
                    if (data == null) {
                        break;
                    }
                    try {
                        String proj2[] = new String[2];
                        proj2[0] = "_id";
                        proj2[1] = "_data";

                        Bitmap bitmap;
                        if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                            videoUrl = "/" + data.getData().toString().split("///")[1];
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl,
                                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                        } else {
                            cursor = resolver.query(data.getData(), proj2, null,
                                    null, null);
                            String _id = null;
                            // On KitKat and later, the path comes from ImagePathUtil and the id
                            // from its last selection. If that id is empty, the cursor row is used
                            // instead.
                            if (mIsKitKat) {
                                videoUrl = ImagePathUtil
                                        .getPath(mContext, data.getData());
                                _id = ImagePathUtil.getSelectionId();
                                if (TextUtils.isEmpty(_id)) {
                                    if (cursor == null) {
                                        showToast("视频选择不正确", 0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    _id = cursor
                                            .getString(cursor
                                                    .getColumnIndex(proj2[0]));
                                    cursor.close();
                                }
                            } else {
                                if (cursor == null) {
                                    showToast("视频选择不正确", 0);
                                    return;
                                }
                                cursor.moveToFirst();
                                _id = cursor
                                        .getString(cursor.getColumnIndex(proj2[0]));
                                videoUrl = cursor
                                        .getString(cursor.getColumnIndex(proj2[1]));
                                cursor.close();
                            }

                            // Without an id no thumbnail is fetched, and a null thumbnail means
                            // the video is not added as an attachment.
                            if (!TextUtils.isEmpty(_id)) {
                                bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                                Long.parseLong(_id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            } else {
                                bitmap = null;
                            }
                        }
                        if (bitmap != null) {
                            savaType = "video";
                            MySavePic mySavePic2 = new MySavePic();
                            mySavePic2.execute(bitmap);
                            currentVideoType = 0;
                            videoList.add(bitmap);
                            gridViewAdapter.update();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On back, clears the picked pictures and leaves the screen. It returns true for every key, so
     * no key event reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        return true;
    }

    /**
     * Resets Bimp's shared picture state through Bimp.clearContainer, so picks do not carry over
     * to the next time the editor opens.
     */
    public void clearCurrentPics() {
        Bimp.clearContainer();
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            return "";
        }
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    /**
     * Overridden with an empty body, so the base class version of this hook does not run on this
     * screen.
     */
    @Override
    protected void left2Right() {
    }

    /**
     * Shows the pictures from Bimp.drr first and the attachment thumbnails from videoList after
     * them, in one grid. update posts a message to picsHandler, which calls notifyDataSetChanged,
     * so the refresh runs on a later pass of the message queue rather than inline.
     */
    @SuppressLint("HandlerLeak")
    private class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * Handler() binds to the looper of the thread that creates the adapter. That is the UI
         * thread in initViews and onRestart, so notifications run there.
         */
        Handler picsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        @Override
        public int getCount() {
            // Picture count plus attachment count. The position ranges in getView follow this
            // order.
            return Bimp.drr.size() + videoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.community_grid_edit_pic_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                // Each tile is 22.2% of the screen width on both sides; on a 1080px screen that is
                // 239px.
                param.height = (int) ((Variable.WIDTH) * 0.222);
                param.width = (int) ((Variable.WIDTH) * 0.222);
                holder.image.setLayoutParams(param);
                holder.delete_image = (ImageView) convertView.findViewById(R.id.grid_item_delete);
                holder.video_icon_image = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
                ThemeUtil.setImageResource(mContext, holder.video_icon_image, R.drawable.video_play_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A picture tile loads its image from file, hides the play icon, and deletes by
            // picture index.
            if (position < Bimp.drr.size() && position >= 0) {
                Util.setVisibility(holder.video_icon_image, View.GONE);
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
                holder.delete_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        deleteImage(position);
                    }
                });
            } else {

                // The play icon shows only for a video. When the type is -1, no new delete handler
                // is set.
                if (currentVideoType == 0) {
                    Util.setVisibility(holder.video_icon_image, View.VISIBLE);
                    holder.delete_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            deleteAtt(position);
                        }
                    });
                } else if (currentVideoType == 1) {
                    Util.setVisibility(holder.video_icon_image, View.GONE);
                    holder.delete_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            deleteAtt(position);
                        }
                    });
                }
                // The attachment index is the position minus the picture count. With 3 pictures,
                // the tile at position 3 shows videoList entry 0.
                holder.image.setImageBitmap(videoList.get(position - Bimp.drr.size()));
            }
            return convertView;
        }

        /**
         * After confirmation, removes the thumbnail and resets the type and both URLs, which lets
         * the audio and video buttons be used again, then recounts.
         */
        protected void deleteAtt(final int position) {
            MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null, new MMAlert.OnDialogClick() {

                @Override
                public void onOkListener(String value) {
                    videoList.remove(position - Bimp.drr.size());
                    currentVideoType = -1;
                    audioUrl = "";
                    videoUrl = "";
                    CheckCurrentCount();
                    gridViewAdapter.update();
                }

                @Override
                public void onCancelListener(EditText value) {
                }

                @Override
                public void onClickPreListener(EditText value) {
                }
            }, true);
        }

        /**
         * After confirmation, removes the path at this grid position from Bimp.drr, then recounts
         * and refreshes the grid.
         */
        protected void deleteImage(final int position) {
            MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null, new MMAlert.OnDialogClick() {

                @Override
                public void onOkListener(String value) {
                    Bimp.drr.remove(position);
                    CheckCurrentCount();
                    gridViewAdapter.update();
                }

                @Override
                public void onCancelListener(EditText value) {
                }

                @Override
                public void onClickPreListener(EditText value) {
                }
            }, true);
        }

        private class ViewHolder {
            public ImageView image;
            public ImageView delete_image;
            public ImageView video_icon_image;
        }

        /**
         * A message with what 1 is the only kind picsHandler acts on.
         */
        public void loading() {
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }
    }

    /**
     * Creates the adapter if it is missing and refreshes the grid, so changes made while the
     * screen was away show up.
     */
    @Override
    protected void onRestart() {
        if (gridViewAdapter == null) {
            gridViewAdapter = new GridViewAdapter(mContext);
        }
        gridViewAdapter.update();
        super.onRestart();
    }

    /**
     * Writes a bitmap to a JPEG in fileDir off the UI thread, named after the current time to the
     * second. onPostExecute then either records the file as the video thumbnail or adds it to
     * Bimp.drr and recounts. Video thumbnails are saved at quality 100 and photos at 80.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;
        String filepath2;

        @Override
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];
            // Names only go down to the second, so two saves within the same second use the same
            // path.
            filepath2 = fileDir + new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA).format(new java.util.Date())
                    + ".jpg";
            File file = new File(filepath2);
            FileOutputStream os;
            try {
                os = new FileOutputStream(file.getPath());

                if (TextUtils.equals(savaType, "video")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                }
                os.flush();
                os.close();
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                Bimp.drr.add(filepath2);
                checkImageListCount();
                gridViewAdapter.update();
            }
        }

    }

    /**
     * Clears the shared picture state before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        clearCurrentPics();
        super.onDestroy();
    }


}
