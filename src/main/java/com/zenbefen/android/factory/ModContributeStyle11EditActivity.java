/*
 * Lets a user compose a contribution and post it as one multipart upload. A contribution holds
 * text, up to nine photos, a single video or audio clip, an optional location and a chosen topic.
 * onCreate binds the views and asks the server which attachment buttons to show. It then looks up
 * the location, may show a protocol dialog, and loads the topic list, whose first entry becomes
 * the default. Photo paths live in the static Bimp.drr list and the media thumbnail in videoList;
 * GridViewAdapter draws the photos first and the media slot right after them. Upload callbacks
 * report back only through the Handler, which drives progress and toasts and closes the screen on
 * success.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Contribute11RecordImageView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The draft is held partly in this activity's fields and partly in the static Bimp.drr and
 * CameraConfig containers, which clearCurrentPics empties when the screen finishes.
 */
public class ModContributeStyle11EditActivity extends BaseSimpleActivity{
	private int currentVideoType = -1;//none ; 0video ; 1audio -1表示无音视频 0视频 1音频

	/**
	 * Shows the attached photos followed by the media slot; its cells come from GridViewAdapter.
	 */
	private NoScrollGridView noScrollgridview;
	protected File dir;
	/**
	 * Set only after a location lookup returns a non-empty address; while true, tapping the
	 * location row offers removal instead of a new lookup.
	 */
	protected boolean location_is_add = false;
	/**
	 * Sent as baidu_latitude, baidu_longitude and addr with the upload; they stay empty without a
	 * lookup and become "0.0" when a lookup succeeds without global coordinates.
	 */
	protected String latitude = "";
	protected String longitude = "";
	protected String addre = "";
	protected String fileDir;
	/**
	 * Local paths of the video or audio attachment; the video and record buttons refuse new media
	 * while either is non-empty, and deleting the media slot clears both.
	 */
	private String videoUrl = "";
	private String audioUrl = "";
	/**
	 * Compared with "1" in onSubmitAction: "1" uploads at once, and any other value first opens
	 * the phone-number dialog.
	 */
	private String isNeedPhoneNum;
	/**
	 * True while an upload is in flight; the add, delete, topic and submit handlers check it and
	 * show a toast instead of acting.
	 */
	protected boolean isUploading = false;
	/**
	 * Last upload progress percent, reset to 0 each time upLoadData starts.
	 */
	private int currentCount = 0;
	/**
	 * Index of the highlighted topic in tagList, -1 until topics load.
	 */
	private int city_cur_position = -1;
	/**
	 * Whether the topic grid is expanded; the title row toggles it.
	 */
	private boolean isSelect = false;

	private RelativeLayout contribute_send_title_layout;
	private ImageView send_arrow;
	private TextView contribute_send_title;
	private EditText contribute_edit_content;
	private LinearLayout contribute_detail_location_layout;
	private ProgressBar contribute_send_location_loading_progress;
	private TextView contribute_detail_location;
	private ImageView contribute_edit_camera_img;
	private ImageView contribute_edit_video_img;
	private Contribute11RecordImageView contribute_edit_record_btn;
	private TextView contribute_send_commit_but;
	private NoScrollGridView choose_plate_grid;

	/**
	 * Media thumbnails; the grid draws only index 0, in the cell right after the last photo.
	 */
	private ArrayList<Bitmap> videoList = new ArrayList<>();
	private UploadActionUtil uploadUtil;
	/**
	 * Commit button color from module config, used once the content is non-blank; blank content
	 * keeps the button grey.
	 */
	private int btColor;
	private GridViewAdapter gridViewAdapter;
	private SelectAdapter selectAdapter;
	/**
	 * Side of a grid cell in pixels: a quarter of the screen width after a 60dp margin. For
	 * example, with a 1080-pixel screen and 60dp giving 180 pixels, (1080 - 180) / 4 = 225.
	 */
	private int picWidth;

	/**
	 * destroy_2 runs from both onPause and onDestroy; this flag makes the shared containers clear
	 * only once.
	 */
	private boolean isDestroyed = false;
	private ArrayList<ContributeTagBean> tagList;

	/**
	 * Handler message codes; progress uses the literal 0x02 both here and in the progress
	 * listener.
	 */
	private static final int contribute = 0x00;
	private static final int upload_fail = 0x01;
	private static final int upload_error = 0x03;

	/**
	 * Holds null, "", "play", "playing" or "pause"; playAudio cycles it and the completion
	 * receiver resets it to "".
	 */
	private String play;// 音频播放状态
	private PlayCompletionBroadCastReceiver playreceiver;

	/**
	 * Topic id sent as sort_id; onSubmitAction refuses to send while it is empty, and
	 * initGridSelect fills it as soon as topics load.
	 */
	private String sortId;
	/**
	 * Minimum content length for the selected topic, taken from its word_num; it stays 0 until a
	 * topic loads.
	 */
	private int wordNum;
	private String defaultHint = "";
	private boolean showAudioButton;

	/**
	 * Listens for the "<package name>.complete" broadcast that marks the end of audio playback. On
	 * API 33 and later it is registered as not exported, so broadcasts from other apps do not
	 * reach it. It is registered in onCreate and unregistered in onDestroy.
	 */
	private void initReceiver() {
		playreceiver = new PlayCompletionBroadCastReceiver();
		IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(playreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(playreceiver, filter);
		}
	}

