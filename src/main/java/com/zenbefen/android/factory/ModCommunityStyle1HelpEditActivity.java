/*
 * Provides the screen for writing and sending a help post. The user picks a board from a drop-down
 * grid loaded from the server, with a cached copy used on error. The user then enters an optional
 * title, the content and a contact phone, and can attach images, one audio recording or one video,
 * and a location. Sending first creates the post with its text fields. When images or thumbnails
 * exist, the post is created incomplete and the files are handed to CommunityUploadService along
 * with the returned id. Image paths live in the shared drr list, and thumbnails in videoList.
 * Their combined count drives the layout and the completion flag, and the shared list is cleared
 * on back, cancel, attachment submit and destroy.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.service.CommunityUploadService;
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

import static com.zenbefen.android.factory.images.Bimp.drr;

@SuppressLint("InflateParams")
public class ModCommunityStyle1HelpEditActivity extends BaseSimpleActivity {
    /**
     * Request codes checked in onActivityResult: 11 for the camera photo, 12 for the camera video,
     * and VIDEO_CODE for a video picked from storage.
     */
    private final static int IMAGE_CAPTURE_CODE = 11;
    private final static int VIDEO_CAPTURE_CODE = 12;
    private final static int IMAGE_CODE = 21;//选择图片
    private final static int VIDEO_CODE = 22;//选择视频
    /**
     * Set by requestFirst to "&complete_status=0" when anything is attached and
     * "&complete_status=1" otherwise, then appended to the create URL.
     */
    private String attachment;//附件类型
    /**
     * Chooses the branch in doSth: start the upload service when true, or show the result toast
     * and open the detail screen when false.
     */
    private boolean hasAttachment;
    /**
     * Taken from the create response and passed on to the detail screen only on the branch without
     * attachments.
     */
    private String status;
    /**
     * onSubmitAction refuses to send while this is empty. It is set only through setTitle.
     */
    private String current_plate_id;//当前选择版块ID
    private String title;//当前选择版块Title
    /**
     * Replaced as a whole by getColumns. The board adapter and the header click read this field
     * directly, so they always see the latest list.
     */
    private List<CommunityColumnBean> plate = new ArrayList<CommunityColumnBean>();
    private LinearLayout itemLayout;
    private TextView post_column_text;
    private ImageView post_column_image;
    private GridView choose_plate_grid;
    /**
     * Full-screen popup that holds the board grid. It is built in initViews and toggled by the
     * action bar title view.
     */
    private ShowDropDownPopupWindow moreOperatePop;
    private View operateView;
    private LinearLayout mainLayout;
    private NoScrollGridView noScrollgridview;
    private GridViewAdapter gridViewAdapter;
    private LinearLayout.LayoutParams params_linear;
    private RelativeLayout.LayoutParams params_relative;
    /**
     * Makes onGetLocation act as a toggle: when true, a click asks to remove the address; when
     * false, a click fetches a new one.
     */
    private boolean location_is_add = false;//表示当前是否已经定位
    /**
     * Blocks a second submit while one is running. Every failure path sets it back to false; the
     * success path finishes the activity instead.
     */
    private boolean isUploading = false;
    private EditText mPostEditTitle, mPostEditContentTv;
    private String post_title, post_content;
    private LinearLayout mPostEditTitleLl, mPostEditPicLayout, mPostEditLocationLayout, mPostEditRecordLl;
    private String is_have_title;//是否允许标题
    private RelativeLayout mPostEditMainLayout, mPostEditFunctionFooterLayout;
    private ImageView mPostEditRecordImg, mPostEditVideoImg, mPostEditCameraImg, mPostEditLocationImg;
    /**
     * An empty string means no coordinates. requestFirst leaves empty values out of the post
     * parameters.
     */
    private String latitude = "", longitude = "";
    /**
     * Thumbnails shown after the images in the grid: the video frame for a video, or the audio
     * icon bitmap for a recording.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();
    /**
     * Recording length as text, from RecordImageView.getRecordTime. doSth divides it by 1000
     * before passing it to the detail screen.
     */
    private String duration;
    /**
     * Local path of the chosen video or recording. While either is non-empty, the video and record
     * controls refuse to add another media attachment.
     */
    private String videoUrl = "", audioUrl = "";
    private TextView mPostEditLocationBtn;
    private RecordImageView mPostEditRecordBtn;
    /**
     * Chooses, in the grid adapter, whether the thumbnail shows the play icon and which delete
     * handler it gets.
     */
    private int currentVideoType = -1;// 0 video   1 audio
    private boolean showPicButton;
    private boolean showVideoButton;
    private boolean showAudioButton;
    private File dir;
    /**
     * Chooses how a video picked from storage is resolved to a path and an id in onActivityResult.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Number of image paths plus thumbnails. Any value above zero makes the post incomplete and
     * shrinks the content box.
     */
    private int currentCount = 0;
    /**
     * Output file of the last camera photo. onActivityResult reads it back for IMAGE_CAPTURE_CODE.
     */
    private static String imgPath;
    /**
     * real_height is the screen height left for content, set once in onCreate. real_content_height
     * is that value minus the rows of thumbnails.
     */
    private int real_height = 0, real_title_height, real_content_height;
    private Dialog locationDialog, upLoadDialog;
    /**
     * Either "image" or "video". It is set just before each MySavePic run and read in both of its
     * steps.
     */
    private String savaType = "";
    private String forum_id;
    /**
     * Outlined backgrounds with a 4 px corner radius for the board items: gray when not selected
     * and the module button color when selected.
     */
    private GradientDrawable selected_nor, selected_pre;
    /**
     * When non-empty, doSth skips opening a detail screen after sending and only finishes.
     */
    private String successBack;
    private int buttonColor;
    private String id_2;
    private String my_user_name;
    private String my_create_time;
    private String my_user_head;
    /**
     * Joined into the toast shown after a post without attachments.
     */
    private String notice, copywriting_credit;
    /**
     * Path of the saved JPEG of the video thumbnail. It is given to the upload service and the
     * detail screen.
     */
    private String video_file;
    /**
     * MySavePic builds file names by appending straight to this string, without adding a
     * separator.
     */
    protected String fileDir;
    private String post_type;
    Cursor cursor;

    /**
     * Menu id of the send text in the action bar, matched in onMenuClick.
     */
    public final int POST_SEND = 8;

    private TextView cancel;
    private TextView send;
    private View infoContent = null;
    private EditText mEdPhone;
    /**
     * Keeps the progress dialog hidden for the automatic location request made from onCreate.
     * Either location callback sets it to false.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The action bar must exist before setTitle, because it creates
        // post_column_text. The views must exist before setListener and before the height math
        // that onResume triggers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_help_post_edit_layout);
        buttonColor = CommunityConstants.getButtonBg(module_data);
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
        selected_nor.setCornerRadius(4);
        selected_pre = new GradientDrawable();
        selected_pre.setStroke(1, CommunityConstants.getButtonBg(module_data));
        selected_pre.setCornerRadius(4);
        // Each flag defaults to "1" when the module config lacks the key. A true value makes the
        // matching button visible in initViews.
        showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showPicButton", "1"));
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showAudioButton", "1"));
        showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showVideoButton", "1"));
        params_linear = new LinearLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
        params_linear.setMargins(10, 10, 10, 10);
        params_relative = new RelativeLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
        params_relative.setMargins(10, 10, 10, 10);
        // The directory must exist before initViews, which builds the audio save path from it.
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        initMyActionBar();
        // The id, title, post type and successBack come from the launch bundle. A missing key
        // leaves the field null, which the later TextUtils checks treat as empty.
        forum_id = bundle.getString("id");
        title = bundle.getString("title");
        post_type = bundle.getString("post_type");
        successBack = bundle.getString("successBack");
        initViews();
        real_title_height = 50;

        // A title passed at launch shows at once. setColumns may later set it again from the
        // server list when an id matches.
        if (!TextUtils.isEmpty(title)) {
            setTitle(forum_id, title);
        }
        getColumns();
        // Height left for the content box after the title area, the footer, the action bar and the
        // status bar. For example, with HEIGHT 1920 and those converted terms summing to 600 px,
        // real_height is 1320.
        real_height = Variable.HEIGHT - Util.dip2px(real_title_height + 100) - Util.dip2px(actionBar.getHeight()) - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity) mContext));
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        setListener();
        // Starts a location request right away. Because isFirstIn is still true, no progress
        // dialog is shown.
        onGetLocation();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after every onActivityResult, so results from the camera and the
        // picker are recounted here.
        checkImageListCount();
    }

    /**
     * Closes every activity the image picker left in choicePicsList, then recounts so that the
     * content height matches the current attachments.
     */
    private void checkImageListCount() {
        currentCount = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                Activity activity = ImagesSelectionActivity.choicePicsList.get(i);
                activity.finish();
            }
        }
        CheckCurrentCount();
    }

    private void CheckCurrentCount() {
        currentCount = 0;
        // drr and videoList are checked separately. For example, 3 images and 1 video thumbnail
        // give currentCount 4.
        if (drr != null && drr.size() > 0) {
            currentCount = drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            currentCount += videoList.size();
        }
        setRealContentHeight();
    }

    /**
     * Subtracts one quarter of the screen width for each grid row: one row up to 4 items, two rows
     * for 5 to 8, and three rows above 8. With real_height 1320 and WIDTH 1080, 6 items give 1320
     * - 540 = 780. With no items the grid is hidden and the box keeps the full 1320.
     */
    private void setRealContentHeight() {
        if (currentCount > 0) {
            Util.setVisibility(mPostEditPicLayout, View.VISIBLE);
            if (currentCount > 8) {
                real_content_height = (int) (real_height - Variable.WIDTH * 3 * 0.25);
            } else if (currentCount > 4) {
                real_content_height = (int) (real_height - Variable.WIDTH * 2 * 0.25);
            } else {
                real_content_height = (int) (real_height - Variable.WIDTH * 1 * 0.25);
            }
        } else {
            Util.setVisibility(mPostEditPicLayout, View.GONE);
            real_content_height = real_height;
        }
        mPostEditContentTv.setMinHeight(real_content_height);
    }

    @TargetApi(16)
    private void setColumns() {
        // Selects the initial board. With no forum_id from launch, the first board is chosen.
        // Otherwise the board whose id equals forum_id is chosen, and the last match wins if ids
        // repeat.
        if (plate != null && plate.size() > 0) {// 动态增加布局
            if (TextUtils.isEmpty(forum_id)) {
                setTitle(plate.get(0).getId(), plate.get(0).getTitle());
            } else {
                for (int j = 0; j < plate.size(); j++) {
                    if (TextUtils.equals(plate.get(j).getId(), forum_id)) {
                        setTitle(plate.get(j).getId(), plate.get(j).getTitle());
                    }
                }
            }
            // The adapter reads plate live. getItem and getItemId are not used, so they return
            // null and 0.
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
                public View getView(int position, View convertView, ViewGroup parent) {
                    View views = convertView;
                    if (views == null) {
                        // Inflated with a null parent, which the InflateParams suppression on the
                        // class allows.
                        views = mLayoutInflater.inflate(R.layout.community_post_choose_plate_item, null);
                    }
                    TextView dynamicTextView = (TextView) views.findViewById(R.id.choose_plate_item_name);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dynamicTextView.getLayoutParams();
                    // Each board cell is one fifth of the screen wide and 30% of that tall. For
                    // example, WIDTH 1080 gives 216 by 64 px.
                    params.width = (int) (Variable.WIDTH * 0.2);
                    params.height = (int) (Variable.WIDTH * 0.2 * 0.3);

                    CommunityColumnBean columnBean = plate.get(position);
                    // The cell whose id equals current_plate_id gets the button-colored border and
                    // text. All other cells are gray.
                    if (TextUtils.equals(current_plate_id, plate.get(position).getId())) {
                        dynamicTextView.setBackgroundDrawable(selected_pre);
                        dynamicTextView.setTextColor(CommunityConstants.getButtonBg(module_data));
                    } else {
                        dynamicTextView.setBackgroundDrawable(selected_nor);
                        dynamicTextView.setTextColor(Color.parseColor("#8f8f8f"));
                    }
                    // Names of 5 or more characters shrink as 16 minus their length, never below
                    // 5. For example, 7 characters give size 9 and 12 characters give 5, because 4
                    // is raised to the floor. Shorter names use 13.
                    if (columnBean.getTitle().length() >= 5) {
                        int a = 16 - columnBean.getTitle().length();
                        dynamicTextView.setTextSize(a > 5 ? a : 5);
                    } else {
                        dynamicTextView.setTextSize(13);
                    }
                    dynamicTextView.setText(columnBean.getTitle());
                    return views;
                }
            });
            choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // After the board is chosen, the popup is dismissed, and its dismiss listener
                    // then brings the keyboard back on the content field.
                    setTitle(plate.get(position).getId(), plate.get(position).getTitle());
                    moreOperatePop.dismiss();
                }
            });
        } else {
            Util.setVisibility(itemLayout, View.GONE);
        }
    }

    /**
     * Records the chosen board and shows its name in the action bar. The grid highlight follows on
     * the next getView because it compares ids with current_plate_id.
     */
    protected void setTitle(String id, String title) {
        current_plate_id = id;
        this.title = title;
        post_column_text.setText(this.title);
    }

    private void getColumns() {
        // Clearing the list first stops the title click from opening the popup until a response
        // has filled it.
        plate = new ArrayList<CommunityColumnBean>();
        // post_type is appended only when one was passed at launch.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_for_post")
                + (TextUtils.isEmpty(post_type) ? "" : "&post_type=" + post_type);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Each successful response is cached under its URL so that the error path can
                // rebuild the board list offline.
                Util.save(fdb, DBListBean.class, s, url);
                plate = CommunityJsonParse.getColumnData(s);
                if (plate != null && plate.size() > 0) {
                    setColumns();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The toast appears only while connected, meaning the server failed. Either way
                // the cached copy is tried next.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean localData = Util.find(fdb, DBListBean.class, url);
                if (localData != null && !TextUtils.isEmpty(localData.getData())) {
                    plate = CommunityJsonParse.getColumnData(localData.getData());
                    if (plate != null && plate.size() > 0) {
                        setColumns();
                    }
                }
            }
        });

    }

    private void initMyActionBar() {
        super.initActionBar();
        // Builds the "完成" send item on the right, with a 15 dp right margin, under menu id
        // POST_SEND.
        send = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(-2, -2);
        textparams.setMargins(0, 0, Util.dip2px(15), 0);
        send.setText("完成");
        send.setTextSize(15);
        send.setLayoutParams(textparams);
        // Text color comes from the module config, then the global config, and then falls back to
        // white.
        send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(POST_SEND, send, false);

        cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams textparams1 = new LinearLayout.LayoutParams(-2, -2);
        textparams1.setMargins(Util.dip2px(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setLayoutParams(textparams1);
        cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // Default left views are removed so that the "取消" text becomes the only back view.
        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);

        // The title view is a header holding the board name and a down arrow; tapping it opens the
        // board popup.
        infoContent = LayoutInflater.from(mContext).inflate(R.layout.community_post_edit_header, null);
        post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
        post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
        post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.community_post_down));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
        params.height = Util.toDip(15);//图标高度
        params.width = Util.toDip(15);//图标宽度
        post_column_image.setLayoutParams(params);
        actionBar.setTitleView(infoContent);
        post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        post_column_text.setText("选择版块");
        CommunityStyle1Util.setTextMarquee(post_column_text);
        // Toggles the board popup. It opens only once boards are loaded, hides the keyboard first,
        // and appears just below the action bar at its height.
        infoContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    if (plate != null && plate.size() > 0) {
                        Util.hideSoftInput(v);
                        moreOperatePop.showAtLocation(actionBar, 0, 0, actionBar.getActionBarHeight());
                    }
                }
            }
        });
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // The keyboard is hidden before any action. Menu id -2 clears the shared image list and
        // goes back, and POST_SEND starts the submit checks.
        Util.hideSoftInput(getCurrentFocus());
        switch (menuId) {
            case -2:
                clearCurrentPics();
                goBackFI_SR();
                break;
            case POST_SEND:
                onSubmitAction();
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    /**
     * 提交发布帖子
     */
    private void onSubmitAction() {
        // The checks run in order: upload already running, empty content, no board, no network,
        // empty phone. The first failure shows a toast and returns without changing isUploading.
        // The title is optional.
        if (isUploading) {
            showToast("正在上传,请稍后...", 0);
            return;
        }

        // Both values are trimmed, so content made only of spaces counts as empty.
        post_title = mPostEditTitle.getText().toString().trim();
        post_content = mPostEditContentTv.getText().toString().trim();
        if (TextUtils.isEmpty(post_content)) {
            showToast("内容不能为空", 0);
            return;
        }
        if (TextUtils.isEmpty(current_plate_id)) {
            showToast("请选择版块", 0);
            return;
        }

        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
            showToast("联系电话不能为空", 100);
            return;
        }
        // The flag and the progress dialog are set before the request so that a second tap is
        // refused while it runs.
        isUploading = true;
        upLoadDialog = CommunityProgress.showProgress(mContext, true);
        requestFirst();
    }

    private void requestFirst() {
        // For example, with 2 images and no media, currentCount is 2, so the URL gets
        // "&complete_status=0" and doSth later starts the upload service.
        if (currentCount > 0) {
            hasAttachment = true;
            attachment = "&complete_status=0";
        } else {
            hasAttachment = false;
            attachment = "&complete_status=1";
        }
        String uploadUrl = ConfigureUtils.getUrl(api_data, "bbs_post_create") + "&forum_id=" + current_plate_id + attachment;
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(post_title)) {
            params.put("title", post_title);
        }
        // The address is the text shown on the location button. It is empty after the user removes
        // the location.
        if (!TextUtils.isEmpty(mPostEditLocationBtn.getText().toString())) {
            params.put("address", mPostEditLocationBtn.getText().toString());
        }

        if (!TextUtils.isEmpty(latitude)) {
            params.put("baidu_latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("baidu_longitude", longitude);
        }
        params.put("content", post_content);
        // The phone is flagged hidden while the field uses the masked numeric input type, which
        // initViews sets by default. Showing the digits sends "0".
        boolean isHide = mEdPhone.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        params.put("mobile", mEdPhone.getText().toString());
        params.put("mobile_hide", isHide ? "1" : "0");

        mDataRequestUtil.post(uploadUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Values from the server overwrite post_title and post_content, so doSth passes
                // the server's versions to the detail screen.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        id_2 = JsonUtil.parseJsonBykey(object, "order_id");
                        my_user_name = JsonUtil.parseJsonBykey(object, "user_name");
                        my_create_time = JsonUtil.parseJsonBykey(object, "create_time");
                        post_title = JsonUtil.parseJsonBykey(object, "title");
                        post_content = JsonUtil.parseJsonBykey(object, "content");
                        is_have_title = JsonUtil.parseJsonBykey(object, "is_have_title");
                        status = JsonUtil.parseJsonBykey(object, "status");
                        notice = JsonUtil.parseJsonBykey(object, "notice");
                        copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                        // getJSONObject throws when "user_info" is missing. The outer catch then
                        // shows "提交失败", resets the flag and skips doSth.
                        JSONObject head = object.getJSONObject("user_info");
                        try {
                            // A missing or bad avatar is caught on its own, so the post still goes
                            // on with my_user_head left null.
                            JSONObject headimage = head.getJSONObject("avatar");
                            if (headimage != null) {
                                // The avatar URL is host, dir, filepath and filename joined in
                                // that order, with no separators added.
                                my_user_head = JsonUtil.parseJsonBykey(headimage, "host") +
                                        JsonUtil.parseJsonBykey(headimage, "dir") +
                                        JsonUtil.parseJsonBykey(headimage, "filepath") +
                                        JsonUtil.parseJsonBykey(headimage, "filename");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isUploading = false;
                        }

                        doSth();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isUploading = false;
                        CustomToast.showToast(getApplicationContext(), "提交失败", 101);
                    } finally {
                        if (upLoadDialog != null) {
                            upLoadDialog.dismiss();
                            upLoadDialog = null;
                        }
                    }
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
            public void errorResponse(String s) {
                // On a network error the failure is shown, the dialog is closed and submitting is
                // allowed again.
                ValidateHelper.showFailureError(mActivity, s);
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
                isUploading = false;
            }
        }, params);
    }

    protected void doSth() {
        // With attachments, the upload service starts before the bundle is built and before
        // clearCurrentPics runs, so it is handed drr while the paths are still present.
        if (hasAttachment) {
            requestUpdate();
            Bundle b = new Bundle();
            b.putString("id", id_2);
            b.putString("forum_id", current_plate_id);
            b.putString("forum_title", title);
            b.putString("user_head", my_user_head);
            b.putString("user_name", my_user_name);
            b.putString("create_time", my_create_time);
            b.putString("post_title", post_title);
            b.putString("post_content", post_content);
            b.putString("videoUrl", videoUrl);
            b.putString("audioUrl", audioUrl);
            b.putString("is_have_title", is_have_title);
            // 音频长度，毫秒转秒
            if (!TextUtils.isEmpty(duration)) {
                // The length is divided by 1000 with integer division. For example, "65400"
                // becomes "65".
                b.putString("duration", "" + Long.parseLong(duration) / 1000);
            }
            b.putString("address", "" + mPostEditLocationBtn.getText().toString());
            b.putStringArrayList("picUrlList", (ArrayList<String>) drr);
            b.putString("video_file", video_file);
            // The detail screen opens only when no successBack was passed. Both branches then
            // finish this screen.
            if (Util.isEmpty(successBack)) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityNoteDetailLocal", null), "", "", b);
            }
            clearCurrentPics();
        } else {
            Bundle b = new Bundle();
            String text = "";
            // The credit text is joined after the notice with a full-width comma. Notice "A" and
            // credit "B" give "A，B". Credit alone gives "，B". Neither gives an empty toast.
            if (!TextUtils.isEmpty(notice)) {
                text = notice;
            }

            if (!TextUtils.isEmpty(copywriting_credit)) {
                text += "，" + copywriting_credit;
            }
            CustomToast.showToast(mContext, text, 102);

            // Announces the finished post through a broadcast with action "CommunityNote_Updata"
            // and upload_state "success", before the detail screen opens.
            sendSucessBroad();
            b.putString("status", status);
            b.putString("id", id_2);
            if (Util.isEmpty(successBack)) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1HelpDetail1", null), "", "", b);
            }
        }
        finish();
    }

    private void sendSucessBroad() {
        Intent intent = new Intent();
        intent.setAction("CommunityNote_Updata");
        intent.putExtra("upload_state", "success");
        sendBroadcast(intent);
    }

    private void requestUpdate() {
        // The upload URL carries the board chosen on this screen. The Intent also carries the
        // created id, the media paths, the coordinates, the image paths and the button color.
        String uploadUrl = ConfigureUtils.getUrl(api_data, "bbs_post_update") + "&forum_id=" + current_plate_id;
        Intent intent = new Intent(this, CommunityUploadService.class);
        intent.putExtra("id", id_2);
        intent.putExtra("uploadUrl", uploadUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoFile", video_file);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("duration", duration);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("forum_id", forum_id);
        intent.putStringArrayListExtra("picUrlList", (ArrayList<String>) drr);
        intent.putExtra("buttonColor", buttonColor);
        startService(intent);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {

        // Clicking the location row toggles between fetching and removing the address.
        mPostEditLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Util.hideSoftInput(v);
                onGetLocation();
            }
        });
        mPostEditVideoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Only one media attachment is allowed, audio or video. Camera and audio
                // permissions are requested under code 18, and a denial does nothing.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                } else {
                    Util.hideSoftInput(view);
                    requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            onUploadVideoAction();
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });
                }
            }
        });

        mPostEditRecordBtn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
            // A finished recording stores its path and length. It then adds the audio icon as a
            // thumbnail with type 1 and recounts, so the content box shrinks.
            @Override
            public void onFinishedRecord(String audioPath) {
                // 音频路径
                audioUrl = audioPath;
                // 音频长度
                duration = mPostEditRecordBtn.getRecordTime() + "";
                /*
                 *显示音频Icon
				 */
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.community_post_edit_audio_2x);
                currentVideoType = 1;
                videoList.add(bitmap);
                CheckCurrentCount();
                gridViewAdapter.update();
            }
        });

        mPostEditRecordBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // Returns false, so the long press is not consumed, when a media attachment
                // already exists.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return false;
                }
                return true;
            }
        });

        mPostEditRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Without audio permission the touch is consumed and permission is requested. Once
                // granted, the record button replaces the placeholder image and long press is
                // enabled again. With media already present the touch is consumed after a toast.
                // Otherwise the touch goes on to the recorder.
                if (!PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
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
                    return true;
                } else if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return true;
                }
                return false;
            }
        });

        mPostEditCameraImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                Util.hideSoftInput(view);
                // Once 15 image paths are held, no further image can be added. Camera permission
                // is requested under code 0.
                if (drr != null && drr.size() >= 15) {
                    showToast("为保证上传效率，每次提交仅限15张图片", 0);
                    return;
                }
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        showChoice();
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });

            }
        });


    }


    // 选择图片
    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {
        // Option 0 takes a photo into a new file named with a yyyyMMdd_HHmmss timestamp. Option 1
        // opens the image picker with the button color and a limit of 15.
        MMAlert.showAlert(mContext, "选择图片", getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imgPath = StorageUtils.getPath(BaseApplication.getInstance())
                                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                                + ".jpg";
                        File file = new File(imgPath);
                        // 兼容7.0的重定向
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        break;
                    case 1:
                        Bundle b = new Bundle();
                        b.putInt(CameraConfig.camera_button_color, buttonColor);
                        b.putInt(CameraConfig.camera_image_max_num, 15);
                        Go2Util.go2ImagesSelection(mContext, b);
                        break;
                }
            }
        });

    }

    //选择视频
    private void onUploadVideoAction() {
        // Option 0 records a video at quality 1, which is the high-quality setting. Option 1 opens
        // a chooser for any video type.
        MMAlert.showAlert(mContext, "选择视频", getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            // When no app can handle the capture Intent, startActivityForResult
                            // throws, and the catch shows a no-camera toast.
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
                        // The result arrives in onActivityResult under VIDEO_CODE.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, VIDEO_CODE);
                        break;
                }
            }
        });

    }

    private void onGetLocation() {
        if (location_is_add) {
            // When an address is already shown, the user confirms removal. Confirming clears both
            // coordinates and the text, restores the hint and icon, and resets the flag.
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String k) {
                    longitude = "";
                    latitude = "";
                    ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_off);
                    mPostEditLocationBtn.setText("");
                    mPostEditLocationBtn.setHint("显示位置");
                    location_is_add = false;
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);


        } else {
            // 获取地理位置
            if (!Util.isConnected()) {
                // A location request needs a network; without one, a toast is shown and nothing
                // changes.
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }
            if (!isFirstIn) {
                locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
            }
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    // Coordinates are read from the global Variable values, not from the location
                    // argument. The address and the flag are set only when a province name is
                    // known, so coordinates may be kept while location_is_add stays false.
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;
                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        String showAdd = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
                        // A successful fix colors the address text blue and switches the icon to
                        // its "on" image.
                        mPostEditLocationBtn.setTextColor(Color.parseColor("#22b4f1"));
                        mPostEditLocationBtn.setText(showAdd);
                        ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_on);
                        location_is_add = true;
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    // On failure, the dialog is closed and a toast is shown; any earlier
                    // coordinates are kept.
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    CustomToast.showToast(mContext, "获取定位失败", 101);

                }
            });
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mPostEditTitleLl = (LinearLayout) findViewById(R.id.post_edit_title_ll);
        mPostEditTitle = (EditText) findViewById(R.id.post_edit_title);
        mPostEditTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns exactly when the length reaches 40. It does not cut the text.
                if (s.length() == 40) {
                    CustomToast.showToast(mContext, "标题内容字数已达40(不能超过40个字)", 100);
                }
            }
        });
        mPostEditContentTv = (EditText) findViewById(R.id.post_edit_content_tv);
        mPostEditPicLayout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        // A transparent selector removes the grid's default press highlight.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter(this);
        // update only posts a message, so the grid refreshes on a later turn of the main thread.
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only image cells open the viewer. It receives every image path and the tapped
                // index, with saving turned off. Thumbnail cells, at index drr.size() or higher,
                // do nothing here.
                if (videoList == null || position < drr.size()) {
                    ArrayList<String> l = new ArrayList<String>();
                    for (int i = 0; i < drr.size(); i++) {
                        l.add(drr.get(i));
                    }
                    String[] array = new String[l.size()];
                    l.toArray(array);

                    Bundle b = new Bundle();
                    b.putSerializable("urls", array);
                    b.putInt("position", position);
                    b.putString("needSave", "0");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", b);

                }
            }
        });
        mPostEditLocationLayout = (LinearLayout) findViewById(R.id.post_edit_location_layout);
        // Gives the location row a rounded light-gray background.
        mPostEditLocationLayout.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xFFf2f2f2, 1.0, 0, 0xFFf2f2f2));
        mPostEditLocationImg = (ImageView) findViewById(R.id.post_edit_location_img);
        mPostEditLocationBtn = (TextView) findViewById(R.id.post_edit_location_btn);
        mPostEditLocationBtn.setHint("显示位置");
        mPostEditCameraImg = (ImageView) findViewById(R.id.post_edit_camera_img);
        mPostEditVideoImg = (ImageView) findViewById(R.id.post_edit_audio_img);
        mPostEditRecordLl = (LinearLayout) findViewById(R.id.post_edit_record_ll);
        mPostEditRecordBtn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
        mPostEditRecordImg = (ImageView) findViewById(R.id.post_edit_video_img);
        if (dir != null) {
            // The audio file name uses the time the screen was built, so every recording made on
            // this screen instance is written to the same .aac path.
            mPostEditRecordBtn.setSavePath(this.dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        }
        mPostEditRecordBtn.setRecordType(3);
        mPostEditMainLayout = (RelativeLayout) findViewById(R.id.post_edit_content_layout);

        // The popup fills the screen over a half-transparent main layout. A touch that reaches its
        // root view closes it.
        operateView = mLayoutInflater.inflate(R.layout.community_post_edit_pop, null);
        mainLayout = (LinearLayout) operateView.findViewById(R.id.community_edit_pop_mainlayout);
        mainLayout.setAlpha(0.5f);
        itemLayout = (LinearLayout) operateView.findViewById(R.id.community_edit_pop_itemlayout);
        choose_plate_grid = (GridView) operateView.findViewById(R.id.choose_plate_grid);
        moreOperatePop = new ShowDropDownPopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);
        operateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                return false;
            }
        });
        // Closing the popup, by any means, brings the keyboard back on the content field.
        moreOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.showSoftInput(mPostEditContentTv);
            }
        });

        // These calls only make the buttons visible. When a flag is false, the view keeps the
        // visibility set in the layout.
        if (showPicButton) {
            Util.setVisibility(mPostEditCameraImg, View.VISIBLE);
        }

        if (showAudioButton) {
            Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
        }

        if (showVideoButton) {
            Util.setVisibility(mPostEditVideoImg, View.VISIBLE);
        }


        mEdPhone = (EditText) findViewById(R.id.post_edit_phone_tv);
        // The phone field starts masked. The eye icon switches between masked and plain numeric
        // input, and requestFirst reads this same input type to set mobile_hide.
        mEdPhone.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        final ImageView iv_hide = (ImageView) findViewById(R.id.iv_show_phone);
        iv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (mEdPhone.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {// 显示
                    mEdPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                    ThemeUtil.setImageResource(iv_hide, R.drawable.help_edit_show_phone2);
                } else {
                    mEdPhone.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    ThemeUtil.setImageResource(iv_hide, R.drawable.help_edit_hide_phone2);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mEdPhone.setSelection(mEdPhone.getText().length());
            }
        });
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver contentResolver = mContext.getContentResolver();
        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            // Only RESULT_OK is handled; cancelled and failed results fall through with no change.
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    savaType = "image";
                    // The photo at imgPath is scaled down by Bimp.getSmallBitmap, then saved as
                    // JPEG at quality 80. MySavePic adds the new path to drr when it finishes.
                    Bitmap smallBitmap = Bimp.getSmallBitmap(imgPath);
                    new MySavePic().execute(smallBitmap);
                    break;
                case VIDEO_CAPTURE_CODE:
                    if (null != data) {
                        try {
                            Bitmap bmap = null;
                            String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            // The captured video's MediaStore row gives its id and file path. The
                            // id then gives a MINI_KIND thumbnail.
                            Cursor cursor = contentResolver.query(data.getData(), columns, null, null, null);
                            cursor.moveToFirst();
                            String thumbid = cursor.getString((cursor
                                    .getColumnIndex(columns[0])));
                            videoUrl = cursor.getString(cursor
                                    .getColumnIndex(columns[1]));
                            cursor.close();

                            bmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver,
                                    Long.parseLong(thumbid),
                                    MediaStore.Video.Thumbnails.MINI_KIND, null);
                            savaType = "video";
                            new MySavePic().execute(bmap);
                            // Type 0 marks a video, so the grid shows the play icon. The recount
                            // happens in the onResume that follows.
                            currentVideoType = 0;
                            videoList.add(bmap);
                            gridViewAdapter.update();
                        } catch (Exception e) {
                            // Any failure while querying or making the thumbnail ends with a toast
                            // asking the user to pick from the media library.
                            showToast("视频资源错误，请进入媒体库选择", 0);
                        }
                    }
                    break;
                case VIDEO_CODE:
                    if (null != data) {
                        try {
                            String videoId = "";
                            Bitmap bitmap = null;
                            String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            // 以第三方等形式获取视频时处理方式
                            if (null != data.getData() && data.getData().toString().startsWith("file:///")) {
                                videoUrl = "/" + data.getData().toString().split("///")[1];
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl,
                                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            } else {
                                Cursor cursor = contentResolver.query(data.getData(), columns, null, null, null);
                                // From KitKat, the path and id come from ImagePathUtil, with the
                                // cursor used only when no id is found. Before KitKat, both come
                                // from the cursor. A null cursor at that point shows a toast and
                                // returns.
                                if (mIsKitKat) {
                                    videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                    videoId = ImagePathUtil.getSelectionId();
                                    if (TextUtils.isEmpty(videoId)) {
                                        if (cursor == null) {
                                            showToast("视频选择不正确", 0);
                                            return;
                                        }
                                        cursor.moveToFirst();
                                        videoId = cursor.getString(cursor.getColumnIndex(columns[0]));
                                        cursor.close();
                                    }
                                } else {
                                    if (cursor == null) {
                                        showToast("视频选择不正确", 0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    videoId = cursor.getString((cursor.getColumnIndex(columns[0])));
                                    videoUrl = cursor.getString(cursor.getColumnIndex(columns[1]));
                                    cursor.close();
                                }
                                // The thumbnail can be looked up only when an id was found, so a
                                // missing id leaves the bitmap null.
                                if (!TextUtils.isEmpty(videoId)) {
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver,
                                            Long.parseLong(videoId),
                                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                                }
                            }
                            // Nothing is added to the grid when no thumbnail could be made.
                            if (bitmap != null) {
                                savaType = "video";
                                new MySavePic().execute(bitmap);
                                currentVideoType = 0;

                                videoList.add(bitmap);
                                gridViewAdapter.update();
                            }
                        } catch (Exception e) {
                            // Exceptions on this path are only printed.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Writes a bitmap to a JPEG named by yyyyMMddHHmmss in fileDir on a background thread, then
     * applies the result on the main thread according to savaType.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        String filepath2;
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(Bitmap... bm) {
            bitmap = bm[0];
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String time = format.format(date);
            filepath2 = fileDir + time + ".jpg";
            File file = new File(filepath2);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file.getPath());

                if (TextUtils.equals(savaType, "video")) {
                    // Video thumbnails are saved at quality 100, and camera photos at quality 80.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while writing returns "Handler Fail" instead of "Handler Success".
                return "Handler Fail";
            }
            return "Handler Success";
        }

        @Override
        protected void onPostExecute(String result) {
            // A video thumbnail's path goes to video_file. A photo's path is added to drr,
            // followed by a recount and a grid refresh.
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                drr.add(filepath2);
                checkImageListCount();
                gridViewAdapter.update();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared image list and goes back. True is returned for every key, so the
        // framework handles none of them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        return true;
    }

    public void clearCurrentPics() {
        // Called on back, on cancel, after an attachment submit and in onDestroy, so the list
        // shared through Bimp does not carry over to the next screen.
        Bimp.clearContainer();
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    protected void onRestart() {
        // Recreates the adapter if it is missing, then refreshes the grid on return from another
        // activity.
        if (gridViewAdapter == null) {
            gridViewAdapter = new GridViewAdapter(mContext);
        }
        gridViewAdapter.update();
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        // The shared image list is cleared before the activity is torn down.
        clearCurrentPics();
        super.onDestroy();
    }

    /**
     * Lists image paths first, then the videoList thumbnails. With 3 images and 1 thumbnail,
     * positions 0 to 2 load files from drr and position 3 shows videoList.get(0).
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

        @Override
        public int getCount() {
            return drr.size() + videoList.size();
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
            ViewHolder holder;
            // A new cell's image is sized to a square of 22.2% of the screen width, for example
            // 239 px when WIDTH is 1080. The views are cached in a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.community_grid_edit_pic_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutparams.height = (int) (Variable.WIDTH * 0.222);
                layoutparams.width = (int) (Variable.WIDTH * 0.222);
                holder.image.setLayoutParams(layoutparams);
                holder.delete_image = (ImageView) convertView.findViewById(R.id.grid_item_delete);
                holder.video_icon_image = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
                ThemeUtil.setImageResource(mContext, holder.video_icon_image, R.drawable.video_play_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Image cells hide the play icon, load the file at drr.get(position) and delete
            // through deleteImage.
            if (position < drr.size() && position >= 0) {
                Util.setVisibility(holder.video_icon_image, View.GONE);
                ImageLoaderUtil.loadingImg(mContext, new File(drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
                holder.delete_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        deleteImage(position);
                    }
                });
            } else {
                // The play icon shows only for type 0. Both media types delete through deleteAtt.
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
                // The thumbnail index is the position minus the number of images.
                holder.image.setImageBitmap(videoList.get(position - drr.size()));

            }
            return convertView;
        }

        protected void deleteAtt(final int position) {
            MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String k) {
                    // After confirmation, the thumbnail at position minus drr.size() is removed
                    // and the type and both media paths are reset, so a new audio or video can be
                    // added.
                    videoList.remove((position - drr.size()));
                    currentVideoType = -1;
                    audioUrl = "";
                    videoUrl = "";
                    CheckCurrentCount();
                    gridViewAdapter.update();
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);
        }

        protected void deleteImage(final int position) {
            MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String k) {
                    // After confirmation, the path at this position is removed from drr, followed
                    // by a recount and a refresh.
                    drr.remove(position);
                    CheckCurrentCount();
                    gridViewAdapter.update();
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);

        }

        private class ViewHolder {
            public ImageView image;
            public ImageView delete_image;
            public ImageView video_icon_image;
        }

        /**
         * The Handler is built without a Looper argument, so it binds to the thread creating the
         * adapter, which is the main thread. Message 1 refreshes the grid.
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

        public void loading() {
            // Sends message 1 so that notifyDataSetChanged runs from the handler rather than
            // inside the current call.
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }
    }

    /**
     * Overridden with an empty body, so this callback does nothing on this screen.
     */
    @Override
    protected void left2Right() {
    }
}
