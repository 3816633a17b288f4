/*
 * Builds the screen for writing a community post: a title and body, a board picked from a
 * drop-down grid, an optional location, and attachments of images plus at most one video or audio
 * clip. Attachments live in two static stores shared with other screens:
 * UploadFilesBean.uploadFilesList, the grid's ordered entries, and Bimp.drr, the image paths only.
 * Handlers that add or remove an attachment change these stores, call CheckCurrentCount and
 * refresh the grid adapter. Submitting posts the text fields first; when attachments exist,
 * CommunityUploadService is then started for them, unless the separate-interface style has already
 * uploaded them. Both stores are cleared when the screen is left by back or destroyed.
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
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.service.CommunityUploadService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.CommunityProgress;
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
import com.zenbefen.android.factory.views.CommunityDragGridView;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.views.ShowDropDownPopupWindow;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.StringUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.widget.fimg.viewimgs.FileSize;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InflateParams is suppressed because the header, the popup and the board grid items are inflated
 * with a null parent.
 */
@SuppressLint("InflateParams")
public class ModCommunityStyle1EditActivity extends BaseSimpleActivity {

	private RelativeLayout post_edit_main_layout,post_edit_function_footer_layout;
	private LinearLayout mPostEditTitleLl;
	private EditText mPostEditTitle;
	private EditText mPostEditContentTv;
	private LinearLayout choose_type;
	/** 图片发帖 */
	private LinearLayout mPostEditPicLayout;
	private CommunityDragGridView noScrollgridview;
	/** 位置信息 */
	private LinearLayout mPostEditLocationLayout;
	private ImageView mPostEditLocationImg;
	private TextView mPostEditLocationBtn;
	/** 附加功能 */
	private ImageView mPostEditCameraImg;
	private ImageView mPostEditVideoImg;
	private LinearLayout mPostEditRecordLl;
	private RelativeLayout mPostEditMainLayout;
	private RecordImageView mPostEditRecordBtn;
	private ImageView mPostEditRecordImg;

	private Dialog locationDialog;
	private LinearLayout.LayoutParams params_linear;
	private RelativeLayout.LayoutParams params_relative;
	/**
	 * Board, post and author strings. current_plate_id and title change together only through
	 * setTitle. id_2, the my_user_* fields and the post fields are overwritten from the create
	 * response in requestFirst before doSth reads them.
	 */
	private String title,current_plate_id,forum_id,id_2,my_user_head,my_user_name,my_create_time,post_title,post_content,is_have_title,copywriting_credit;
	/**
	 * Bitmaps for the single video or audio attachment. Its size is added to currentCount, and it
	 * is emptied when that attachment is deleted. onSubmitAction replaces it with the non-image
	 * bitmaps taken from uploadFilesList, in grid order.
	 */
	private ArrayList<Bitmap> videoList = new ArrayList<>();
	private ShowDropDownPopupWindow moreOperatePop;
	private View operateView;
	private LinearLayout  mainLayout, itemLayout;
	private TextView post_column_text;
	private ImageView post_column_image;
	private List<CommunityColumnBean> plate = new ArrayList<>();
	private GridView choose_plate_grid;
	/**
	 * location_is_add makes onGetLocation offer removal instead of a new fix. isUploading blocks a
	 * second submit; it is set in onSubmitAction and reset by failure paths and by the separate
	 * upload callbacks.
	 */
	private boolean location_is_add = false, isUploading=false;
	private Dialog upLoadDialog;
	/**
	 * attachment holds the complete_status query suffix chosen in requestFirst. notice, status and
	 * the copywriting credit feed the result message and the detail screen.
	 */
	private String notice, status, attachment, post_type, successBack;
	/**
	 * These stay empty until a location fix arrives. Empty values are left out of the create
	 * request.
	 */
	private String latitude = "", longitude = "";
	/**
	 * The *_CODE values tell the onActivityResult cases apart. DIRECT_SELECTION and
	 * MEDIA_LIBRARY_SELECTION are item indexes in the MMAlert choice menus: 0 captures or records,
	 * and 1 picks from the library.
	 */
	private static final int IMAGE_CAPTURE_CODE = 11, VIDEO_CAPTURE_CODE = 12,IMAGE_CODE = 21,  VIDEO_CODE = 22 , AUDIO_CODE = 23, DIRECT_SELECTION = 0, MEDIA_LIBRARY_SELECTION = 1;
	/**
	 * Set to 0 after a video is attached, 1 after audio, and back to -1 when the media entry is
	 * deleted.
	 */
	private int currentVideoType = -1;
	/**
	 * videoUrl and audioUrl are local file paths. The click handlers refuse a new media attachment
	 * while either one is non-empty, so at most one is set. duration is in milliseconds, which is
	 * why doSth divides it by 1000. video_file is the saved JPEG of the video thumbnail.
	 */
	private String videoUrl = "", audioUrl = "", duration, video_file ;
	/**
	 * Derived from currentCount in requestFirst. doSth uses it to choose between the attachment
	 * path and the text-only path.
	 */
	private boolean hasAttachment;
	/**
	 * On KitKat and above, picked URIs are resolved through ImagePathUtil instead of a plain
	 * MediaStore query.
	 */
	private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	private File dir;
	/**
	 * Size limit for picked or captured video, read from config with default 0. showVidoeDialog
	 * skips the check when this value is 0 or less.
	 */
	private Double videoLength;
	private boolean showPicButton;
	private boolean showAudioButton;
	private boolean showAudioSelectMenu;
	private boolean showVideoButton;
	private int buttonColor;
	private GradientDrawable selected_nor;
	private GradientDrawable selected_pre;
	/**
	 * Images in Bimp.drr plus media bitmaps in videoList, recomputed by CheckCurrentCount.
	 * requestFirst reads the last value to decide complete_status.
	 */
	private int currentCount = 0;
	private TextView send;
	private int real_title_height;
	private int real_height = 0;
	private int real_content_height;
	private boolean isDefaultSelete;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Tells MySavePic which kind of bitmap it is writing. With "video" the JPEG is written at
	 * quality 100 and its path goes to video_file; any other value treats the bitmap as a captured
	 * photo and adds it to the grid. It is a shared field read in onPostExecute, so it must be set
	 * before execute.
	 */
	private String savaType = "";
	Cursor cursor;

	/**
	 * Used only in the separate-interface style. plusvideos holds the raw response of the media
	 * upload; when it is non-empty, uploadMediaFile skips the upload. plusimages is built from
	 * plusimageslist when submitting.
	 */
	private String plusimages = "", plusvideos = "";
	/**
	 * Defaults to 1. When it equals SEPARATE_INTERFACE (2), files are uploaded one by one as they
	 * are attached, their responses travel in the create request, and CommunityUploadService is
	 * not started.
	 */
	private int postingInterfaceStyle;
	protected String fileDir;

	private boolean isShowNoticePopup;
	private boolean click;