	/**
	 * Network callbacks post here so that toasts, progress and finish() run on the thread that
	 * created this Handler. contribute means success, with an optional credit string in obj;
	 * upload_fail is a generic failure; 0x02 carries a progress percent in arg1; upload_error is a
	 * failure with its message text in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case contribute:
					showToast(R.string.upload_success, 102);
					actionBar.hideProgress();
					// obj is null when success came from a plain "msg" response, and then no
					// credit animation plays.
					if(msg.obj != null)
					upLoadSuccessCallBack((String)msg.obj, "");
					isUploading = false;
					// Tells listeners registered under this module's sign to refresh their list
					// before the screen closes.
					EventUtil.getInstance().post(ModContributeStyle11EditActivity.this.sign, "refrshList", "success");
					finish();
					break;
				case upload_fail:
					showToast(R.string.upload_fail, 101);
					actionBar.hideProgress(false);
					isUploading = false;
					break;
				case 0x02:
					// The percent arrives from progressResponse in upLoadData.
					currentCount = msg.arg1;
					actionBar.setProgress(currentCount);

					break;
				case upload_error:
					if (msg.obj != null) {
						showToast((String)msg.obj, 100);
					}
					actionBar.hideProgress(false);
					isUploading = false;
					break;
			}
		}

		;
	};


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A video recorded elsewhere comes back through the static CameraConfig.video_url when
		// this activity receives a new intent.
		videoUrl = CameraConfig.video_url;
		if(!TextUtils.isEmpty(videoUrl)){
			// The thumbnail is built 200 ms later: a MINI_KIND frame cut to 200x200, recycling the
			// larger source bitmap.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 获取视频缩略图
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
					// 生成缩略图
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					// A video with no usable frame adds no thumbnail, but the grid is still
					// refreshed.
					if (bitmap != null) {
						videoList.add(bitmap);
					}
					gridViewAdapter.update();
				}
			}, 200);
		}
	}

	/**
	 * Order matters: initParams reads the protocol flags that getProtocolContent needs, and
	 * assignViews must bind the views before initViews, setListener and onGetLocation touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contribute_style11_edit_layout);
		initActionBarProgressBar();
		initParams();
		EventUtil.getInstance().register(this);
		assignViews();
		initViews();
		setListener();
		onGetLocation();
		getProtocolContent();
		initReceiver();
		getTagFromNet();
	}

	/**
	 * The title is the module's name and falls back to the string resource when module_data is
	 * null or the name is empty.
	 */
	protected void initActionBar() {
		super.initActionBar();
		String barTitle;
		if(module_data == null){
			barTitle = ResourceUtils.getString(R.string.edit2_actionname);
		}else{
			barTitle = module_data.get("name");
		}
		actionBar.setTitle(TextUtils.isEmpty(barTitle) ? ResourceUtils.getString(R.string.edit2_actionname) : barTitle);
	}

	private void initViews() {
		uploadUtil = new UploadActionUtil(this);
		// See the worked example at the picWidth field; the same value sizes every grid cell.
		picWidth = (Variable.WIDTH - Util.dip2px(60)) / 4;

		btColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2c2b32");
		// Starts grey because the content box starts empty; the text watcher recolors it later.
		contribute_send_commit_but.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#999999"), Util.toDip(5f)));
		isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isNeedPhoneNum, "");
		// The storage directory is created if missing; assignViews repeats this for the recording
		// path.
		this.fileDir = StorageUtils.getPath(mContext);
		File file = new File(this.fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		noScrollgridview.setSelector(new ColorDrawable(0));

		// Defaults to "1", so the record button shows unless config turns it off;
		// getUserContributeRight may still hide it.
		showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioButton", "1"));
		defaultHint = ConfigureUtils.getMultiValue(module_data, "attrs/defaultHint", "");

		if(showAudioButton){
			contribute_edit_record_btn.setVisibility(View.VISIBLE);
		}

		if(contribute_edit_content != null && !TextUtils.isEmpty(defaultHint)){
			contribute_edit_content.setHint(defaultHint);
		}

		getUserContributeRight();
	}

	/**
	 * The server decides which attachment buttons show. An empty response first shows all three;
	 * the JSON parse that follows then throws and is caught, so they stay shown. A network error
	 * also shows all three. Otherwise each of send_video, send_img and send_audio is converted by
	 * ConvertUtils.toBoolean and shows or hides its own button.
	 */
	private void getUserContributeRight() {
		String uri = ConfigureUtils.getUrl(api_data, "contribute_getUserRight");
		mDataRequestUtil.request(uri, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(Util.isEmpty(response)){
					Util.setVisibility(contribute_edit_video_img, View.VISIBLE);
					Util.setVisibility(contribute_edit_camera_img, View.VISIBLE);
					Util.setVisibility(contribute_edit_record_btn, View.VISIBLE);
				}
				try{
					JSONObject jsonObject = new JSONObject(response);
					boolean send_video = ConvertUtils.toBoolean(jsonObject.optString("send_video"));
					boolean send_image = ConvertUtils.toBoolean(jsonObject.optString("send_img"));
					boolean send_audio = ConvertUtils.toBoolean(jsonObject.optString("send_audio"));

					if(send_video){
						Util.setVisibility(contribute_edit_video_img, View.VISIBLE);
					}else{
						Util.setVisibility(contribute_edit_video_img, View.GONE);
					}
					if(send_image){
						Util.setVisibility(contribute_edit_camera_img, View.VISIBLE);
					}else{
						Util.setVisibility(contribute_edit_camera_img, View.GONE);
					}
					if(send_audio){
						Util.setVisibility(contribute_edit_record_btn, View.VISIBLE);
					}else{
						Util.setVisibility(contribute_edit_record_btn, View.GONE);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				Util.setVisibility(contribute_edit_video_img, View.VISIBLE);
				Util.setVisibility(contribute_edit_camera_img, View.VISIBLE);
				Util.setVisibility(contribute_edit_record_btn, View.VISIBLE);
			}
		});
	}