	private final int SEPARATE_INTERFACE = 2;
	/**
	 * Menu id of the send text view added to the action bar, dispatched in onMenuClick.
	 */
	public final int POST_SEND = 8;
	private View infoContent = null;
	/**
	 * True only until the first location callback. It suppresses the progress dialog for the
	 * automatic fix requested from onCreate.
	 */
	private boolean isFirstIn = true;
	/**
	 * Grid index whose image and delete button are drawn INVISIBLE, set by hideView and swapView;
	 * -1 means no cell is hidden.
	 */
	private int hidePosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_post_edit_layout);
		// Two outline drawables mark the boards in the popup grid: grey for normal, and the
		// configured button colour for the current board.
		buttonColor = CommunityConstants.getButtonBg(module_data);
		selected_nor = new GradientDrawable();
		selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
		selected_nor.setCornerRadius(4);
		selected_pre = new GradientDrawable();
		selected_pre.setStroke(1, CommunityConstants.getButtonBg(module_data));
		selected_pre.setCornerRadius(4);

		// Config flags are read before initViews, because initViews uses the show* flags to reveal
		// the attachment buttons.
		videoLength = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(module_data, "attrs/videoLength", "0"));
		showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showPicButton", "1"));
		showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showAudioButton", "1"));
		showAudioSelectMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioSelectMenu", "0"));
		showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showVideoButton", "1"));
		
		isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
		isDefaultSelete = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isDefaultSelete", ""));
		postingInterfaceStyle = ConfigureUtils.getMultiNum(module_data, "attrs/postingInterfaceStyle", 1);
		

		params_linear = new LinearLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
		params_linear.setMargins(10, 10, 10, 10);
		params_relative = new RelativeLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
		params_relative.setMargins(10, 10, 10, 10);
		// The directory must exist before initViews sets the recorder's save path inside it.
		dir = new File(StorageUtils.getPath(ModCommunityStyle1EditActivity.this));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Creates post_column_text inside the action bar header, so it has to run before any
		// setTitle call writes to that view.
		initMyActionBar();
		// The launching bundle may preselect a board (id, title), restrict boards by post_type
		// and, through successBack, suppress opening a detail screen after posting.
		forum_id = bundle.getString("id");
		title = bundle.getString("title");
		post_type = bundle.getString("post_type");
		successBack = bundle.getString("successBack");
		initViews();
		real_title_height = 50;

		if(!TextUtils.isEmpty(title)){
			setTitle(forum_id, title);
		}
		getColumns();
		// Screen height minus dip2px(150) for the title and footer, and minus the action bar and
		// status bar terms. For example, with HEIGHT 1920 and a density where dip2px(150) is 450,
		// the result is 1470 less those two terms.
		real_height = Variable.HEIGHT - Util.dip2px(real_title_height+100) - Util.dip2px(actionBar.getHeight()) - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity)mContext));
		fileDir = StorageUtils.getPath(mContext);
		File folder = new File(fileDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The hold-to-record button is shown at once only when the audio menu is off and audio
		// permission is already granted. Otherwise the record image is shown, and tapping it asks
		// for permission first.
		if (!showAudioSelectMenu && PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
			Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
			Util.setVisibility(mPostEditRecordImg, View.GONE);
			mPostEditRecordBtn.setLongClickable(true);
		} else {
			Util.setVisibility(mPostEditRecordBtn, View.GONE);
			Util.setVisibility(mPostEditRecordImg, View.VISIBLE);
		}
		
		setListener();
		// Requests a location fix at start. Because isFirstIn is still true, no progress dialog
		// appears, and because location_is_add is false, no removal prompt appears.
		onGetLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including from the image picker, so the grid and
		// count follow any changes made to the shared stores meanwhile.
		checkImageListCount();
	}

	/**
	 * Calls finish on every entry of ImagesSelectionActivity.choicePicsList when that list exists,
	 * then recounts attachments.
	 */
	private void checkImageListCount() {
		currentCount=0;
		if(ImagesSelectionActivity.choicePicsList!=null){
			for(int i=0;i<ImagesSelectionActivity.choicePicsList.size();i++){
				ImagesSelectionActivity.choicePicsList.get(i).finish();
			}
		}
		
		CheckCurrentCount();
	}

	/**
	 * Counts images in Bimp.drr plus media bitmaps; for example 3 images and 1 video give 4. It
	 * starts the separate uploads, which return at once in other styles. The pic area is shown
	 * when the count is above zero, and the grid refresh is posted 200 ms later through Util's
	 * handler.
	 */
	private void CheckCurrentCount() {
		currentCount = 0;
		if(Bimp.drr!=null && Bimp.drr.size()>0){
			currentCount = Bimp.drr.size();
			uploadImageFile();
		}

		if(videoList!=null && videoList.size()>0){
			currentCount+=videoList.size();
			uploadMediaFile();
		}

		if(currentCount>0){
			Util.setVisibility(mPostEditPicLayout, View.VISIBLE);
			Handler handler = Util.getHandler(mContext);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					gridViewAdapter.update();
				}
			},200);
		}else{
			Util.setVisibility(mPostEditPicLayout, View.GONE);
		}	
		setRealContentHeight();
	}


	/**
	 * Leaves one quarter of the screen width per grid row: one row up to 4 items, two rows for 5
	 * to 8, three rows above 8. With WIDTH 1080 and 6 items, 540 is taken from real_height.
	 */
	private void setRealContentHeight() {
		if(currentCount>0){
			Util.setVisibility(mPostEditPicLayout, View.VISIBLE);
			if (currentCount > 8) {
				real_content_height = (int) (real_height - (Variable.WIDTH * 3 * 0.25));
			} else if (currentCount > 4) {
				real_content_height = (int) (real_height - (Variable.WIDTH * 2 * 0.25));
			} else {
				real_content_height = (int) (real_height - (Variable.WIDTH * 1 * 0.25));
			}
		}else{

			Util.setVisibility(mPostEditPicLayout, View.GONE);
			real_content_height = real_height;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setColumns() {
		if(plate!=null&&plate.size()>0){
			if(TextUtils.isEmpty(forum_id)){
				if(isDefaultSelete){
					setTitle(plate.get(0).getId(), plate.get(0).getTitle());
				}
			}else{
				for(int k=0;k<plate.size();k++){
					if(TextUtils.equals(plate.get(k).getId(), forum_id)){
						setTitle(plate.get(k).getId(), plate.get(k).getTitle());
					}
				}
			}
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

				@SuppressLint("NewApi")
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = mLayoutInflater.inflate(R.layout.community_post_choose_plate_item, null);
					}
					TextView name = (TextView) convertView.findViewById(R.id.choose_plate_item_name);
					LinearLayout.LayoutParams textview_param=(LinearLayout.LayoutParams) name.getLayoutParams();
					// Each cell is 20% of the screen width wide and 30% of that high; at WIDTH
					// 1080 that is 216 by 64 pixels.
					textview_param.width=(int) (Variable.WIDTH * 0.2);
					textview_param.height=(int) (Variable.WIDTH * 0.2*0.3);
					CommunityColumnBean column_bean = plate.get(position);
					// The highlight is worked out when each cell is drawn, by comparing against
					// current_plate_id.
					if (TextUtils.equals(current_plate_id, plate.get(position).getId())) {
						name.setBackgroundDrawable(selected_pre);
						name.setTextColor(CommunityConstants.getButtonBg(module_data));
					} else {
						name.setBackgroundDrawable(selected_nor);
						name.setTextColor(Color.parseColor("#8f8f8f"));
					}
					// Titles of 5 or more characters shrink by one size step per character from
					// 16, never below 5. For example, 7 characters give 9, and 12 characters would
					// give 4, which is raised to 5. Shorter titles use 13.
					if (column_bean.getTitle().length() >= 5) {
						int size = 16 - column_bean.getTitle().length();
						name.setTextSize(size>5 ? size : 5);
					} else {
						name.setTextSize(13);
					}
					name.setText(column_bean.getTitle());
					return convertView;
				}
			});

			choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking a board sets the id and title together and closes the popup; the
					// popup's dismiss listener then reopens the keyboard on the content field.
					setTitle(plate.get(position).getId(), plate.get(position).getTitle());
					moreOperatePop.dismiss();
				}
			});

		}else{
			Util.setVisibility(itemLayout, View.GONE);
		}
	}

	/**
	 * Keeps the board id and its title in step. The id is what onSubmitAction requires and what
	 * requestFirst sends as forum_id.
	 */
	protected void setTitle(String mPlateId,String mTileStr) {
		current_plate_id = mPlateId;
		title = mTileStr;
		post_column_text.setText(title);
	}

	private void getColumns() {
		// plate is emptied before the request, so the header click ignores taps until boards load.
		plate = new ArrayList<>();
		// post_type is appended as an extra query parameter only when the launching bundle
		// supplied one.
		final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_for_post")+(TextUtils.isEmpty(post_type)?"":"&post_type="+post_type);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				// The raw response is cached under its URL, so errorResponse can later rebuild the
				// board list from the cache.
				Util.save(fdb, DBListBean.class, response, url);
				plate = CommunityJsonParse.getColumnData(response);
				if (plate != null && plate.size() > 0) {
					setColumns();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// The error toast appears only while a connection exists. When offline, the cached
				// boards are used quietly, if any were stored.
				if(Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}
				DBListBean db = Util.find(fdb, DBListBean.class, url);
				if(db!=null && !TextUtils.isEmpty(db.getData())){
					plate = CommunityJsonParse.getColumnData(db.getData());
					if (plate != null && plate.size() > 0) {
						setColumns();
					}
				}
			}
		});

	}

	/**初始化自定义的ActionBar*/
	private void initMyActionBar() {
		// Adds the send text view as menu POST_SEND and replaces the bar title with a header made
		// of the board name and an arrow. Tapping the header toggles the board popup, and does
		// nothing while no boards are loaded.
		super.initActionBar();
		send = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, Util.dip2px(15), 0);
		send.setText("完成");
		send.setTextSize(15);
		send.setLayoutParams(params);
		// The text colour comes from the module's navBarTitleColor, then the global config value,
		// then white.
		send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor","#ffffff")));
		actionBar.addMenu(POST_SEND, send, false);
		infoContent = LayoutInflater.from(mContext).inflate(R.layout.community_post_edit_header, null);
		post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
		post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
		post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.community_post_down));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
		layoutParams.height = Util.toDip(15);
		layoutParams.width = Util.toDip(15);
		post_column_image.setLayoutParams(layoutParams);
		actionBar.setTitleView(infoContent);
		post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor","#ffffff")));
		post_column_text.setText("选择版块");
		CommunityStyle1Util.setTextMarquee(post_column_text);
		infoContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				if (moreOperatePop != null && moreOperatePop.isShowing()) {
					moreOperatePop.dismiss();
				} else {
					if (plate == null || plate.size() <= 0) {
						return;
					}
					Util.hideSoftInput(v);
					moreOperatePop.showAsDropDown(actionBar);
				}
			}
		});

	}

	@Override
	public void onMenuClick(int index, View view) {
		// The keyboard is hidden before every menu action. Index -2 clears the shared attachment
		// stores before leaving, the same as the confirmed back-key exit.
		Util.hideSoftInput(getCurrentFocus());
		switch (index) {
		case POST_SEND:
			onSubmitAction();
			break;
		case -2:
			clearCurrentPics();
			goBackFI_SR();
			break;
		default:
			super.onMenuClick(index, view);
			break;
		}
	}

	/**提交发帖*/
	private void onSubmitAction() {
		// Checks run in this order: upload in progress, empty body, no board, no connection. The
		// title is optional and is sent only when non-empty.
		if(isUploading){
			showToast("正在上传,请稍后...", 0);
			return;
		}

		post_title = mPostEditTitle.getText().toString().trim();
		post_content = mPostEditContentTv.getText().toString().trim();
		if(TextUtils.isEmpty(post_content)){
			showToast("内容不能为空", 0);
			return;
		} else if (TextUtils.isEmpty(current_plate_id)) {
			showToast("请选择版块", 0);
			return;
		}

		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
			return;
		}
		isUploading = true;

		upLoadDialog = CommunityProgress.showProgress(mContext, true);
		// Rebuilds Bimp.drr and videoList from uploadFilesList, so they follow the grid order
		// after dragging. Type 2 entries give image paths; every other type gives a bitmap. The
		// new list is an ArrayList, which the casts in doSth and requestUpdate rely on.
		List<String> drr = new ArrayList<>();
		ArrayList<Bitmap> list = new ArrayList<>();
		for (UploadFilesBean  bean : UploadFilesBean.uploadFilesList) {
			if(bean.getFileType()==2){
				drr.add(bean.getImgDrr());
			}else{
				list.add(bean.getMediaBitmap());
			}
		}
		Bimp.drr = drr;
		videoList = list;
		requestFirst();
	}

	private void requestFirst() {
		// currentCount is the value from the last CheckCurrentCount and is not recomputed here.
		// With attachments, complete_status=0 is sent, and the post is finished later by the
		// upload step; without attachments, 1 is sent.
		if (currentCount > 0) {
			hasAttachment = true;
			attachment = "&complete_status=0";
		} else {
			hasAttachment = false;
			attachment = "&complete_status=1";
		}
		
		String url_create = ConfigureUtils.getUrl(api_data, "bbs_post_create") + "&forum_id=" + current_plate_id + attachment;
		
		HashMap<String, Object> map = new HashMap<>();
		if(!TextUtils.isEmpty(post_title)){
			map.put("title", post_title);
		}
		// The address is the text shown on the location button, so a removed location, whose text
		// is set to "", is not sent.
		if(!TextUtils.isEmpty(mPostEditLocationBtn.getText().toString())){
			map.put("address", mPostEditLocationBtn.getText().toString());
		}
		if(!TextUtils.isEmpty(latitude)){
			map.put("baidu_latitude", latitude);
		}
		if(!TextUtils.isEmpty(longitude)){
			map.put("baidu_longitude", longitude);
		}
		map.put("content", post_content);
		// In the separate style, the responses already returned by the per-file uploads are sent
		// with the post. For example, image responses r1 and r2 become the text "[r1,r2]".
		if(postingInterfaceStyle==SEPARATE_INTERFACE){
			if(!ListUtils.isEmpty(plusimageslist)){
				plusimages = list2json(plusimageslist);
				map.put("plusimages", plusimages);
			}
			if(!TextUtils.isEmpty(plusvideos)){
				map.put("plusvideos", plusvideos);
			}
		}
		
		mDataRequestUtil.post(url_create, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// The response must pass isHogeValidData; otherwise the dialog closes, isUploading
				// is reset and nothing else happens.
				if (ValidateHelper.isHogeValidData(mContext, response)){
					try {
						JSONObject object = new JSONObject(response);
						id_2 = JsonUtil.parseJsonBykey(object,"order_id");
						my_user_name = JsonUtil.parseJsonBykey(object,"user_name");
						my_create_time = JsonUtil.parseJsonBykey(object,"create_time");
						post_title = JsonUtil.parseJsonBykey(object,"title");
						post_content = JsonUtil.parseJsonBykey(object,"content");
						is_have_title = JsonUtil.parseJsonBykey(object,"is_have_title");
						status = JsonUtil.parseJsonBykey(object,"status");
						notice = JsonUtil.parseJsonBykey(object,"notice");
						copywriting_credit = JsonUtil.parseJsonBykey(object,"copywriting_credit");
						// getJSONObject throws when user_info is missing, and the outer catch then
						// shows a failure toast without calling doSth. The inner try only guards
						// the avatar, so a missing avatar still reaches doSth.
						JSONObject userInfo = object.getJSONObject("user_info");
						try {
							JSONObject avatar = userInfo.getJSONObject("avatar");
							if(avatar!=null){
								// The avatar URL is built as host + dir + filepath + filename.
								String filepath = JsonUtil.parseJsonBykey(avatar, "dir") + JsonUtil.parseJsonBykey(avatar, "filepath") + JsonUtil.parseJsonBykey(avatar, "filename");
								my_user_head = JsonUtil.parseJsonBykey(avatar, "host") + filepath;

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
					}
					finally {
						if (upLoadDialog != null) {
							upLoadDialog.dismiss();
							upLoadDialog = null;
						}
					}
				}else{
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
		}, map);
	}

	protected void doSth() {
		// With attachments, styles other than separate hand the upload to CommunityUploadService.
		// The local detail screen then opens with the post data, unless successBack was supplied.
		if (hasAttachment) {
			if(postingInterfaceStyle!=SEPARATE_INTERFACE){
				requestUpdate();
			}
			Bundle bundle = new Bundle();
			bundle.putString("id", id_2);
			bundle.putString("forum_id", current_plate_id);
			bundle.putString("forum_title", title);
			bundle.putString("user_head", my_user_head);
			bundle.putString("user_name", my_user_name);
			bundle.putString("create_time", my_create_time);
			bundle.putString("post_title", post_title);
			bundle.putString("post_content", post_content);
			bundle.putString("videoUrl", videoUrl);
			bundle.putString("audioUrl", audioUrl);
			bundle.putString("is_have_title", is_have_title);
			if (!TextUtils.isEmpty(duration)) {
				// The duration is stored in milliseconds and passed on in whole seconds; for
				// example "12500" becomes "12".
				bundle.putString("duration", Long.parseLong(duration) / 1000 + "");
			}
			bundle.putString("address", mPostEditLocationBtn.getText().toString());
			ArrayList<String> picUrlList = new ArrayList<>();
			picUrlList = (ArrayList<String>) Bimp.drr;
			bundle.putStringArrayList("picUrlList", picUrlList);
			bundle.putString("video_file", video_file);
			if(Util.isEmpty(successBack)) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityNoteDetailLocal", null), "", "", bundle);
			}
			// Runs after the bundle and the service intent have been filled from Bimp.drr.
			clearCurrentPics();
		} else {

			Bundle bundle = new Bundle();
			// The message joins notice and copywriting_credit with a full-width comma. If only the
			// credit is present, the message starts with that comma.
			String msg = "";
			if (!TextUtils.isEmpty(notice)) {
				msg += notice;
			}
			if (!TextUtils.isEmpty(copywriting_credit)) {
				msg += "，"+ copywriting_credit;
			}
			// The toast appears only when the notice popup is off; otherwise the message travels
			// to the detail screen as toast_tip.
			if(!isShowNoticePopup){
				CustomToast.showToast(mContext, msg, 102);
			}
			sendSucessBroad();
			bundle.putString("status", status);
			bundle.putString("toast_tip",msg);
			bundle.putString("id",id_2);
			if(Util.isEmpty(successBack)) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail1", null), "", "", bundle);
			}

		}
		// Reached on both paths, so the editor always closes after a successful create.
		finish();
	}

	/**
	 * Broadcasts action CommunityNote_Updata with upload_state=success. It is sent only from the
	 * text-only path of doSth.
	 */
	private void sendSucessBroad() {

		Intent intent1 = new Intent();
		intent1.setAction("CommunityNote_Updata");
		intent1.putExtra("upload_state", "success");
		sendBroadcast(intent1);
	}

	private void requestUpdate() {
		// The update URL carries the current board. The post id from the create response, the
		// media paths, the image paths and the display options travel as extras for
		// CommunityUploadService.
		String url_update = ConfigureUtils.getUrl(api_data, "bbs_post_update") + "&forum_id=" + current_plate_id;
		Intent intent = new Intent(ModCommunityStyle1EditActivity.this, CommunityUploadService.class);
		intent.putExtra("id", id_2);
		intent.putExtra("uploadUrl", url_update);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("videoFile", video_file);
		intent.putExtra("audioUrl", audioUrl);
		intent.putExtra("duration", duration);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("forum_id", forum_id);
		intent.putExtra("isShowNoticePopup", isShowNoticePopup);
		ArrayList<String> picUrlList = new ArrayList<String>();
		picUrlList = (ArrayList<String>) Bimp.drr;
		intent.putStringArrayListExtra("picUrlList", picUrlList);
		intent.putExtra("buttonColor", buttonColor);
		startService(intent);
	}

	/**
	 * Response bodies of the separate image uploads, added in the order the responses arrive. A
	 * new list is created on each uploadImageFile run.
	 */
	private List<String> plusimageslist;
	//单独上传多图片
	private void uploadImageFile(){
		// Does nothing unless images exist and the separate style is on. It runs whenever
		// CheckCurrentCount does, and each run posts every path in Bimp.drr, one request per
		// image, each with its own progress dialog.
		if(ListUtils.isEmpty(Bimp.drr)){
			return;
		}
		if(postingInterfaceStyle!=SEPARATE_INTERFACE){
			return;
		}
		plusimageslist = new ArrayList<>();
		HashMap<String, Object> params = new HashMap<>();
		String uploadImageUrl = ConfigureUtils.getUrl(api_data, "separateUploadImage");
		for (int i =0;i < Bimp.drr.size();i++) {
			File file = new File(Bimp.drr.get(i));
			params.put("file", file);
			final Dialog upLoadImgDialog = CommunityProgress.showProgress(mContext, false);
			mDataRequestUtil.postWithProgress(uploadImageUrl, new HGLNet.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					plusimageslist.add(response);
					if (upLoadImgDialog != null) {
						upLoadImgDialog.dismiss();
					}
					isUploading = false;
				}
			}, new HGLNet.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					ValidateHelper.showFailureError(mActivity, error);
					if (upLoadImgDialog != null) {
						upLoadImgDialog.dismiss();
					}
					isUploading = false;
				}
			}, new HGLNet.ProgressResponseListener() {
				@Override
				public void progressResponse(int percent) { }
			}, params);
		}
	}

	//单独上传多媒体
	private void uploadMediaFile(){
		// Does nothing unless the separate style is on, a media path is set and plusvideos is
		// still empty. Deleting the media entry clears plusvideos, so the next clip gets uploaded.
		if(postingInterfaceStyle!=SEPARATE_INTERFACE){
			return;
		}
		if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)){
			return;
		}

		if(!TextUtils.isEmpty(plusvideos)){
			return;
		}

		String uploadMediaUrl = ConfigureUtils.getUrl(api_data, "separateUploadVideo");
		HashMap<String, Object> params = new HashMap<>();
		// The video path wins over the audio path; either one is sent under the "videofile" key.
		if(!TextUtils.isEmpty(videoUrl)) {
			File file = new File(videoUrl);
			params.put("videofile", file);
		}else if(!TextUtils.isEmpty(audioUrl)){
			File file = new File(audioUrl);
			params.put("videofile", file);
		}

		final Dialog upLoadMediaDialog = CommunityProgress.showProgress(mContext, false);
		mDataRequestUtil.postWithProgress(uploadMediaUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				plusvideos = response;
				if (upLoadMediaDialog != null) {
					upLoadMediaDialog.dismiss();
				}
				isUploading = false;
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity, error);
				if (upLoadMediaDialog != null) {
					upLoadMediaDialog.dismiss();
				}
				isUploading = false;
			}
		}, new HGLNet.ProgressResponseListener() {
			@Override
			public void progressResponse(int percent) { }
		}, params);

	}

	/**
	 * Wraps the entries in brackets and separates them with commas, without adding quotes. For
	 * example, {"a":1} and {"b":2} become [{"a":1},{"b":2}], and an empty or null list gives "[]".
	 * The final comma is overwritten with the closing bracket.
	 */
	private String list2json(List<String> li){
		StringBuilder sb = new StringBuilder();
		sb.append("[");

		if(li!=null && li.size()>0){
			for (String string : li) {
				sb.append(string);
				sb.append(",");
			}
			sb.setCharAt(sb.length()-1, ']');
		}else{
			sb.append("]");
		}

		return sb.toString();
	}

	/**设置监听事件*/
	private void setListener() {
		// The location area toggles: with no address it requests a fix; with one, it asks whether
		// to remove it.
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
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// A new video is allowed only while no video or audio path is set. Camera and
				// audio permission are requested under code 18, and the choice menu opens only
				// once they are granted.
				if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)){
					Util.hideSoftInput(v);
					requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
						@Override
						public void permissionsGranted() {
							onUploadVideoAction();
						}

						@Override
						public void permissionsDenied() {
						}
					});
				}else{
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件",0);
				}


			}
		});
		mPostEditRecordImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)){
					// Once audio permission is granted, the choice menu opens when
					// showAudioSelectMenu is on; otherwise the hold-to-record button replaces this
					// image directly.
					requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
						@Override
						public void permissionsGranted() {
							if (showAudioSelectMenu) {
								onUploadAudioAction();
							} else {
								Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
								Util.setVisibility(mPostEditRecordImg, View.GONE);
								mPostEditRecordBtn.setLongClickable(true);
							}
						}

						@Override
						public void permissionsDenied() {
						}
					});
				}else{
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件",0);
				}

			}
		});
		mPostEditRecordBtn.setOnStateChangedListener(new RecordImageView.OnStateChangedListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish(String path, long time) {

			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onMove(boolean flag) {
				if (showAudioSelectMenu) {
					Util.setVisibility(mPostEditRecordBtn, View.GONE);
					Util.setVisibility(mPostEditRecordImg, View.VISIBLE);
					mPostEditRecordBtn.setLongClickable(false);
				}
			}
		});
		mPostEditRecordBtn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath) {
				// The recorder supplies the file and length. A bundled placeholder bitmap stands
				// for the clip as a type 1 entry in both the media list and the grid store.
				audioUrl = audioPath;
				duration = mPostEditRecordBtn.getRecordTime() + "";
				Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.community_post_edit_audio_2x);
				currentVideoType = 1;
				videoList.add(b);
				UploadFilesBean.uploadFilesList.add(new UploadFilesBean(1,b));
				CheckCurrentCount();
				gridViewAdapter.update();
			}
		});
		mPostEditRecordBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long-press is accepted only while no media is attached; otherwise a toast
				// explains that a post carries only one audio or video attachment.
				if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)){
					return true;
				}else{
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件",0);
					return false;
				}
			}
		});
		mPostEditRecordBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to RecordImageView while no media is attached.
				// Once media exists, the touch is consumed and only the toast is shown.
				if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)){
					return false;
				}else{
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件",0);
					return true;
				}
			}
		});

		mPostEditCameraImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				Util.hideSoftInput(v);
				// At 15 or more images, a toast is shown and no camera or picker is offered; the
				// picker is also opened with a maximum of 15.
				if (Bimp.drr != null && Bimp.drr.size() >= 15) {
					showToast("为保证上传效率，每次提交仅限15张图片",0);
				} else {
					requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
						@Override
						public void permissionsGranted() {
							showChoice();
						}

						@Override
						public void permissionsDenied() {}
					});
				}


			}
		});	
	}

	/**
	 * The file the camera app is told to write, read back by the IMAGE_CAPTURE_CODE case of
	 * onActivityResult.
	 */
	private static String imgPath;

	@SuppressLint("SimpleDateFormat")
	protected void showChoice() {
		MMAlert.showAlert(mContext, "选择图片",
				getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {

						case DIRECT_SELECTION:
							Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
							imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
							File file = new File(imgPath);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								ContentValues contentValues = new ContentValues(1);
								contentValues.put(android.provider.MediaStore.Images.Media.DATA, file.getAbsolutePath());
								Uri uri = mContext.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
								getImageByCamera.putExtra("output", uri);
							} else {
								getImageByCamera.putExtra("output", Uri.fromFile(file));
							}
							startActivityForResult(getImageByCamera, IMAGE_CAPTURE_CODE);
							
							break;
						case MEDIA_LIBRARY_SELECTION:
							Bundle bundle = new Bundle();
							bundle.putInt(CameraConfig.camera_button_color,buttonColor);
							bundle.putInt(CameraConfig.camera_image_max_num, 15);
							Go2Util.go2ImagesSelection(mContext, bundle);
							break;
						}
					}

				});

	}

	private void onUploadVideoAction() {
		MMAlert.showAlert(mContext, "选择视频",
				getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {
						case DIRECT_SELECTION:
							try {
								Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
								// EXTRA_VIDEO_QUALITY 1 asks the camera app for high quality. If
								// no app handles the capture intent, the exception shows a
								// no-camera toast.
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								startActivityForResult(intent, VIDEO_CAPTURE_CODE);
							} catch (Exception e) {
								showToast("该设备没有相机", 100);
							}
							break;
						case MEDIA_LIBRARY_SELECTION:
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

	private void onUploadAudioAction() {
		MMAlert.showAlert(mContext, "选择音频",
				getResources().getStringArray(R.array.select_micor_item), null, new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {
						// Choosing to record only reveals the hold-to-record button; the clip
						// itself arrives through onFinishedRecord.
						case DIRECT_SELECTION:
							Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
							Util.setVisibility(mPostEditRecordImg, View.GONE);
							mPostEditRecordBtn.setLongClickable(true);
							break;
						case MEDIA_LIBRARY_SELECTION:
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("audio/*");
							intent.putExtra("return-data", true);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, AUDIO_CODE);
							break;
						}
					}

				});

	}

	/**
	 * The first branch removes the location after confirmation: it clears the coordinates, blanks
	 * the text and sets the icon off. The second branch requires a connection and asks
	 * LocationUtil for a fix.
	 */
	private void onGetLocation() {
		if (location_is_add) {
			MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null,
					new MMAlert.OnDialogClick() {
				@Override
				public void onOkListener(String password) {
					latitude = "";
					longitude = "";
					ThemeUtil.setImageResource(mContext, mPostEditLocationImg,R.drawable.community_post_edit_location_off);
					mPostEditLocationBtn.setText("");
					mPostEditLocationBtn.setHint("显示位置");
					location_is_add = false;
				}

				@Override
				public void onCancelListener(EditText input) { }

				@Override
				public void onClickPreListener(EditText input) { }
			}, true);

		}else{

			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), 0);
				return;
			}
			if (!isFirstIn) {
				locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
			}
			LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
				@Override
				public void onReceiveLocationSuccess(BDLocation bdLocation) {
					isFirstIn = false;
					if (locationDialog != null && locationDialog.isShowing()) {
						locationDialog.dismiss();
					}
					// The coordinates and place names are read from Variable rather than from
					// bdLocation. The address text and on icon are set only when a province name
					// exists; without one, the coordinates are kept but location_is_add stays
					// false.
					longitude = Variable.LNG;
					latitude = Variable.LAT;
					if(!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)){
						String add = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
						mPostEditLocationBtn.setTextColor(Color.parseColor("#22b4f1"));
						mPostEditLocationBtn.setText(add);
						ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_on);
						ThemeUtil.setImageResource(mContext, mPostEditLocationImg, R.drawable.community_post_edit_location_on);
						location_is_add = true;

					}
				}

				@Override
				public void onReceiveLocationFail() {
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
	 * Set when either input gains focus, and flipped on clicks. The layout listener consumes it
	 * once to pad the screen above the keyboard. keyBoardHeight, a quarter of the screen height,
	 * is the gap above which the keyboard counts as shown.
	 */
	private boolean isShowKey = false;
	private int keyBoardHeight = Variable.HEIGHT / 4;

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		post_edit_main_layout = (RelativeLayout) findViewById(R.id.post_edit_main_layout);
		// 标题区域
		mPostEditTitleLl = (LinearLayout) findViewById(R.id.post_edit_title_ll);		
		// 底部功能区域
		post_edit_function_footer_layout = (RelativeLayout) findViewById(R.id.post_edit_function_footer_layout);
		/******  标题输入  ******/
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
				// The toast fires when the title reaches exactly 40 characters.
				if (s.length() == 40) {
					CustomToast.showToast(mContext,"标题内容字数已达40(不能超过40个字)", 100);
				}
			}
		});
		mPostEditTitle.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				isShowKey = !isShowKey;
			}
		});
		mPostEditTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isShowKey = true;
				}
			}
		});
		/****** 内容输入  ******/
		mPostEditContentTv = (EditText) findViewById(R.id.post_edit_content_tv);
		mPostEditContentTv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				isShowKey = !isShowKey;
			}
		});
		mPostEditContentTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isShowKey = true;
				}
			}
		});
		
		choose_type = (LinearLayout) findViewById(R.id.choose_type);
		/***** 图片发帖  *******/
		mPostEditPicLayout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);
		noScrollgridview = (CommunityDragGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(0));
		gridViewAdapter = new GridViewAdapter(this);
		gridViewAdapter.update();
		noScrollgridview.setAdapter(gridViewAdapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only image entries open the viewer; tapping video or audio cells does nothing.
				if (UploadFilesBean.uploadFilesList.get(position).getFileType() == 2) {
					ArrayList<String> pathArr = new ArrayList<>();
					int value = -1;
					for (int i = 0; i < UploadFilesBean.uploadFilesList.size(); i++) {
						if (UploadFilesBean.uploadFilesList.get(i).getFileType() == 2) {
							pathArr.add(UploadFilesBean.uploadFilesList.get(i).getImgDrr());
						} else {
							// Records one past the index of the media entry; since at most one
							// media entry exists, a single value is enough.
							value = i + 1;
						}
					}
					// 图片之前有附件时，位置减去附件所占的一格
					if (value != -1 && value <= position) {
						position = position - 1;
					}

					String[] array = new String[pathArr.size()];
					pathArr.toArray(array);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", array);
					bundle.putInt("position", position);
					bundle.putString("needSave", "0");
					Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);

				}
			}
		});
		/******  位置区域  *******/
		mPostEditLocationLayout = (LinearLayout) findViewById(R.id.post_edit_location_layout);
		mPostEditLocationLayout.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xFFf2f2f2, 1.0, 0, 0xFFf2f2f2));
		mPostEditLocationImg = (ImageView) findViewById(R.id.post_edit_location_img);
		mPostEditLocationBtn = (TextView) findViewById(R.id.post_edit_location_btn);
		mPostEditLocationBtn.setHint("显示位置");

		/******  添加附件  *******/
		mPostEditCameraImg = (ImageView) findViewById(R.id.post_edit_camera_img);
		mPostEditVideoImg = (ImageView) findViewById(R.id.post_edit_audio_img);
		mPostEditRecordLl = (LinearLayout) findViewById(R.id.post_edit_record_ll);
		mPostEditRecordBtn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
		mPostEditRecordImg = (ImageView) findViewById(R.id.post_edit_video_img);
		if (dir != null) {
			// The save path is fixed once here, from the time the screen was built.
			mPostEditRecordBtn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
		}
		mPostEditRecordBtn.setRecordType(3);
		/******  内容区域  *******/
		mPostEditMainLayout = (RelativeLayout) findViewById(R.id.post_edit_content_layout);
		
		//选择版块的下拉菜单
		operateView = mLayoutInflater.inflate(R.layout.community_post_edit_pop, null);
		mainLayout = (LinearLayout) operateView.findViewById(R.id.community_edit_pop_mainlayout);
		// The popup's background layout is drawn at half opacity.
		mainLayout.setAlpha(0.5F);
		itemLayout = (LinearLayout) operateView.findViewById(R.id.community_edit_pop_itemlayout);
		choose_plate_grid = (GridView) operateView.findViewById(R.id.choose_plate_grid);
		// The popup covers the whole screen. Any touch on its root view closes it, and the false
		// return still lets the board cells receive the touch.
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
		moreOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Closing the popup, whether by choosing or touching outside, reopens the keyboard
				// on the content field.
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
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPostEditPicLayout.getLayoutParams();
		// Keyboard height is measured as root view height minus the bottom of the visible frame,
		// and anything above a quarter of the screen counts as shown. For example, a root height
		// of 1920 with r.bottom at 1100 gives 820. If the footer ends at 1150, the layout gets 50
		// pixels of bottom padding, applied once per isShowKey. Otherwise the padding is reset to
		// 0.
		post_edit_main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				post_edit_main_layout.getWindowVisibleDisplayFrame(r);
				final int screenHeight = post_edit_main_layout.getRootView().getHeight();
				/** 获取键盘的高度 */
				final int heightDifference = screenHeight - r.bottom;
				double maybeKeyboxShown = (double) heightDifference / Variable.HEIGHT;
				int kbShown = 0;
				if (maybeKeyboxShown < 0.8) {
					/** 软键盘隐藏状态 */
					kbShown = -1;
				} else if (maybeKeyboxShown == 0.8) {
					/** 刚显示的状态 */
					kbShown = 0;
				} else {
					/** 软键盘已显示 */
					kbShown = 1;
				}

				if (heightDifference > keyBoardHeight) {
					// 如果是刚显示出来的状态
					if (isShowKey) {
						// 设置为false
						isShowKey = !isShowKey;
						// 获取底部功能区域在窗口中的位置
						int[] out = new int[2];
						post_edit_function_footer_layout.getLocationInWindow(out);
						// 底部功能区域被键盘遮挡的高度
						int offset = out[1] + post_edit_function_footer_layout.getHeight() - r.bottom;
						if (offset > 0) {
							post_edit_main_layout.setPadding(0, 0, 0, offset);
						}
					}
				} else {
					/** 键盘已经被隐藏了 */
					post_edit_main_layout.setPadding(0, 0, 0, 0);
					click = false;
				}
			}
		});
	}

	/**
	 * Overridden with an empty body, so the base class's left2Right behaviour does not run for
	 * this screen.
	 */
	@Override
	protected void left2Right() {

	}

	@SuppressLint("InlinedApi")
	@Override
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver cr = mContext.getContentResolver();
		// Cancelled or failed picks fall through and leave every attachment field unchanged.
		if (Activity.RESULT_OK == resultCode) {
			Bitmap b = null;
			switch (requestCode) {
			case IMAGE_CAPTURE_CODE:
				savaType = "image";
				// The photo is reduced by Bimp.getSmallBitmap and then written by MySavePic, which
				// adds it to the grid when done.
				Bitmap bp = Bimp.getSmallBitmap(imgPath);
				new MySavePic().execute(bp);
				break;

			case VIDEO_CAPTURE_CODE:
				// The returned Uri is queried for _id and _data: the id fetches a MINI_KIND
				// thumbnail, and the path becomes videoUrl. Any error, including a null cursor,
				// falls into the catch and shows a toast suggesting the media library.
				if (data != null) {
					try {
						String[] proj = { "_id", "_data" };
						Cursor cursor = cr.query(data.getData(), proj, null, null, null);
						cursor.moveToFirst();
						String id = cursor.getString(cursor.getColumnIndex(proj[0]));
						videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
						cursor.close();
						// A clip over the size limit is not attached; showVidoeDialog clears
						// videoUrl and explains the limit.
						if(showVidoeDialog()){
							b = MediaStore.Video.Thumbnails.getThumbnail(cr, Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
							savaType = "video";
							new MySavePic().execute(b);
							currentVideoType = 0;
							videoList.add(b);
							UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0,b));
							gridViewAdapter.update();
						}
					} catch (Exception e) {
						showToast("视频资源错误，请进入媒体库选择",0);
					}
				}
				break;

			case VIDEO_CODE:
				try {
					if (data != null) {
						String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
						String id = null, mVideoPath = "";
						if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
							videoUrl = "/" + data.getData().toString().split("///")[1];
							b = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
						} else {
							Cursor cursor2 = cr.query(data.getData(), proj, null, null, null);
							int column_index;

							// On KitKat and above, ImagePathUtil supplies the path, and the id
							// when it can. The cursor is read for the id only when that id is
							// empty. Older versions take both id and path from the cursor.
							if (mIsKitKat) {
								mVideoPath = ImagePathUtil.getPath(mContext, data.getData());
								videoUrl = mVideoPath;
								id = ImagePathUtil.getSelectionId();
								if (TextUtils.isEmpty(id)) {
									if (cursor2 == null) {
										showToast("视频选择不正确", 0);
										return;
									}

									cursor2.moveToFirst();
									id = cursor2.getString(cursor2.getColumnIndex(proj[0]));
									cursor2.close();
								}

							} else if (cursor2 == null) {
								showToast("视频选择不正确", 0);
								return;
							} else {
								cursor2.moveToFirst();
								id = cursor2.getString(cursor2.getColumnIndex(proj[0]));
								column_index = cursor2.getColumnIndex(proj[1]);
								mVideoPath = cursor2.getString(column_index);
								videoUrl = mVideoPath;
								cursor2.close();
							}

							if (!TextUtils.isEmpty(id)) {
								b = MediaStore.Video.Thumbnails.getThumbnail(cr, Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
							}
						}
						// A video is attached only when a thumbnail was produced and the size
						// check passes. It is saved as video_file and added as a type 0 entry.
						if (b != null) {
							if(showVidoeDialog()){
								savaType = "video";
								new MySavePic().execute(b);
								currentVideoType = 0;
								videoList.add(b);
								UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0,b));
								gridViewAdapter.update();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case AUDIO_CODE:
				if (data != null) {
					Uri audioUri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					// On KitKat and above, the path comes from ImagePathUtil; older versions read
					// the DATA column through the cursor field.
					if (mIsKitKat) {
						audioUrl = ImagePathUtil.getPath(mContext, audioUri);
					} else {
						cursor = cr.query(audioUri, proj, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							audioUrl = cursor.getString(cursor.getColumnIndex(proj[0]));
						}
					}
					if (!StringUtils.isEmpty(audioUrl)) {
						// The duration is read by preparing a MediaPlayer on the file. An
						// IOException is only logged, and the duration is then read from the
						// player anyway.
						MediaPlayer mMediaPlayer = new MediaPlayer();
						try {
							mMediaPlayer.setDataSource(audioUrl);
							mMediaPlayer.prepare();
						} catch (IOException e) {
							e.printStackTrace();
						}
						duration = ConvertUtils.toString(mMediaPlayer.getDuration());
						if (!StringUtils.isEmpty(duration)) {
							Bitmap audioBitmap = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
							currentVideoType = 1;
							videoList.add(audioBitmap);
							UploadFilesBean.uploadFilesList.add(new UploadFilesBean(1,audioBitmap));
							CheckCurrentCount();
							gridViewAdapter.update();
						} else {
							showToast("音频选择不正确", 0);
						}
					} else {
						showToast("音频选择不正确", 0);
					}

				}
				break;
			}
		}
	}

	/**
	 * Returns true when no limit is set or the file is within it. For example, with a limit of 50
	 * and a 60-size file, it clears videoUrl, shows the limit dialog and returns false.
	 */
	private boolean showVidoeDialog() {
		if(videoLength>0 && FileSize.getFileOrFilesSize(videoUrl,3)>videoLength){
			videoUrl = "";
			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(mContext.getString(R.string.app_tip),17);
			dialog.setMessage("上传视频不能超过" + videoLength + "M",15);
			dialog.addButton("我知道了", null);
			dialog.show();
			return false;
		}

		return true;
	}

	/**
	 * 已有一些东西 可能会丢失，退出？
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit confirmation appears only when the title or body has text; attachments alone do
		// not trigger it. Confirming clears the shared stores before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPostEditTitle.getText().length() > 0 || mPostEditContentTv.getText().length() > 0) {
				CustomDialog dialog2 = new CustomDialog(mContext);
				dialog2.setTitle(mContext.getString(R.string.app_tip),17);
				dialog2.setMessage("退出此次编辑将会清除编辑内容，确定退出？",15);
				dialog2.addButton(mContext.getString(R.string.hoge_exit), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AutoTrackerAgent.onViewClick(v);
						clearCurrentPics();
						goBackFI_SR();
					}
				});
				dialog2.addButton(mContext.getString(R.string.app_continue), null);
				dialog2.show();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	public class GridViewAdapter extends BaseAdapter {
		private Context context;
		public GridViewAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Refreshes through a message to picsHandler, which runs notifyDataSetChanged on the
		 * looper of the thread that created the adapter.
		 */
		public void update() {
			loading();

		}

		public int getCount() {
			return UploadFilesBean.uploadFilesList.size();
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		@SuppressWarnings("unchecked")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.community_grid_edit_pic_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
				RelativeLayout.LayoutParams lp_img = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
				// The thumbnail is 22.2% of the screen width square; for example, 239 pixels at
				// WIDTH 1080.
				lp_img.height = (int) (Variable.WIDTH * 0.222);
				lp_img.width = (int) (Variable.WIDTH * 0.222);
				holder.image.setLayoutParams(lp_img);
				holder.delete_image = (ImageView) convertView.findViewById(R.id.grid_item_delete);
				holder.video_icon_image = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
				ThemeUtil.setImageResource(mContext, holder.video_icon_image, R.drawable.video_play_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final UploadFilesBean arrBean = UploadFilesBean.uploadFilesList.get(position);
			// Type 2 loads the image file. Type 0 is video and shows the play icon unless the cell
			// is hidden. Type 1 is audio and shows no icon, only its placeholder bitmap.
			if (arrBean.getFileType() == 2) {
				Util.setVisibility(holder.video_icon_image, View.GONE);
				File file = new File(arrBean.getImgDrr());
				ImageLoaderUtil.loadingImg(mContext, file, holder.image,ImageLoaderUtil.loading_50);
			} else {
				if(arrBean.getFileType() == 0) {
					Util.setVisibility(holder.video_icon_image, View.VISIBLE);
					if(position != hidePosition)
					{
						Util.setVisibility(holder.video_icon_image, View.VISIBLE);
					}else{
						Util.setVisibility(holder.video_icon_image, View.INVISIBLE);
					}
				} else if (arrBean.getFileType() == 1){
					Util.setVisibility(holder.video_icon_image, View.GONE);
				}
				holder.image.setImageBitmap(arrBean.getMediaBitmap());
			}
			// The listener captures the position and entry at bind time. Confirming removes that
			// index, and deleting a media entry also resets every media field, including
			// plusvideos, so a new clip can be attached and uploaded.
			holder.delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					String msg = "";
					if (arrBean.getFileType() == 2) {
						msg = "删除图片?";
					} else {
						msg = "删除附件?";
					}

					MMAlert.showAlert(mContext, null, msg, "提示", null, null, new MMAlert.OnDialogClick() {
						@Override
						public void onOkListener(String password) {
							removeView(position);
							if (arrBean.getFileType() != 2) {
								currentVideoType = -1;
								audioUrl  = "";
								videoUrl = "";
								videoList.clear();
								plusvideos = "";
							}
							CheckCurrentCount();
							gridViewAdapter.update();
						}

						@Override
						public void onCancelListener(EditText input) {}

						@Override
						public void onClickPreListener(EditText input) {}
					}, true);
				}
			});

			// Hidden cells use INVISIBLE rather than GONE, so the grid keeps their space.
			if (position != hidePosition) {
				Util.setVisibility(holder.image, View.VISIBLE);
				Util.setVisibility(holder.delete_image, View.VISIBLE);
			} else {
				Util.setVisibility(holder.image, View.INVISIBLE);
				Util.setVisibility(holder.delete_image, View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * hideView marks one index to be drawn empty and redraws; showHideView clears the mark
		 * with -1.
		 */
		public void hideView(int pos){
			hidePosition = pos;
			notifyDataSetChanged();
		}

		public void showHideView(){
			hidePosition = -1;
			notifyDataSetChanged();
		}

		/**
		 * pos is an index into uploadFilesList. Bimp.drr is only trimmed for image entries, by
		 * removing that image's path.
		 */
		public void removeView(int pos){
			// An index at or past the end of the list is ignored. Video (0) and audio (1) entries
			// leave Bimp.drr untouched.
			if(pos < UploadFilesBean.uploadFilesList.size())
			{
				UploadFilesBean bean = UploadFilesBean.uploadFilesList.get(pos);
				UploadFilesBean.uploadFilesList.remove(pos);
				if(!(bean.getFileType() == 1 || bean.getFileType() == 0)){
					if(Bimp.drr != null && Bimp.drr.size() > 0)
					{
						Bimp.drr.remove(bean.getImgDrr());
					}
				}
				notifyDataSetChanged();
			}
		}

		public void swapView(int draggedPos, int destPos){
			// The entry is copied to its target and the old copy removed. For example, [A,B,C]
			// dragged from 0 to 2 becomes [A,B,C,A] and then [B,C,A]. Dragged from 2 to 0, it
			// becomes [C,A,B,C] and then [C,A,B].
			if(draggedPos < destPos){
				UploadFilesBean.uploadFilesList.add(destPos+1, UploadFilesBean.uploadFilesList.get(draggedPos));
				// Bimp.drr is rebuilt below from the image entries, so it follows the grid order.
				UploadFilesBean.uploadFilesList.remove(draggedPos);
			}else if(draggedPos > destPos)
			{
				UploadFilesBean.uploadFilesList.add(destPos, UploadFilesBean.uploadFilesList.get(draggedPos));
				if(UploadFilesBean.uploadFilesList != null && UploadFilesBean.uploadFilesList.size() > 0)
				{
					UploadFilesBean.uploadFilesList.remove(draggedPos+1);
				}
			}
			if(Bimp.drr != null)
			{
				Bimp.drr.clear();
				for (UploadFilesBean item : UploadFilesBean.uploadFilesList) {
					if (item.getFileType() == 2) {
						Bimp.drr.add(item.getImgDrr());
					}
				}
			}
			// The dragged item's new cell stays hidden until showHideView.
			hidePosition = destPos;
			notifyDataSetChanged();
		}
		public void loading() {
			Message message = new Message();
			message.what = 1;
			picsHandler.sendMessage(message);
		}

		private class ViewHolder {
			public ImageView image;
			public ImageView delete_image;
			public ImageView video_icon_image;
		}

		Handler picsHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					gridViewAdapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Empties both shared stores. It is called on a confirmed back exit, on menu -2, after an
	 * attachment submit and in onDestroy, so attachments do not carry into the next editor.
	 */
	public void clearCurrentPics() {
		Bimp.clearContainer();
		UploadFilesBean.uploadFilesList.clear();
	}

	/**
	 * Writes one bitmap to a timestamped JPEG in the background, and updates attachment state on
	 * the main thread in onPostExecute, according to savaType.
	 */
	protected class MySavePic extends AsyncTask<Bitmap, String, String> {
		String filepath2;
		Bitmap bm = null;
		@Override
		protected String doInBackground(Bitmap... params) {
			bm = params[0];
			// The file name has one-second resolution, so two saves within the same second use the
			// same path.
			filepath2 = fileDir
					+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
					.format(new Date()) + ".jpg";
			File file = new File(filepath2);// 将要保存图片的路径
			try {
				FileOutputStream bos = new FileOutputStream(file.getPath());
				if (TextUtils.equals(savaType, "video")) {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				} else {
					bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				}
				bos.flush();
				bos.close();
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
				// The path goes into Bimp.drr before the grid entry is added, so the recount in
				// checkImageListCount already includes the new image.
				Bimp.drr.add(filepath2);
				checkImageListCount();
				UploadFilesBean.uploadFilesList.add(new UploadFilesBean(2,filepath2));
				gridViewAdapter.update();
			}

		}
	}

	public String getString(String s) {
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return null;
	}

	@Override
	protected void onRestart() {
		// Recreates the adapter only if it is missing, then refreshes, so the grid redraws from
		// the shared list after the screen comes back.
		if(gridViewAdapter==null){
			gridViewAdapter = new GridViewAdapter(mContext);
		}
		gridViewAdapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared attachment stores before the base class tears down.
		clearCurrentPics();
		super.onDestroy();
	}
}