	/**
	 * The first resume creates and binds the adapter. Later resumes redraw after 300 ms, so
	 * entries added while away, such as an audio result from onActivityResult, appear.
	 */
	protected void onResume() {
		super.onResume();
		if (gridViewAdapter == null) {
			gridViewAdapter = new GridViewAdapter();
			noScrollgridview.setAdapter(gridViewAdapter);
		}
		else{
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					gridViewAdapter.notifyDataSetChanged();
				}
			}, 300);
		}
	}

	/**
	 * Clears the shared draft containers as soon as the screen is finishing, without waiting for
	 * onDestroy.
	 */
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			destroy_2();
		}
	}


	private void destroy_2() {
		if(isDestroyed){
			return;
		}
		clearCurrentPics();
		isDestroyed = true;
	}

	/**
	 * destroy_2 is a no-op if onPause already ran it; nulling the receiver keeps it from being
	 * unregistered twice.
	 */
	protected void onDestroy() {
		destroy_2();
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
		if(playreceiver != null){
			mContext.unregisterReceiver(playreceiver);
			playreceiver = null;
		}
	}

	/**
	 * isNoFirst comes from the preference "showContributeProtocolTip", the same key string passed
	 * to the protocol dialog in showContributeProtocolTip.
	 */
	private void initParams() {

		showReportingProtocol = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showReportingProtocol", "0"), false);
		admissionProtocolTitle = ConfigureUtils.getMultiValue(module_data, "attrs/ContributeProtocolTitle", "");
		isNoFirst = ConvertUtils.toBoolean(mSharedPreferenceService.get("showContributeProtocolTip", ""));
		LogUtil.d(getClass().getName() + "----" + showReportingProtocol);
		LogUtil.d(getClass().getName() + "----" + admissionProtocolTitle);
		LogUtil.d(getClass().getName() + "----" + isNoFirst);
	}

	private String admissionProtocolContent;
	private String admissionProtocolTitle;

	private boolean showReportingProtocol;
	private boolean isNoFirst;

	/**
	 * Fetches the protocol only when it is enabled and not yet marked as seen. A response that
	 * fails ValidateHelper shows no dialog at all, while a network error shows the dialog with the
	 * bundled protocol text.
	 */
	private void getProtocolContent() {
		if (showReportingProtocol && !isNoFirst) {

			String uri = ConfigureUtils.getUrl(api_data, "contribute_xieyi");
			LogUtil.d(getClass().getName() + "----" + uri);
			mDataRequestUtil.request(uri, new HGLNet.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					LogUtil.d(getClass().getName() + "   response----" + response);
					if (!ValidateHelper.isValidData(mContext, response)) {
						return;
					}
					showContributeProtocolTip(response);
				}
			}, new HGLNet.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					showContributeProtocolTip("");
				}
			});
		}
	}

	/**
	 * An empty response selects the bundled protocol string; otherwise the content is parsed from
	 * the response. Declining the dialog closes this screen.
	 */
	private void showContributeProtocolTip(String response) {
		if (TextUtils.isEmpty(response)) {
			admissionProtocolContent = getResources().getString(R.string.contributeprotocol);
		} else {
			admissionProtocolContent = ContributeJsonUtil.getProtocolContent(response);
		}
		String url = ConfigureUtils.getUrl(api_data, "contribute_protocol_all");
		LogUtil.d(getClass().getName() + "----" + url);
		DialogUtil.showAdmissionProtocolTipDialog(mContext, false, "showContributeProtocolTip", true, new DialogUtil.OnDialogClickListener() {
			@Override
			public void onClick() {
			}
		}, new DialogUtil.OnDialogCancleListener() {
			@Override
			public void cancel() {
				finish();
			}
		}, admissionProtocolTitle, admissionProtocolContent, mSharedPreferenceService, url, sign);
	}

	/**
	 * Every view used later is bound here; the commit button's id is contribute_style2_commit_bt.
	 */
	private void assignViews() {
		contribute_send_title_layout = (RelativeLayout) findViewById(R.id.contribute_send_title_layout);
		send_arrow = (ImageView) findViewById(R.id.send_arrow);
		contribute_send_title = (TextView) findViewById(R.id.contribute_send_title);
		contribute_edit_content = (EditText) findViewById(R.id.contribute_edit_content);
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		contribute_detail_location_layout = (LinearLayout) findViewById(R.id.contribute_detail_location_layout);
		contribute_send_location_loading_progress = (ProgressBar) findViewById(R.id.contribute_send_location_loading_progress);
		contribute_detail_location = (TextView) findViewById(R.id.contribute_detail_location);
		contribute_edit_camera_img = (ImageView) findViewById(R.id.contribute_edit_camera_img);
		contribute_edit_video_img = (ImageView) findViewById(R.id.contribute_edit_video_img);
		contribute_edit_record_btn = (Contribute11RecordImageView) findViewById(R.id.contribute_edit_record_btn);
		contribute_send_commit_but = (TextView) findViewById(R.id.contribute_style2_commit_bt);
		choose_plate_grid = (NoScrollGridView) findViewById(R.id.choose_plate_grid);

		dir = new File(StorageUtils.getPath(mContext));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (dir != null) {
			// The recording file name is fixed once here from the current milliseconds, as
			// <storage dir>/<millis>.amr.
			contribute_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
		}
		contribute_edit_record_btn.setRecordType(3);
	}

	/**
	 * Wires every user action; each handler that adds, removes or sends content first checks
	 * isUploading.
	 */
	private void setListener() {
		// 添加图片
		contribute_edit_camera_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				if (isUploading) {
					showToast("正在上传", 0);
					return;
				}
				// At most nine photos: the shared list is checked before the picker opens, so a
				// tenth tap shows the limit toast.
				if (Bimp.drr != null && Bimp.drr.size() >= 9) {
					showToast("为保证上传效率，每次提交仅限9张图片", 0);
					return;
				}
				// After the camera permission is granted, UploadActionUtil builds the picker
				// intent and request code; the result returns through onActivityResult.
				requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
						uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
							@Override
							public void onUploadAction(String path, Intent intent, int requestCode, Boolean isOpration) {
								startActivityForResult(intent, requestCode);
							}
						}, false);
					}

					@Override
					public void permissionsDenied() {

					}
				});
			}

		});
		// 定位
		contribute_detail_location_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				onGetLocation();
			}
		});
		// 拍摄视频
		contribute_edit_video_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				if (isUploading) {
					showToast("正在上传", 0);
					return;
				}
				// Only one streaming attachment: video capture starts only when neither a video
				// nor an audio path is set.
				if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
					requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
						@Override
						public void permissionsGranted() {
							loadVideo();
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

		// 录制语音完毕回调
		contribute_edit_record_btn.setOnFinishedRecordListener(new Contribute11RecordImageView.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath) {
				// A finished recording becomes the media attachment: its path is stored, a
				// placeholder audio image fills the slot, and the type switches to 1.
				audioUrl = audioPath;
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.modcontributestyle11_add_grid_audio_empty_2x);
				currentVideoType = 1;
				videoList.add(bitmap);
				gridViewAdapter.update();
			}
		});
		// Returns true only when no video or audio is attached yet; otherwise a toast explains the
		// one-media limit and the long press is not handled.
		contribute_edit_record_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (isUploading) {
					showToast(getResources().getString(R.string.comment_reply_uploading), 0);
					return false;
				}

				if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
					return true;
				} else {
					showToast(getResources().getString(R.string.comment_reply_tip), 0);
					return false;
				}
			}
		});
		// Returning true consumes the touch, so the long press never fires. This happens when
		// audio permission is missing (it is requested here, and a grant makes the button
		// long-clickable), during an upload, or when media is already attached. Returning false
		// lets the button handle the press normally.
		contribute_edit_record_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (!PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
					requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
						@Override
						public void permissionsGranted() {
							contribute_edit_record_btn.setLongClickable(true);
						}

						@Override
						public void permissionsDenied() {
							showToast(ResourceUtils.getString(R.string.permission_camera_audio));
						}
					});
					return true;
				}
				if (isUploading) {
					showToast(getResources().getString(R.string.comment_reply_uploading), 0);
					return true;
				}

				if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
					return false;
				} else {
					showToast(getResources().getString(R.string.comment_reply_tip), 0);
					return true;
				}
			}
		});
		contribute_send_commit_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);

				onSubmitAction();
			}
		});

		// Toggles the topic grid. Collapsing always resets the arrow; expanding hides the keyboard
		// and turns the arrow up only once topics have loaded.
		contribute_send_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);

				if (isUploading) {
					showToast("正在上传", 0);
					return;
				}
				if (isSelect) {
					isSelect = false;
					Util.setVisibility(choose_plate_grid, View.GONE);
					ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.modcontributestyle11_send_arrow_down);
					return;
				} else {
					Util.setVisibility(choose_plate_grid, View.VISIBLE);
					isSelect = true;
					if (tagList != null && tagList.size() > 0) {
						Util.hideSoftInput(contribute_edit_content);
						if (selectAdapter == null) {
							selectAdapter.setSelectedItem(city_cur_position);
						}
						ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.modcontributestyle11_send_arrow_up);
					}
				}
			}
		});
		// Only recolors the commit button; onSubmitAction runs its own content checks.
		contribute_edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Whitespace-only text counts as blank here; for example "   " trims to "" and
				// keeps the button grey.
				if(editable.length() == 0 || editable.toString().trim().equals("")){
					contribute_send_commit_but.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#999999"), Util.toDip(5f)));
				}else{
					contribute_send_commit_but.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(btColor, Util.toDip(5f)));
				}
			}
		});
	}

	/**
	 * Acts as a toggle. With a location attached, a confirm dialog offers to clear the coordinates
	 * and address; otherwise, if online, a new lookup starts. Success reads the app-wide
	 * Variable.LAT, LNG and LOCATION_ADDRESS rather than the BDLocation argument.
	 */
	private void onGetLocation() {
		if (location_is_add) {
			MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {
				@Override
				public void onOkListener(String url) {
					latitude = "";
					longitude = "";
					addre = "";
					contribute_detail_location.setText("显示位置");
					location_is_add = false;
				}

				@Override
				public void onCancelListener(EditText editText) {

				}

				@Override
				public void onClickPreListener(EditText editText) {

				}
			}, true);
		} else {
			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), 0);
				return;
			}
			LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
				@Override
				public void onReceiveLocationFail() {
					contribute_send_location_loading_progress.setVisibility(View.GONE);
					contribute_detail_location.setText("显示位置");
				}

				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					contribute_send_location_loading_progress.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
						latitude = Variable.LAT;
						longitude = Variable.LNG;
						addre = Variable.LOCATION_ADDRESS;
						if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
							contribute_detail_location.setText(Variable.LOCATION_ADDRESS);
							location_is_add = true;
						}
					} else {
						// Without global coordinates, the upload carries "0.0" for both, and
						// location_is_add stays false.
						latitude = "0.0";
						longitude = "0.0";
					}
				}
			});

		}
	}



	/**
	 * Checks run in order: not uploading, topic chosen, content non-empty, length at least
	 * wordNum; any failure returns before anything is sent. For example, with wordNum 10 a
	 * 7-character text shows the minimum-length toast.
	 */
	private void onSubmitAction() {

		if (isUploading) {
			showToast("正在上传", 0);
			return;
		}

		if(TextUtils.isEmpty(sortId)){
			showToast("请选择报料主题", 0);
			return;
		}

		// This check uses the untrimmed text and returns without any message.
		if(TextUtils.isEmpty(contribute_edit_content.getText().toString())){
			return;
		}

		if(contribute_edit_content.getText().toString().length() < wordNum){
			showToast("该栏目所发布的最少字数为" + wordNum, 0);
			return;
		}

		if (!TextUtils.equals(isNeedPhoneNum, "1")) {
			showDialog();
		} else {
			// On this path isUploading is set before the upload starts; on the dialog path it is
			// set only after a valid number is entered.
			isUploading = true;
			Util.hideSoftInput(contribute_edit_content);

			upLoadData();
		}
	}

	/**
	 * Asks for a phone number before uploading; OK proceeds only if isMobileNO accepts the input.
	 * A valid number goes into tel for the upload and is also saved in preferences under the key
	 * held by Variable.SETTING_USER_ID, when that key is non-empty. When the dialog opens, it
	 * pre-fills Variable.SETTING_USER_MOBILE, or else the number saved under that key.
	 */
	protected void showDialog() {
		// 获取输入手机号
		Bitmap bitmap = ImageUtils.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x);
		MMAlert.showInputDialog(mContext, bitmap, "请输入手机号码", 0, new MMAlert.OnDialogClick() {
			@Override
			public void onOkListener(String url) {
				tel = url;
				if (isMobileNO(tel)) {

					if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
						mSharedPreferenceService.put(Variable.SETTING_USER_ID, tel);
					}

					Util.hideSoftInput(contribute_edit_content);

					upLoadData();
					isUploading = true;
				} else {
					showToast("请输入正确的电话号码", 0);
				}
			}

			@Override
			public void onCancelListener(EditText editText) {
				Util.hideSoftInput(editText);
			}

			@Override
			public void onClickPreListener(EditText editText) {
				if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
					editText.setText(Variable.SETTING_USER_MOBILE);
					editText.setSelection(Variable.SETTING_USER_MOBILE.length());
				} else if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
					String uid = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
					if (!TextUtils.isEmpty(uid)) {
						editText.setText(uid);
						editText.setSelection(uid.length());
					}
				}
			}
		});
	}

	/**
	 * Sent as "tel"; when the phone dialog was skipped it stays null and is sent as "".
	 */
	private String tel;

	/**
	 * Null or empty input fails before CheckUtil.checkPHONE is consulted.
	 */
	protected boolean isMobileNO(String mobileNos) {
		if (TextUtils.isEmpty(mobileNos)) {
			return false;
		}
		return CheckUtil.checkPHONE(mobileNos);
	}

	/**
	 * Empties the static photo list and camera container and hides the keyboard; destroy_2 calls
	 * it only once.
	 */
	public void clearCurrentPics() {
		Bimp.clearContainer();
		CameraConfig.cleanContainer();
		Util.hideSoftInput(contribute_edit_content);
	}

	/**
	 * Builds the multipart map: files as File values, text fields as strings. Photos keep their
	 * list index, so an empty path at index 1 leaves only the keys photos[0] and photos[2]. Video
	 * and audio share the key "videofile", and the audio entry is put later, so audio wins if both
	 * paths are set.
	 */
	private void upLoadData() {
		currentCount = 0;
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(videoUrl)) {
			map.put("videofile", new File(videoUrl));
		}
		int l = Bimp.drr.size();
		for (int i = 0; i < l; i++) {
			String url = Bimp.drr.get(i);
			if(!TextUtils.isEmpty(url)){
				map.put("photos[" + i + "]", new File(url));
			}
		}
		if (!TextUtils.isEmpty(audioUrl)) {
			map.put("videofile", new File(audioUrl));
		}
		String uri = ConfigureUtils.getUrl(api_data, "contribute");
		
		map.put("content", contribute_edit_content.getText().toString().trim());
		// sort_id falls back to "0", though onSubmitAction already refuses to send without a
		// topic.
		map.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
		map.put("tel", TextUtils.isEmpty(tel) ? "" : tel);
		map.put("baidu_latitude", latitude);
		map.put("baidu_longitude", longitude);
		map.put("addr", addre);
		// There are three response shapes. A JSON array, detected by "[{", succeeds when its first
		// object's msg equals the success text or its id is non-empty. An object with ErrorCode or
		// ErrorText fails with ErrorText shown in preference to ErrorCode. An object with msg
		// succeeds only on the exact success text. Anything else, or a JSON exception, becomes
		// upload_error with the generic failure text.
		mDataRequestUtil.postWithProgress(uri, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					String copywriting_credit = "";
					if (!Util.isEmpty(response) && response.contains("[{")) {
						JSONArray array = new JSONArray(response);
						JSONObject jsonObject = array.getJSONObject(0);
						String content_id = JsonUtil.parseJsonBykey(jsonObject, "id");
						String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
						copywriting_credit = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
						if (msg.equals("提交成功")) {
							Message message = new Message();
							message.obj = copywriting_credit;
							message.what = contribute;
							handler.sendMessage(message);

						} else if (!Util.isEmpty(content_id)) {
							Message message = new Message();
							message.obj = copywriting_credit;
							message.what = contribute;
							handler.sendMessage(message);
						} else {
							Message msg2 = new Message();
							msg2.obj = getString(R.string.upload_fail);
							msg2.what = upload_error;
							handler.sendMessage(msg2);
						}
					} else if (!Util.isEmpty(response) && (response.contains("ErrorCode") || response.contains("ErrorText"))) {
						JSONObject jsonObject = new JSONObject(response);
						String ErrorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
						String ErrorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
						Message msg = new Message();
						if (!Util.isEmpty(ErrorText)) {
							msg.obj = ErrorText;
						} else if (!Util.isEmpty(ErrorCode)) {
							msg.obj = ErrorCode;
						} else {
							msg.obj = getString(R.string.upload_fail);
						}
						msg.what = upload_error;
						handler.sendMessage(msg);
						// The raw error response is also handed to
						// AuthenticationUtil.goAuthentication after the error message is queued.
						AuthenticationUtil.goAuthentication(mContext, response);
					} else if (!Util.isEmpty(response) && response.contains("msg")) {
						JSONObject jsonObject = new JSONObject(response);
						String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
						if (msg.equals("提交成功")) {
							// This sends an empty message, so obj is null and no credit animation
							// plays.
							handler.sendEmptyMessage(contribute);
						} else {
							Message msg2 = new Message();
							msg2.obj = getString(R.string.upload_fail);
							msg2.what = upload_error;
							handler.sendMessage(msg2);
						}
					} else {
						Message msg = new Message();
						msg.obj = getString(R.string.upload_fail);
						msg.what = upload_error;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = getString(R.string.upload_fail);
					msg.what = upload_error;
					handler.sendMessage(msg);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				Message msg = new Message();
				msg.obj = getString(R.string.upload_fail);
				msg.what = upload_error;
				handler.sendMessage(msg);
			}
		}, new HGLNet.ProgressResponseListener() {
			@Override
			public void progressResponse(int percent) {
				// The percent is forwarded in arg1 to the Handler, which passes it to the action
				// bar.
				Message message = new Message();
				message.what = 0x02;
				message.arg1 = percent;//获取百分比进度
				handler.sendMessage(message);
			}
		}, map);

	}

	/**
	 * Shows the credit animation only when the credit is non-empty and neither "false" nor "0";
	 * for example "5" shows it and "0" does not.
	 */
	protected void upLoadSuccessCallBack(String copywriting_credit, String data) {
		if (!Util.isEmpty(copywriting_credit) && !TextUtils.equals("false", copywriting_credit) && !TextUtils.equals("0", copywriting_credit)) {
			ShareCallBack.showScoreAnimofCenterText(mContext, copywriting_credit, "", 0, true);
		}

	}

	/**
	 * Opens the video picker; the saved path comes back through onSaveVideoResult in
	 * onActivityResult.
	 */
	public void loadVideo() {
		uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
			@Override
			public void onUploadAction(String path, Intent intent, int requestCode, Boolean isOpration) {
				startActivityForResult(intent, requestCode);
			}
		});
	}

	/**
	 * Caches the raw topic response in fdb under the request uri before parsing it. An empty list
	 * or a parse failure skips initGridSelect, so sortId stays empty and onSubmitAction keeps
	 * refusing to send. On error, the toast depends on whether the device is still connected.
	 */
	private void getTagFromNet() {
		final String uri =  ConfigureUtils.getUrl(api_data, "contribute_sort");
		mDataRequestUtil.request(uri, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					//更新缓存
					Util.save(fdb, DBAppBean.class, response, uri);
					try {
						 tagList= ContributeJsonUtil.getSubmitTag(response);
						if(tagList==null||tagList.size()<=0){
							return;
						}
						initGridSelect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				} else {
					showToast(R.string.no_connection, 100);
				}
			}
		});
	}

	/**
	 * Binds the topics and preselects the first: its id, name and word_num become sortId, the
	 * title text and wordNum, and position 0 is highlighted. Tapping another topic makes the same
	 * three assignments for that item.
	 */
	private void initGridSelect() {
		selectAdapter = new SelectAdapter(tagList);
		choose_plate_grid.setAdapter(selectAdapter);
		choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (selectAdapter == null) {
					return;
				}
				selectAdapter.setSelectedItem(pos);
				city_cur_position = pos;
				ContributeTagBean ctiBean = (ContributeTagBean) selectAdapter.getItem(pos);
				if (ctiBean != null) {
					sortId = ctiBean.getDataId();
					contribute_send_title.setText(ctiBean.getName());
					// word_num is parsed with ConvertUtils.toInt and becomes the minimum content
					// length checked on submit.
					wordNum = ConvertUtils.toInt(ctiBean.getWord_num());
				}
			}
		});
		if (tagList.get(0) != null) {
			sortId = tagList.get(0).getDataId();
			contribute_send_title.setText(tagList.get(0).getName());
			wordNum = ConvertUtils.toInt(tagList.get(0).getWord_num());
			if (selectAdapter == null) {
				return;
			}
			selectAdapter.setSelectedItem(0);
			city_cur_position = 0;
		}
	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave the grid unchanged.
		if (RESULT_OK == resultCode) {
			// UploadActionUtil decodes the result for this request code and calls back one method
			// per attachment type.
			uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
				@Override
				public void onSaveVideoResult(String path, Bitmap optionBitmap, Boolean isCutResult) {
					// A picked or recorded video becomes the media attachment with type 0; its
					// thumbnail is added only when one was produced.
					videoUrl = path;
					if (optionBitmap != null) {
						videoList.add(optionBitmap);
					}
					currentVideoType = 0;
					gridViewAdapter.update();
				}

				@Override
				public void onSaveRecordResult(String path, Bitmap optionBitmap) {
					// The audio placeholder is added without an update call; the delayed refresh
					// in onResume draws it.
					audioUrl = path;
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
					currentVideoType = 1;
					videoList.add(bitmap);
				}

				@Override
				public void onSaveImageResult(String path, Bitmap optionBitmap, Boolean isCutResult) {
					// Crop results are skipped; only the plain pick adds its path to the shared
					// photo list.
					if (!isCutResult) {
						Bimp.drr.add(path);
						gridViewAdapter.update();
					}
				}
			});
		}

	}


	/**
	 * 播放音频
	 */
	private void playAudio(ImageView play_voice){
		// Cycles the state: null or empty goes to "play", "play" or "playing" goes to "pause", and
		// "pause" goes to "playing". The icon shows pause while playing and play while paused.
		// Each call sends the new state and audioUrl to AudioService.
		if (("pause").equals(this.play)) {
			this.play = "playing";
			ThemeUtil.setImageResource(mContext, play_voice, R.drawable.modcontributestyle11_grid_audio_pause);
		} else if (("play").equals(this.play) || ("playing").equals(this.play)) {
			this.play = "pause";
			ThemeUtil.setImageResource(mContext, play_voice, R.drawable.modcontributestyle11_grid_audio_play);
		} else {
			this.play = "play";
			ThemeUtil.setImageResource(mContext, play_voice, R.drawable.modcontributestyle11_grid_audio_pause);
		}

		Intent intent = new Intent(mContext, AudioService.class);
		intent.putExtra("state", this.play);
		intent.putExtra("url", this.audioUrl);
		mContext.startService(intent);
	}

	/**
	 * Positions 0 to Bimp.drr.size()-1 are photos, and position Bimp.drr.size() is the media slot
	 * drawn from videoList.get(0). getItem returns null, so the click handlers work from positions
	 * only.
	 */
	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Bimp.drr.size() + videoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Posts the refresh through Util.getHandler instead of notifying directly.
		 */
		public void update() {
			Util.getHandler(mContext).post(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View view = v;
			final ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.contribute_style11_edit_pic_grid_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.contribute_style11_img);
				holder.imgDel = (ImageView) view.findViewById(R.id.contribute_style11_img_del);
				holder.imgTag = (ImageView) view.findViewById(R.id.contribute_style11_img_tag);
				holder.img_layout = (RelativeLayout) view.findViewById(R.id.contribute_style11_img_layout);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if(holder.img_layout.getLayoutParams() != null){
				holder.image.getLayoutParams().width = picWidth;
				holder.image.getLayoutParams().height = picWidth;
			}
			// The image ends up picWidth minus a 5-unit toDip margin; for example 225 - 15 = 210
			// if toDip(5) gives 15.
			if(holder.image.getLayoutParams() != null){
				holder.image.getLayoutParams().width = picWidth - Util.toDip(5);
				holder.image.getLayoutParams().height = picWidth - Util.toDip(5);
			}
			holder.imgDel.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.VISIBLE);
			// The media slot shows the video or audio icon over its thumbnail, chosen by
			// currentVideoType 0 or 1.
			if (position == Bimp.drr.size()) {
				holder.imgTag.setVisibility(View.VISIBLE);
				if(currentVideoType == 0){
					ThemeUtil.setImageResource(mContext, holder.imgTag, R.drawable.modcontributestyle11_grid_video);
				}else if(currentVideoType == 1){
					ThemeUtil.setImageResource(mContext, holder.imgTag, R.drawable.modcontributestyle11_grid_audio_play);
				}
				holder.image.setImageBitmap(videoList.get(0));
			} else {
				holder.imgTag.setVisibility(View.GONE);
				ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
			}

			// In the media slot, delete removes the thumbnail, resets the type and both paths,
			// empties CameraConfig and stops playback if a play state exists. In a photo cell,
			// delete removes that path from the shared list. For example, with 3 photos, position
			// 3 is the media slot and removes videoList index 0.
			holder.imgDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AutoTrackerAgent.onViewClick(view);
					if (isUploading) {
						showToast("正在上传", 0);
						return;
					}
					if (videoList != null && position >= Bimp.drr.size()) {
						videoList.remove(position - Bimp.drr.size());
						currentVideoType = -1;
						audioUrl = "";
						videoUrl = "";
						gridViewAdapter.update();
						CameraConfig.cleanContainer();
						if (!TextUtils.isEmpty(play)) {
							Intent intent = new Intent(mContext, AudioService.class);
							intent.putExtra("state", "stop");
							mContext.startService(intent);
						}
					} else {
						Bimp.drr.remove(position);
						notifyDataSetChanged();
					}
				}
			});

			final ViewHolder finalHolder = holder;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					if (videoList != null && position >= Bimp.drr.size()) {
						if(!TextUtils.isEmpty(videoUrl)){
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.parse(videoUrl), "video/*");
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(!TextUtils.isEmpty(audioUrl)){
							playAudio(finalHolder.imgTag);
						}
					}
					else {
						// 打开大图浏览
						String[] disUrls = new String[Bimp.drr.size()];
						Bimp.drr.toArray(disUrls);
						Bundle bundle = new Bundle();
						bundle.putSerializable("urls",disUrls);
						bundle.putInt("position",position);
						Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer",null), "", "", bundle);
					}
				}
			});
			return view;
		}

		public class ViewHolder {
			private RelativeLayout img_layout;
			private ImageView image;
			private ImageView imgDel;
			private ImageView imgTag;
		}
	}


	/**
	 * Lays out the topic grid four to a row; the selected topic gets red text and a red stroke,
	 * and the others grey text and a light-grey stroke.
	 */
	private class SelectAdapter extends BaseAdapter {

		private List<ContributeTagBean> selectList = new ArrayList<ContributeTagBean>();

		private int selectedItem;

		private int selectColor;

		private int defaultColor;

		/**
		 * The list is kept as passed, not copied; selectedItem starts at -1, so nothing is
		 * highlighted until setSelectedItem runs.
		 */
		public SelectAdapter(List<ContributeTagBean> cityList) {
			selectedItem = -1;
			this.selectList = cityList;
			defaultColor = Color.parseColor("#d3d3d3");
			selectColor = Color.parseColor("#ef4850");
		}

		@Override
		public int getCount() {
			return selectList != null ? selectList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return selectList != null ? selectList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Redraws all cells so the old highlight clears and the new one shows.
		 */
		public void setSelectedItem(int selectedItem) {
			this.selectedItem = selectedItem;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View view = v;
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.contribute_style11_edit_pop_item, null);
				holder.selectTv = (TextView) view.findViewById(R.id.contribute_edit_pop_item_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (holder.selectTv.getLayoutParams() != null) {
				// Each cell is a quarter of the screen width after a 54dp margin.
				holder.selectTv.getLayoutParams().width = (Variable.WIDTH - Util.dip2px(54)) / 4;
			}

			holder.selectTv.setText(selectList.get(position).getName());

			if (position == selectedItem) {
				holder.selectTv.setTextColor(selectColor);
                ThemeUtil.setStrokeBg(holder.selectTv, selectColor, Util.toDip(3));
			} else {
				holder.selectTv.setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(holder.selectTv, defaultColor, Util.toDip(3));
			}

			return view;
		}

		class ViewHolder {
			TextView selectTv;
		}
	}

	/**
	 * On playback completion, play is cleared so the next tap starts again from "play", and the
	 * redraw puts the play icon back on the media slot.
	 */
	private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			play = "";
			gridViewAdapter.notifyDataSetChanged();

		}
	}
}
